/*
 * Switches an MtpFill plugin sign on or off for a player who has the mtpfill_redstone permission.
 * The sign must be the block the player looks at within two blocks, and its first line must be one
 * of ten tags. The seton subcommand accepts those tags in red and recolors them dark blue, while
 * setoff does the reverse. A matching OFF or ON third line is flipped as well, and the sign is
 * written back with a forced update. Each branch sends a message where it applies and returns
 * true.
 */
package dordara.mtpfillPlugin.Commands;

import dordara.mtpfillPlugin.MtpFillCommand;

import org.bukkit.ChatColor;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;

public class SignSet {
	MtpFillCommand plugin;
	Command cmd;
	String[] args;
	Player player;
	Player target;

	public SignSet(Command cmd, String label, String[] args, Player player, MtpFillCommand plugin) {
		this.cmd = cmd;
		this.args = args;
		this.player = player;
		this.plugin = plugin;
	}

	public boolean execute() {
		// Exactly two arguments are required, and args[0] is not checked here.
		if ((this.args.length == 2) && this.args[1].equalsIgnoreCase("seton")) {
			if (this.player.hasPermission("mtpfill_redstone")) {
				// Looks at most two blocks away, so a sign further off is reported as not found.
				Block b = this.player.getTargetBlock(null, 2);
				BlockState bs = b.getState();
				if ((bs instanceof Sign)) {
					Sign s = (Sign) bs;

					if ((s.getLine(0).equalsIgnoreCase(ChatColor.RED + "[MtpHopClock]"))
							|| (s.getLine(0).equalsIgnoreCase(ChatColor.RED + "[MtpDisp]"))
							|| (s.getLine(0).equalsIgnoreCase(ChatColor.RED + "[MtpDrop]"))
							|| (s.getLine(0).equalsIgnoreCase(ChatColor.RED + "[MtpChest]"))
							|| (s.getLine(0).equalsIgnoreCase(ChatColor.RED + "[MtpCmdBlock]"))
							|| (s.getLine(0).equalsIgnoreCase(ChatColor.RED + "[MtpFill]"))
							|| (s.getLine(0).equalsIgnoreCase(ChatColor.RED + "[MtpDChest]"))
							|| (s.getLine(0).equalsIgnoreCase(ChatColor.RED + "[MtpFill-S]"))
							|| (s.getLine(0).equalsIgnoreCase(ChatColor.RED + "[MtpFill-M]"))
							|| (s.getLine(0).equalsIgnoreCase(ChatColor.RED + "[MtpHop]"))) {
						// ChatColor.RED is the §c code and DARK_BLUE is §1, so a red [MtpHop]
						// becomes dark blue [MtpHop], the form the jukebox and clock code here
						// looks for.
						s.setLine(0, s.getLine(0).replace("§c", "§1"));
						if (s.getLine(2).equalsIgnoreCase(ChatColor.RED + "OFF")) {
							// Only an exact red OFF is changed, and any other third line is left
							// as it is.
							s.setLine(2, s.getLine(2).replace("§cOFF", "§1ON"));
						}
						this.player.sendMessage("§eSign is free for MtpFill Plugin");
						// update(true) forces the stored state onto the block even if its type
						// changed in between.
						s.update(true);
						return true;
					}
					this.player.sendMessage("§cNot Found MtpFill Plugin Sign !!");
					return true;
				}
				this.player.sendMessage("§cNot Found MtpFill Plugin Sign !!");
				return true;
			}
			this.player.sendMessage("§cYou have not Permissions for command");
			return true;
		}
		if ((this.args.length == 2) && this.args[1].equalsIgnoreCase("setoff")) {
			if (this.player.hasPermission("mtpfill_redstone")) {

				Block b = this.player.getTargetBlock(null, 2);
				BlockState bs = b.getState();
				if ((bs instanceof Sign)) {
					Sign s = (Sign) bs;

					if ((s.getLine(0).equalsIgnoreCase(ChatColor.DARK_BLUE + "[MtpHopClock]"))
							|| (s.getLine(0).equalsIgnoreCase(ChatColor.DARK_BLUE + "[MtpDisp]"))
							|| (s.getLine(0).equalsIgnoreCase(ChatColor.DARK_BLUE + "[MtpDrop]"))
							|| (s.getLine(0).equalsIgnoreCase(ChatColor.DARK_BLUE + "[MtpChest]"))
							|| (s.getLine(0).equalsIgnoreCase(ChatColor.DARK_BLUE + "[MtpCmdBlock]"))
							|| (s.getLine(0).equalsIgnoreCase(ChatColor.DARK_BLUE + "[MtpFill]"))
							|| (s.getLine(0).equalsIgnoreCase(ChatColor.DARK_BLUE + "[MtpDChest]"))
							|| (s.getLine(0).equalsIgnoreCase(ChatColor.DARK_BLUE + "[MtpFill-S]"))
							|| (s.getLine(0).equalsIgnoreCase(ChatColor.DARK_BLUE + "[MtpFill-M]"))
							|| (s.getLine(0).equalsIgnoreCase(ChatColor.DARK_BLUE + "[MtpHop]"))) {
						// Mirror of seton: the dark blue §1 tag becomes red §c, which makes the
						// sign inactive for the plugin code.
						s.setLine(0, s.getLine(0).replace("§1", "§c"));
						if (s.getLine(2).equalsIgnoreCase(ChatColor.DARK_BLUE + "ON")) {
							// Only an exact dark blue ON becomes red OFF.
							s.setLine(2, s.getLine(2).replace("§1ON", "§cOFF"));
						}
						this.player.sendMessage("§cSign is closed for MtpFill Plugin");
						s.update(true);
						return true;
					}
					this.player.sendMessage("§cNot Found MtpFill Plugin Sign !!");
					return true;
				}

				this.player.sendMessage("§cNot Found MtpFill Plugin Sign !!");
				return true;
			}
			this.player.sendMessage("§cYou have not Permissions for command");
			return true;
		}

		// Any other subcommand or argument count falls through here without a message.
		return true;
	}

}
