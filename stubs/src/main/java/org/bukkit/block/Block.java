// Stand-in for the Bukkit 1.7 API, not the real Bukkit: only what the plug-in calls, written for this project.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;

public interface Block {
	Material getType();

	Block getRelative(int modX, int modY, int modZ);

	BlockState getState();

	Location getLocation();

	boolean isBlockIndirectlyPowered();
}
