/*
 * Handles the jukebox set-record subcommand by reading a radius from args[2] and accepting it only
 * from 2 up to the lower of Config.MtpFill.MaxRadius and 100. It then scans the cube of that
 * radius around the player's block for jukeboxes. For each one it looks for a dark blue [MtpJbox]
 * sign with a green SetRecord second line at or below it. The sign's fourth line is a table
 * number, looked up as Individual_Jukebox_<n> in jukeboxConfigTable.yml to get the record to play.
 * Any exception is reported to the player and returns false.
 */
package dordara.mtpfillPlugin.Commands;

import dordara.mtpfillPlugin.MtpFillCommand;

import java.io.File;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Jukebox;
import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class JukeBoxSetRecord {
	MtpFillCommand plugin;
	Player player;
	Player target;
	Command cmd;
	String[] args;
	/**
	 * Holds the number parsed from the most recent matching sign and is overwritten for each one.
	 */
	int tableNumber;

	public JukeBoxSetRecord(Command cmd, String label, String[] args, Player player, MtpFillCommand plugin) {
		this.player = player;
		this.cmd = cmd;
		this.args = args;
		this.plugin = plugin;
	}

	public boolean execute() {
		try {

			// Any missing or non-numeric radius argument throws here and is told to the player by
			// the outer catch, which returns false.
			Integer.parseInt(this.args[2]);

			int radius = Integer.parseInt(this.args[2]);

			// Radius 0 or 1 is rejected, so the smallest scan is radius 2, with x, y and z each
			// running from -2 to 2.
			if (radius <= 1) {
				player.sendMessage("§cRadius values incorrect, set /mtpfill jbox setrecord <2-"
						+ this.plugin.getConfig().getInt("Config.MtpFill.MaxRadius") + ">");
				return false;
			}
			if ((radius > this.plugin.getConfig().getInt("Config.MtpFill.MaxRadius")) || (radius > 100)) {
				player.sendMessage("§cRadius values incorrect /mtpfill jbox setrecord <2-"
						+ this.plugin.getConfig().getInt("Config.MtpFill.MaxRadius") + ">");
				player.sendMessage("§cRadius max 100");
				return false;

			}

			Block blockJukebox = player.getLocation().getBlock();

			// Radius r visits (2r+1)^3 positions, so r = 100 means 201^3 = 8,120,601 block
			// lookups.
			for (int x = -radius; x <= radius; x++) {
				for (int y = -radius; y <= radius; y++) {
					for (int z = -radius; z <= radius; z++) {
						if (blockJukebox.getRelative(x, y, z).getType() == Material.JUKEBOX) {

							// Offset (0,0,0) is the player's own block, which is skipped even if
							// it is a jukebox.
							if ((x != 0) || (y != 0) || (z != 0)) {

								Block newBlock = blockJukebox.getRelative(x, y, z);
								if ((newBlock.getState() instanceof Jukebox)) {
									Location loc = newBlock.getLocation();

									int posY = loc.getBlockY();
									int posX = loc.getBlockX();
									int posZ = loc.getBlockZ();

									// Checks eleven positions, from i = 0 at the jukebox itself
									// down to ten blocks below it.
									for (int i = 0; i <= 10; i++) {
										Block block = loc.getWorld().getBlockAt(posX, posY - i, posZ);
										if ((block.getType() == Material.SIGN_POST)
												|| (block.getType() == Material.WALL_SIGN)) {
											BlockState bs = block.getState();
											Sign s = (Sign) bs;
											if (s.getLine(0).equalsIgnoreCase(ChatColor.DARK_BLUE + "[MtpJbox]")) {
												BlockState bs1 = newBlock.getState();
												Jukebox jb = (Jukebox) bs1;
												if (s.getLine(1).equalsIgnoreCase(ChatColor.GREEN + "SetRecord")) {
													// A third line of green Clear skips the eject, and
													// any other text ejects the current disc first.
													if (!(s.getLine(2).equalsIgnoreCase(ChatColor.GREEN + "Clear"))) {
														jb.eject();
													}
													// Spaces are removed, so a fourth line of "1 2"
													// parses as 12, while an empty line leaves the
													// jukebox as it is apart from the eject.
													String setrecord = s.getLine(3).replaceAll(" ", "").trim();
													if (setrecord.length() != 0) {
														try {
															// A non-numeric line is swallowed by the inner
															// catch, so the scan goes on to the remaining
															// jukeboxes.
															this.tableNumber = Integer.parseInt(setrecord);
															File jboxTable = new File("plugins/MTPPlugin-Fill",
																	"jukeboxConfigTable.yml");
															// The table file is loaded from disk again for every
															// matching sign, so edits to it apply without a
															// reload.
															FileConfiguration jboxTableCfg = YamlConfiguration
																	.loadConfiguration(jboxTable);
															String record = jboxTableCfg
																	.getString("Individual_Jukebox_" + this.tableNumber);
															jb.setPlaying(Material.getMaterial(record));
														} catch (NumberFormatException e) {

														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			player.sendMessage("§cValues incorrect (" + e + ")");
			return false;
		}
		return true;
	}

}
