/*
 * Reloads either the language messages or the plugin config, chosen by args[1], and confirms with
 * a message from the language file. For cfg, all of the plugin's listeners are unregistered before
 * registerEvent runs, so they end up registered once. args[1] is read before the length check, and
 * unknown options still return true.
 */
package dordara.mtpfillPlugin.Commands;

import dordara.mtpfillPlugin.MtpFillCommand;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;

public class reloads {
	MtpFillCommand plugin;
	Command cmd;
	String[] args;

	Player player;

	public reloads(Command cmd, String label, String[] args, Player player, MtpFillCommand plugin) {
		this.cmd = cmd;
		this.args = args;
		this.player = player;
		this.plugin = plugin;
	}

	public boolean execute() {
		if ((this.args[1].equalsIgnoreCase("language")) && (this.args.length == 2)) {
			this.plugin.loadMsg();
			this.player.sendMessage(ChatColor.translateAlternateColorCodes('&',
					this.plugin.language.getProperty("reload")));
		}
		if ((this.args[1].equalsIgnoreCase("cfg")) && (this.args.length == 2)) {
			this.plugin.reloadConfig();
			HandlerList.unregisterAll(this.plugin);
			this.plugin.registerEvent();
			this.player.sendMessage(ChatColor.translateAlternateColorCodes('&',
					this.plugin.language.getProperty("reload1")));
		}
		return true;
	}

}
