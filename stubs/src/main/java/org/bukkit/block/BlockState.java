// Stand-in for the Bukkit 1.7 API, not the real Bukkit: only what the plug-in calls, written for this project.
package org.bukkit.block;

import org.bukkit.Location;

public interface BlockState {
	Location getLocation();

	/** Writes the state back unless the block's type changed since it was taken. */
	boolean update();

	/** With force, writes the state back even when the block's type changed. */
	boolean update(boolean force);
}
