/*
 * Writes fixed commands from a YAML table into command blocks around the player. execute validates
 * the radius in args[2], scans a cube around the player's block for command blocks, and in each
 * one's column finds signs headed dark-blue "[MtpCmdBlock]" with green "SetCmd" on the second
 * line. The fourth line names the key "Individual_Cmd_<n>" in
 * plugins/MTPPlugin-Fill/cmdBlockConfigTable.yml, whose single string is written in. A green
 * "Clear" on the third line replaces the command; any other third line appends the string to the
 * existing text.
 */
package dordara.mtpfillPlugin.Commands;

import dordara.mtpfillPlugin.MtpFillCommand;

import java.io.File;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.CommandBlock;
import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class CommandBlockSetCmd {
	MtpFillCommand plugin;
	Player player;
	Player target;
	Command cmd;
	String[] args;
	/**
	 * Holds the number from the most recently read sign.
	 */
	int tableNumber;

	public CommandBlockSetCmd(Command cmd, String label, String[] args, Player player, MtpFillCommand plugin) {
		this.player = player;
		this.cmd = cmd;
		this.args = args;
		this.plugin = plugin;
	}

	public boolean execute() {
		try {
			int d = Integer.parseInt(args[2]);
			// The radius must lie between 2 and the smaller of Config.MtpFill.MaxRadius and 100;
			// any exception, such as a missing args[2], is caught at the end and reported to the
			// player.
			if (d <= 1) {
				player.sendMessage("§cRadius values incorrect, set /mtpfill cmd setcmd <2-" + plugin.getConfig().getInt("Config.MtpFill.MaxRadius") + ">");
				return false;
			} else if (d > plugin.getConfig().getInt("Config.MtpFill.MaxRadius") || d > 100) {
				player.sendMessage("§cRadius values incorrect /mtpfill cmd setcmd <2-" + plugin.getConfig().getInt("Config.MtpFill.MaxRadius") + ">");
				player.sendMessage("§cRadius max 100");
				return false;
			}
			Block blockCommand = player.getLocation().getBlock();
			for (int x = -d; x <= d; x++) {
				for (int y = -d; y <= d; y++) {
					for (int z = -d; z <= d; z++) {

						// The centre is skipped, so the player's own block is untouched. The
						// column search below starts at the command block itself, so signs are
						// looked for up to ten blocks underneath it.
						if (blockCommand.getRelative(x, y, z).getType() == Material.COMMAND && !(x == 0 && y == 0 && z == 0)) {
							Block newBlock = blockCommand.getRelative(x, y, z);

							if (newBlock.getState() instanceof CommandBlock) {

								Location loc = newBlock.getLocation();
								int posY = loc.getBlockY();
								int posX = loc.getBlockX();
								int posZ = loc.getBlockZ();

								for (int i = 0; i <= 10; i++) {

									Block block = loc.getWorld().getBlockAt(posX, posY - i, posZ);
									if (block.getType() == Material.SIGN_POST || block.getType() == Material.WALL_SIGN) {

										BlockState bs = block.getState();
										Sign s = (Sign) bs;
										if (s.getLine(0).equalsIgnoreCase(ChatColor.DARK_BLUE + "[MtpCmdBlock]")) {

											BlockState bs1 = newBlock.getState();
											// Changes go to this state object and only reach the
											// world through update(true).
											CommandBlock sender = (CommandBlock) bs1;

											String a = sender.getCommand();

											if (s.getLine(1).equalsIgnoreCase(ChatColor.GREEN + "SetCmd")) {
												if (s.getLine(2).equalsIgnoreCase(ChatColor.GREEN + "Clear")) {
													// The command is emptied before the fourth line is
													// checked, so a blank or non-numeric count leaves
													// the block with no command.
													sender.setCommand("");
													sender.update(true);
													String setcmd = s.getLine(3).replaceAll(" ", "").trim();

													if (setcmd.length() != 0){
														try {
															// A non-numeric count lands in the catch below,
															// which moves on to the next block down the column.
															tableNumber = Integer.parseInt(setcmd);

															File cmdTable;
															FileConfiguration cmdTableCfg;
															cmdTable = new File("plugins/MTPPlugin-Fill", "cmdBlockConfigTable.yml");
															cmdTableCfg = YamlConfiguration.loadConfiguration(cmdTable);

															// A missing key is told to the player and the scan
															// goes on.
															if (cmdTableCfg.getString("Individual_Cmd_" + tableNumber) == null) {
																player.sendMessage("§cIndividual_Cmd_§a" + tableNumber + " §cnot Found (cmdBlockConfigTable.yml)");
																continue;
															}
															// The value goes through the same rewrite as the
															// random tables: "extern" becomes "*", "intern"
															// becomes "&", backslashes are removed, and the
															// result is trimmed.
															String newCmd = cmdTableCfg.getString("Individual_Cmd_" + tableNumber).replace("extern", "*").replace("intern", "&").replace("\\", "").trim();

															sender.setCommand(newCmd);
															sender.update(true);
														} catch (NumberFormatException e) {
															continue;
														}
													}
												} else {
													// In the append branch, a block holding "say " and
													// an entry "hello" ends up with "say hello".
													String setcmd = s.getLine(3).replaceAll(" ", "").trim();

													if (setcmd.length() != 0){
														try {
															tableNumber = Integer.parseInt(setcmd);

															File cmdTable;
															FileConfiguration cmdTableCfg;
															cmdTable = new File("plugins/MTPPlugin-Fill", "cmdBlockConfigTable.yml");
															cmdTableCfg = YamlConfiguration.loadConfiguration(cmdTable);

															if (cmdTableCfg.getString("Individual_Cmd_" + tableNumber) == null) {
																player.sendMessage("§cIndividual_Cmd_§a" + tableNumber + " §cnot Found (cmdBlockConfigTable.yml)");
																continue;
															}
															String newCmd = cmdTableCfg.getString("Individual_Cmd_" + tableNumber).replace("extern", "*").replace("intern", "&").replace("\\", "").trim();


															// a is read fresh from the block for each matching
															// sign, so two append signs in one column add both
															// entries, top sign first.
															sender.setCommand(a + newCmd);
															sender.update(true);
														} catch (NumberFormatException e) {
															continue;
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
