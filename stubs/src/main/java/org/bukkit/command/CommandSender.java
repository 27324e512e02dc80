// Stand-in for the Bukkit 1.7 API, not the real Bukkit: only what the plug-in calls, written for this project.
package org.bukkit.command;

import org.bukkit.permissions.PermissionAttachment;
import org.bukkit.plugin.Plugin;

public interface CommandSender {
	void sendMessage(String message);

	boolean hasPermission(String name);

	/** Grants the permission for the given number of ticks. */
	PermissionAttachment addAttachment(Plugin plugin, String name, boolean value, int ticks);
}
