// Stand-in for the Bukkit 1.7 API, not the real Bukkit: only what the plug-in calls, written for this project.
package org.bukkit;

import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
	PluginManager getPluginManager();

	BukkitScheduler getScheduler();
}
