// Stand-in for the Bukkit 1.7 API, not the real Bukkit: only what the plug-in calls, written for this project.
package org.bukkit.inventory.meta;

public interface ItemMeta extends Cloneable {
	ItemMeta clone();
}
