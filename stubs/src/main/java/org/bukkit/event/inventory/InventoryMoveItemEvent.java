// Stand-in for the Bukkit 1.7 API, not the real Bukkit: only what the plug-in calls, written for this project.
package org.bukkit.event.inventory;

import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryMoveItemEvent extends Event {
	private final Inventory source;
	private final ItemStack item;

	/** A move that the source inventory initiates. */
	public InventoryMoveItemEvent(Inventory source, ItemStack item) {
		this.source = source;
		this.item = item;
	}

	public Inventory getInitiator() {
		// This is always the source, while in Bukkit the initiator can be the destination, as when
		// a hopper pulls.
		return source;
	}

	public ItemStack getItem() {
		return item.clone();
	}
}
