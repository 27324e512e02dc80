/*
 * Fills command blocks around the player with commands drawn at random from a YAML table. execute
 * checks the radius in args[2], walks every block in a cube of that radius around the player's
 * block, and for each command block looks down its column for control signs headed dark-blue
 * "[MtpCmdBlock]" with green "Random" on the second line. Each sign's fourth line picks both the
 * list "CommandBlockRandom_Cmd_<n>" in plugins/MTPPlugin-Fill/cmdBlockConfigTable.yml and how many
 * draws to make, and its third line chooses between replacing and appending. The randomCmd list
 * and tableNumber are shared fields that are refilled for each sign and emptied after use.
 */
package dordara.mtpfillPlugin.Commands;

import dordara.mtpfillPlugin.MtpFillCommand;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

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

public class CommandBlockRandom {
	MtpFillCommand plugin;
	Player player;
	Player target;
	Command cmd;
	String[] args;
	/**
	 * Set from each matching sign's fourth line just before use, so it only holds the value of the
	 * most recent sign.
	 */
	int tableNumber;

	public CommandBlockRandom(Command cmd, String label, String[] args, Player player, MtpFillCommand plugin) {
		this.player = player;
		this.cmd = cmd;
		this.args = args;
		this.plugin = plugin;
	}

	/**
	 * Returns false on an out-of-range radius; a missing or non-numeric args[2] is caught below,
	 * told to the player, and returns false too.
	 */
	public boolean execute() {
		try {
			int d = Integer.parseInt(args[2]);
			// Accepted radii run from 2 up to the smaller of Config.MtpFill.MaxRadius and 100; a
			// radius of 2 scans a 5×5×5 cube, which is 125 positions.
			if (d <= 1) {
				player.sendMessage("§cRadius values incorrect, set /mtpfill cmd random <2-" + plugin.getConfig().getInt("Config.MtpFill.MaxRadius") + ">");
				return false;
			} else if (d > plugin.getConfig().getInt("Config.MtpFill.MaxRadius") || d > 100) {
				player.sendMessage("§cRadius values incorrect /mtpfill cmd random <2-" + plugin.getConfig().getInt("Config.MtpFill.MaxRadius") + ">");
				player.sendMessage("§cRadius max 100");
				return false;
			}
			// The cube is centred on the block at the player's feet, not on any sign.
			Block blockCommand = player.getLocation().getBlock();
			for (int x = -d; x <= d; x++) {
				for (int y = -d; y <= d; y++) {
					for (int z = -d; z <= d; z++) {

						// The centre offset is skipped, so a command block at the player's own
						// block is never changed.
						if (blockCommand.getRelative(x, y, z).getType() == Material.COMMAND && !(x == 0 && y == 0 && z == 0)) {
							Block newBlock = blockCommand.getRelative(x, y, z);

							if (newBlock.getState() instanceof CommandBlock) {

								Location loc = newBlock.getLocation();
								int posY = loc.getBlockY();
								int posX = loc.getBlockX();
								int posZ = loc.getBlockZ();

								// i = 0 is the command block's own position, so signs are found up
								// to ten blocks below it, and every matching sign in that column
								// is applied in turn, top to bottom.
								for (int i = 0; i <= 10; i++) {

									Block block = loc.getWorld().getBlockAt(posX, posY - i, posZ);
									if (block.getType() == Material.SIGN_POST || block.getType() == Material.WALL_SIGN) {

										BlockState bs = block.getState();
										Sign s = (Sign) bs;
										if (s.getLine(0).equalsIgnoreCase(ChatColor.DARK_BLUE + "[MtpCmdBlock]")) {

											// Changes go to this state object and only reach the
											// world when update(true) writes them back, which is
											// why every setCommand is followed by update.
											BlockState bs1 = newBlock.getState();
											CommandBlock sender = (CommandBlock) bs1;

											// The command text before this sign is applied, used
											// as the prefix in append mode.
											String a = sender.getCommand();

											if (s.getLine(1).equalsIgnoreCase(ChatColor.GREEN + "Random")) {
												if (s.getLine(2).equalsIgnoreCase(ChatColor.GREEN + "Clear")) {
													// The command is emptied before the fourth line is
													// read, so a Clear sign with a blank or non-numeric
													// count still leaves the block with no command.
													sender.setCommand("");
													sender.update(true);
													String setcmd = s.getLine(3).replaceAll(" ", "").trim();

													if (setcmd.length() != 0){
														try {
															tableNumber = Integer.parseInt(setcmd);
														} catch (NumberFormatException e) {
															// continue here moves on to the next block below the
															// command block, not to the next command block.
															continue;
														}
													} else {
														continue;
													}

													File cmdTable;
													FileConfiguration cmdTableCfg;
													// The table is read from disk for each matching
													// sign, so edits to the file apply on the next run.
													cmdTable = new File("plugins/MTPPlugin-Fill", "cmdBlockConfigTable.yml");
													cmdTableCfg = YamlConfiguration.loadConfiguration(cmdTable);

													// An absent key yields an empty list; the player is
													// told and the scan goes on.
													randomCmd.addAll(cmdTableCfg.getStringList("CommandBlockRandom_Cmd_" + tableNumber));
													if (randomCmd.isEmpty()) {
														player.sendMessage("§cCommandBlockRandom_Cmd_§a" + tableNumber + " §cnot Found (cmdBlockConfigTable.yml)");
														continue;
													}

													int zaehler = 1;
													// In Clear mode each draw overwrites the previous
													// one, so only the last draw of tableNumber draws
													// remains.
													while (zaehler <= tableNumber) {

														Random r = new Random();
														// The isEmpty check above keeps size() positive for
														// nextInt. A count of 0 or below skips this loop
														// entirely, which leaves a Clear block empty.
														int random = r.nextInt(randomCmd.size());

														// Each entry is rewritten so that "extern" becomes
														// "*" and "intern" becomes "&", and backslashes are
														// dropped.
														String cmdname = randomCmd.get(random).replace("extern", "*").replace("intern", "&").replace("\\", "").trim();

														sender.setCommand(cmdname);
														sender.update(true);
														zaehler++;
													}
													// Emptying the shared list keeps this table's
													// entries out of the next sign's draws.
													randomCmd.clear();
												} else {
													// Append mode uses the same parsing and table lookup
													// as the Clear branch, but the block's command is
													// not emptied first.
													String setcmd = s.getLine(3).replaceAll(" ", "").trim();

													if (setcmd.length() != 0){
														try {
															tableNumber = Integer.parseInt(setcmd);
														} catch (NumberFormatException e) {
															continue;
														}
													} else {
														continue;
													}

													File cmdTable;
													FileConfiguration cmdTableCfg;
													cmdTable = new File("plugins/MTPPlugin-Fill", "cmdBlockConfigTable.yml");
													cmdTableCfg = YamlConfiguration.loadConfiguration(cmdTable);

													randomCmd.addAll(cmdTableCfg.getStringList("CommandBlockRandom_Cmd_" + tableNumber));
													if (randomCmd.isEmpty()) {
														player.sendMessage("§cCommandBlockRandom_Cmd_§a" + tableNumber + " §cnot Found (cmdBlockConfigTable.yml)");
														continue;
													}

													int zaehler = 1;
													while (zaehler <= tableNumber) {

														Random r = new Random();
														int random = r.nextInt(randomCmd.size());

														String cmdname = randomCmd.get(random).replace("extern", "*").replace("intern", "&").replace("\\", "").trim();

														// a stays fixed, so each draw replaces the previous
														// one: with a = "say " and draws "hi" then "yo", the
														// final command is "say yo".
														sender.setCommand(a + cmdname);
														sender.update(true);
														zaehler++;
													}
													randomCmd.clear();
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
		// Reached even when no command block or sign matched.
		return true;
	}

	ArrayList<String> randomCmd = new ArrayList<String>();

}
