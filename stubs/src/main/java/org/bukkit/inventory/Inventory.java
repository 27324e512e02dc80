// Stand-in for the Bukkit 1.7 API, not the real Bukkit: only what the plug-in calls, written for this project.
package org.bukkit.inventory;

import java.util.HashMap;

public interface Inventory {
	/** Merges into like stacks, then empty slots; returns what did not fit, by argument index. */
	HashMap<Integer, ItemStack> addItem(ItemStack... items);

	void clear();

	int getSize();

	ItemStack[] getContents();

	void setContents(ItemStack[] items);

	/** True when a slot holds a stack equal to item, amount included. */
	boolean contains(ItemStack item);

	InventoryHolder getHolder();
}
