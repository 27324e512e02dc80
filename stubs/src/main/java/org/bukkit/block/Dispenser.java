// Stand-in for the Bukkit 1.7 API, not the real Bukkit: only what the plug-in calls, written for this project.
package org.bukkit.block;

import org.bukkit.inventory.InventoryHolder;

public interface Dispenser extends BlockState, InventoryHolder {
}
