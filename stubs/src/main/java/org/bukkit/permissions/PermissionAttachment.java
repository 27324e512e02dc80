// Stand-in for the Bukkit 1.7 API, not the real Bukkit: only what the plug-in calls, written for this project.
package org.bukkit.permissions;

/**
 * Bukkit's attachment holds a map of permissions and has no end tick.
 */
public class PermissionAttachment {
	private final String name;
	private final long until;

	/** A granted permission that holds until the given server tick. */
	public PermissionAttachment(String name, long until) {
		this.name = name;
		this.until = until;
	}

	public boolean grants(String permission, long tick) {
		return name.equals(permission) && tick < until;
	}
}
