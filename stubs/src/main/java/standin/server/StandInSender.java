// Stand-in for a Bukkit server, not the real one: a small in-memory world and player, written for this project.
package standin.server;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.command.CommandSender;
import org.bukkit.permissions.PermissionAttachment;
import org.bukkit.plugin.Plugin;

/** The console, or the base of the player: prints and keeps what it is told. */
public class StandInSender implements CommandSender {
	final StandInServer server;
	public final List<String> messages = new ArrayList<String>();
	public boolean op;
	public final Set<String> permissions = new HashSet<String>();
	private final List<PermissionAttachment> attachments = new ArrayList<PermissionAttachment>();

	StandInSender(StandInServer server, boolean op) {
		this.server = server;
		this.op = op;
	}

	public void sendMessage(String message) {
		messages.add(message);
		System.out.println(message);
	}

	/** True for an op, a granted permission, or an attachment that has not lapsed. */
	public boolean hasPermission(String name) {
		if (op || permissions.contains(name)) {
			return true;
		}
		for (PermissionAttachment a : attachments) {
			if (a.grants(name, server.currentTick)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A false value is not kept, so it cannot deny a permission as a Bukkit attachment does.
	 */
	public PermissionAttachment addAttachment(Plugin plugin, String name, boolean value, int ticks) {
		PermissionAttachment a = new PermissionAttachment(name, server.currentTick + ticks);
		if (value) {
			attachments.add(a);
		}
		return a;
	}
}
