// Stand-in for the Bukkit 1.7 API, not the real Bukkit: only what the plug-in calls, written for this project.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.inventory.ItemStack;

public class BlockDispenseEvent extends BlockEvent {
	private final ItemStack item;

	public BlockDispenseEvent(Block block, ItemStack dispensed) {
		super(block);
		this.item = dispensed;
	}

	public ItemStack getItem() {
		return item.clone();
	}
}
