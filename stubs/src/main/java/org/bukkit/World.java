// Stand-in for the Bukkit 1.7 API, not the real Bukkit: only what the plug-in calls, written for this project.
package org.bukkit;

import org.bukkit.block.Block;

public interface World {
	String getName();

	Block getBlockAt(int x, int y, int z);

	Block getBlockAt(Location location);
}
