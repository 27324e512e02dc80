/*
 * Handles every "/mtpfill" subcommand a player types: it rejects console senders, then tests args
 * against a fixed sequence of patterns and hands the first match to a command object from the
 * Commands package, or handles it inline. The hopper-clock, viewcmd, update, apiname and apigive
 * branches are handled here directly. The hopper-clock branches read and change state held on the
 * plugin: clockLoc, taskID, clockLimit and hopperClock. Each branch checks its own permission node
 * and sends its own denial text. onCommand returns true on every path, so Bukkit never prints the
 * plugin.yml usage line.
 */
package dordara.mtpfillPlugin;

import dordara.mtpfillPlugin.Commands.ChestFill;
import dordara.mtpfillPlugin.Commands.ChestRandom;
import dordara.mtpfillPlugin.Commands.CommandBlockRandom;
import dordara.mtpfillPlugin.Commands.CommandBlockSetCmd;
import dordara.mtpfillPlugin.Commands.DispenserFill;
import dordara.mtpfillPlugin.Commands.DispenserRandom;
import dordara.mtpfillPlugin.Commands.DropperFill;
import dordara.mtpfillPlugin.Commands.DropperRandom;
import dordara.mtpfillPlugin.Commands.HopperFill;
import dordara.mtpfillPlugin.Commands.HopperRandom;
import dordara.mtpfillPlugin.Commands.JukeBoxRandom;
import dordara.mtpfillPlugin.Commands.JukeBoxSetRecord;
import dordara.mtpfillPlugin.Commands.SignSet;
import dordara.mtpfillPlugin.Commands.Updater;
import dordara.mtpfillPlugin.Commands.book;
import dordara.mtpfillPlugin.Commands.reloads;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Bukkit command executor for "mtpfill"; holds only the plugin, through which it reaches language
 * texts, config and the shared hopper-clock maps.
 */
public class CommandFill implements CommandExecutor {

	public MtpFillCommand plugin;

	public CommandFill(MtpFillCommand plugin) {

		this.plugin = plugin;
	}

	/**
	 * Branches are tested top to bottom and most of them return, so a new subcommand pattern must
	 * not be shadowed by an earlier, looser condition such as the "sign" test.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label,
			String args[]) {
		// Console and command-block senders get the "m2" language text and stop here, because
		// every branch below casts to Player or uses the player's position.
		if (!(sender instanceof Player)) {
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
					this.plugin.language.getProperty("m2")));
			return true;
		}

		Player player = (Player) sender;

		if (cmd.getName().equalsIgnoreCase("mtpfill")) {

			// With no arguments, the player gets a header built from the "m1" and "s" texts plus a
			// pointer to help. Returning here also keeps args[0] below from being read on an empty
			// array.
			if (args.length == 0) {
				player.sendMessage(ChatColor.translateAlternateColorCodes('&',
						this.plugin.language.getProperty("m1") + " "
						+ ChatColor.LIGHT_PURPLE
						+ ChatColor.translateAlternateColorCodes('&',
								this.plugin.language.getProperty("s"))));
				player.sendMessage("§6/mtpfill help");
				return true;
			}

			if (args[0].equalsIgnoreCase("reload") && args.length == 2) {
				if (player.hasPermission("mtpfill_admin")) {
					return new reloads(cmd, label, args, player, plugin)
							.execute();
				}

				player.sendMessage("§cYou have not Permissions for Admin command");
				return true;
			}

			// A reload with the wrong argument count only prints usage and does not return. No
			// later pattern matches "reload", so control ends at the final return true.
			if (args[0].equalsIgnoreCase("reload") && args.length != 2) {

				player.sendMessage(ChatColor.translateAlternateColorCodes('&',
						this.plugin.language.getProperty("m1") + " "
						+ ChatColor.LIGHT_PURPLE
						+ ChatColor.translateAlternateColorCodes('&',
								this.plugin.language.getProperty("s"))));

				player.sendMessage(ChatColor.ITALIC
						+ "/mtpfill reload <cfg|language>");
			}

			if (args[0].equalsIgnoreCase("update") && args.length == 1) {

				if (player.hasPermission("mtpfill_admin")) {

				// A fresh Updater is built on every call and replaces any instance created at
				// enable time. query() must run before the two version getters are compared.
				plugin.updater = new Updater(plugin, 67869);
				this.plugin.updater.query();

				if (this.plugin.updater.getVersionOld() < this.plugin.updater
						.getVersionNew()) {
					player.sendMessage(ChatColor.GRAY + "(MTPPlugin-Fill) "
							+ ("§cversionOutOfDate"));
					player.sendMessage("§cA new Version is available: §e"
							+ this.plugin.updater.getVersionNew());
					player.sendMessage("§eGet it from:");
					player.sendMessage("http://dev.bukkit.org/bukkit-plugins/mtp-plugin-fill/");
				} else {
					player.sendMessage(ChatColor.GRAY + "(MTPPlugin-Fill) "
							+ ("§aversionUpToDate §e")
							+ this.plugin.updater.getVersionOld());
				}
				
				} else {
					player.sendMessage("§cYou have not Permissions for Admin command");
				}

				return true;
			}

			// args.length is at least 1 here because the empty case already returned, so any "sign
			// …" input goes to SignSet, which does its own argument checks.
			if (args[0].equalsIgnoreCase("sign") && args.length >= 1) {

				return new SignSet(cmd, label, args, player, plugin).execute();
			}

			if (args[0].equalsIgnoreCase("chest") && args.length == 3
					&& args[1].equalsIgnoreCase("random")) {

				if (player.hasPermission("mtpfill_chest")) {

				return new ChestRandom(cmd, label, args, player, plugin)
						.execute();
				}

				player.sendMessage("§cYou have not Permissions for command");
				return true;
			}

			if (args[0].equalsIgnoreCase("chest") && args.length == 3
					&& args[1].equalsIgnoreCase("fill")) {

				if (player.hasPermission("mtpfill_chest")) {

				return new ChestFill(cmd, label, args, player, plugin).execute();
				}

				player.sendMessage("§cYou have not Permissions for command");
				return true;
			}

			if (args[0].equalsIgnoreCase("cmd") && args.length == 3 && args[1].equalsIgnoreCase("random")) {

				if (player.hasPermission("mtpfill_cmdblock")) {

				return new CommandBlockRandom(cmd, label, args, player, plugin)
						.execute();
				}

				player.sendMessage("§cYou have not Permissions for command");
				return true;
			}
			
			// viewcmd reads one numbered entry straight from cmdBlockConfigTable.yml on each call,
			// with no caching.
			if (args[0].equalsIgnoreCase("viewcmd") && args.length == 2) {

				if (player.hasPermission("mtpfill_cmdblock")) {

				try {
					
				// A non-numeric argument throws NumberFormatException, which lands in the catch
				// below and is reported as "not Found".
				int number = Integer.parseInt(args[1]);
	
				File CMDTable = new File("plugins/MTPPlugin-Fill", "cmdBlockConfigTable.yml");
	
				// If the key is absent, getString returns null and the replace chain throws; that
				// is also caught and reported as not found. For example, a stored value "say
				// extern" is shown as "say *".
				FileConfiguration tableCfg = YamlConfiguration.loadConfiguration(CMDTable);
	
				// stored commands use "extern"/"intern" as stand-ins for '*' and '&'
				String CMD = (tableCfg.getString("Individual_Cmd_" + number))
						
						.replace("extern", "*").replace("intern", "&").replace("\\", "").trim();
	
				player.sendMessage(ChatColor.translateAlternateColorCodes('&',
						this.plugin.language.getProperty("m1")));
				
				player.sendMessage("§6Individual_Cmd_" + number + "§6: §a" + CMD);
				
				return true;
				
				} catch (Exception e) {
				
				player.sendMessage("§cIndividual_Cmd_§a" + args[1] + " §cnot Found (cmdBlockConfigTable.yml)");
				
				return true;
				
				}
				
				}

				player.sendMessage("§cYou have not Permissions for command");
				return true;
			}
			
		
			if (args[0].equalsIgnoreCase("cmd") && args.length == 3 && args[1].equalsIgnoreCase("setcmd")) {

				if (player.hasPermission("mtpfill_cmdblock")) {

				return new CommandBlockSetCmd(cmd, label, args, player, plugin).execute();
				}

				player.sendMessage("§cYou have not Permissions for command");
				return true;
			}

			if (args[0].equalsIgnoreCase("disp") && args.length == 3 && args[1].equalsIgnoreCase("random")) {

				if (player.hasPermission("mtpfill_dispenser")) {

				return new DispenserRandom(cmd, label, args, player, plugin).execute();
				}

				player.sendMessage("§cYou have not Permissions for command");
				return true;
			}

			if (args[0].equalsIgnoreCase("disp") && args.length == 3 && args[1].equalsIgnoreCase("fill")) {

				if (player.hasPermission("mtpfill_dispenser")) {

				return new DispenserFill(cmd, label, args, player, plugin).execute();						
				}

				player.sendMessage("§cYou have not Permissions for command");
				return true;
			}

			if (args[0].equalsIgnoreCase("hop") && args.length == 3 && args[1].equalsIgnoreCase("random")) {

				if (player.hasPermission("mtpfill_hopper")) {

				return new HopperRandom(cmd, label, args, player, plugin).execute();
				}

				player.sendMessage("§cYou have not Permissions for command");
				return true;
			}

			if (args[0].equalsIgnoreCase("hop") && args.length == 3 && args[1].equalsIgnoreCase("fill")) {

				if (player.hasPermission("mtpfill_hopper")) {

				return new HopperFill(cmd, label, args, player, plugin).execute();
				}

				player.sendMessage("§cYou have not Permissions for command");
				return true;
			}

			if (args[0].equalsIgnoreCase("drop") && args.length == 3 && args[1].equalsIgnoreCase("random")) {

				if (player.hasPermission("mtpfill_dropper")) {

				return new DropperRandom(cmd, label, args, player, plugin).execute();
				}

				player.sendMessage("§cYou have not Permissions for command");
				return true;
			}

			if (args[0].equalsIgnoreCase("drop") && args.length == 3 && args[1].equalsIgnoreCase("fill")) {

				if (player.hasPermission("mtpfill_dropper")) {

				return new DropperFill(cmd, label, args, player, plugin).execute();
				}

				player.sendMessage("§cYou have not Permissions for command");
				return true;
			}

			if (args[0].equalsIgnoreCase("jbox") && args.length == 3 && args[1].equalsIgnoreCase("random")) {

				if (player.hasPermission("mtpfill_jbox")) {

				return new JukeBoxRandom(cmd, label, args, player, plugin)
						.execute();
				}

				player.sendMessage("§cYou have not Permissions for command");
				return true;
			}

			if (args[0].equalsIgnoreCase("jbox") && args.length == 3 && args[1].equalsIgnoreCase("setrecord")) {

				if (player.hasPermission("mtpfill_jbox")) {

				return new JukeBoxSetRecord(cmd, label, args, player, plugin)
						.execute();
				}

				player.sendMessage("§cYou have not Permissions for command");
				return true;
			}

			if (args[0].equalsIgnoreCase("book") && args.length >= 2) {

				if (player.hasPermission("mtpfill_book")) {

				return new book(cmd, label, args, player, plugin).execute();
				}

				player.sendMessage("§cYou have not Permissions for Admin command");
				return true;
			}

			// The hop clock branch runs only with mtpfill_hopper and Config.Hopper.Clock both set.
			// Its sub-actions act on plugin.clockLoc (sign location to seconds) and plugin.taskID
			// (sign location to scheduler task id).
			if (args[0].equalsIgnoreCase("hop") && args.length == 3 && args[1].equalsIgnoreCase("clock")) {

				if (player.hasPermission("mtpfill_hopper")) {

					if (!this.plugin.getConfig().getBoolean("Config.Hopper.Clock")) {

						player.sendMessage(ChatColor
								.translateAlternateColorCodes(
										'&',
										this.plugin.language.getProperty("m1")+ " §6HopperClock is Disabled at config.yml"));
						return true;
					}

					if (args[2].equalsIgnoreCase("off")) {

						// The sign must be the block the player looks at within 3 blocks; the null
						// argument leaves the set of transparent blocks to Bukkit's default.
						Block block = player.getTargetBlock(null,3);

						BlockState blockstate = block.getState();

						if (blockstate instanceof Sign) {
							Sign hopperSign = (Sign) blockstate;

							if (hopperSign.getLine(0).equalsIgnoreCase(org.bukkit.ChatColor.DARK_BLUE + "[MtpHopClock]")
									&& hopperSign.getLine(3).equalsIgnoreCase(org.bukkit.ChatColor.RED + "CLOCK-ON")) {

								Location loc = hopperSign.getLocation();

								// The task is cancelled only when the location is in both maps,
								// which keeps the taskID lookup below from unboxing a missing
								// value.
								if (this.plugin.clockLoc.containsKey(loc) && this.plugin.taskID.containsKey(loc)) {

									hopperSign.setLine(3, "");
									hopperSign.update(true);

									int id = plugin.taskID.get(loc);

									this.plugin.getServer().getScheduler().cancelTask(id);

									this.plugin.clockLoc.remove(loc);
									plugin.taskID.remove(loc);
									// clockLimit counts registered clocks, so each removal from
									// the maps is paired with a decrement.
									plugin.clockLimit--;

									player.sendMessage(ChatColor
													.translateAlternateColorCodes(
															'&',
															this.plugin.language.getProperty("m1")+ " §6Disabled HopperClock"));
									return true;
								}
							}
						}
						player.sendMessage("§cNot Found MtpFill Plugin Hopper Clock-ON Sign !!");
						return true;
					}
					
					if (args[2].equalsIgnoreCase("stop")) {

					// "stop" cancels every scheduled clock task but leaves clockLoc, taskID and
					// clockLimit unchanged. The "on" report therefore still counts the stopped
					// clocks, and hopperClock=false makes it warn.
					List<Location> clock = new ArrayList<Location>();
					// The keys are copied into a list so they can be walked by index and, in
					// "reset", removed from the map during the loop.
					clock.addAll(this.plugin.taskID.keySet());
		
					int arraylenght = clock.size();
					for (int s = 0; s < arraylenght; s++) {

					Location chockLoc = clock.get(s);
					int id = plugin.taskID.get(chockLoc);
					this.plugin.getServer().getScheduler().cancelTask(id);
			
					player.sendMessage("§cStop runnable ID: §a"+plugin.taskID.get(chockLoc)+" "+ChatColor.WHITE+clock.get(s));
				
					}

					if (arraylenght >= 0) {
						
					// With hopperClock false, the "on" report shows its stopped warning.
					plugin.hopperClock = false;
					
					}

					clock.clear();
					
					return true;
					
					}
					
					// "reset" cancels each task and unregisters its location from both maps,
					// decrementing clockLimit once per entry. For example, 3 registered clocks
					// lower clockLimit by 3 and leave both maps empty. It then sets hopperClock
					// true.
					if (args[2].equalsIgnoreCase("reset")) {

					List<Location> clock = new ArrayList<Location>();
					clock.addAll(plugin.taskID.keySet());
		
					int arraylenght = clock.size();
					for (int s = 0; s < arraylenght; s++) {

					Location chockLoc = clock.get(s);
					int id = plugin.taskID.get(chockLoc);
					this.plugin.getServer().getScheduler().cancelTask(id);
			
					// The id is printed before the map removal two lines down; printing after it
					// would show null.
					player.sendMessage("§cReset runnable ID: §a"+plugin.taskID.get(chockLoc)+" "+ChatColor.WHITE+clock.get(s));
					
					this.plugin.clockLoc.remove(chockLoc);
					plugin.taskID.remove(chockLoc);
					plugin.clockLimit--;
				
					}

					if (arraylenght >= 0) {
						
					plugin.hopperClock = true;
					
					}

					clock.clear();
					return true;
					}
					
					if (args[2].equalsIgnoreCase("on")) {

					player.sendMessage(ChatColor.translateAlternateColorCodes(
							'&', this.plugin.language.getProperty("m1")
							+ " §6HopperClock On: §a" + this.plugin.clockLoc.size()));
	
					if (!plugin.hopperClock) {
	
					player.sendMessage("§cWarning !! All HopperClock Stoped");
					player.sendMessage("§cReset HopperClock with /mtpfill hop clock reset");
	
					}
	
					player.sendMessage("§6for List: /mtpfill hop clock list");
	
					return true;
					}

					// "list" prints one indexed line per clock with its seconds value, read from
					// clockLoc.
					if (args[2].equalsIgnoreCase("list")) {

					player.sendMessage(ChatColor.translateAlternateColorCodes('&',
							this.plugin.language.getProperty("m1") + " §6HopperClock Location List:"));
					
					List<Location> clock = new ArrayList<Location>();
			
					clock.addAll(this.plugin.clockLoc.keySet());
			
					int arraylenght = clock.size();
					
					// From 30 entries upward, only the raw key set is dumped, and the save command
					// is suggested instead.
					if (arraylenght >= 30) {
						
					player.sendMessage("§cList too long");
					player.sendMessage("§cbetter /mtpfill hop clock save (clockOn.yml)");
					player.sendMessage(this.plugin.clockLoc.keySet()+"");	
					
					return true;
					}

					for (int s = 0; s < arraylenght; s++) {
	
					player.sendMessage("§c" + s + "." + ChatColor.WHITE
							+ clock.get(s) + " §6Sec.:"+ this.plugin.clockLoc.get(clock.get(s)));
					}
	
					clock.clear();
					
					return true;
					}

					// clockOn.yml is rewritten in two steps. If the file exists, the first call
					// only deletes it and asks the player to repeat; the next call, finding no
					// file, writes the current clocks.
					if (args[2].equalsIgnoreCase("save")) {

						File clockSave = new File("plugins/MTPPlugin-Fill",
								"clockOn.yml");
						FileConfiguration file = YamlConfiguration
								.loadConfiguration(clockSave);

						if (clockSave.exists()) {
							clockSave.delete();
							player.sendMessage(ChatColor
									.translateAlternateColorCodes(
											'&',
											this.plugin.language.getProperty("m1")
											+ " §cDelete OldFile (set Command new)"));
							return true;
						}

						if (!clockSave.exists()) {

						player.sendMessage(ChatColor.translateAlternateColorCodes('&',
										this.plugin.language.getProperty("m1") + " §6HopperClock Location List:"));

						List<Location> clock = new ArrayList<Location>();

						clock.addAll(plugin.clockLoc.keySet());

						int arraylenght = clock.size();
						for (int s = 0; s < arraylenght; s++) {

						// Each key is the Location's toString followed by "Sec.:", and its value
						// is the clock's seconds from clockLoc.
						file.set(clock.get(s)+"" + "Sec.:",plugin.clockLoc.get(clock.get(s)));

						}

							try {
								// An IOException from save is reported to the player and its stack
								// trace goes to the console; in both outcomes the command returns
								// true.
								file.options().copyDefaults(true);

								file.save(clockSave);
								player.sendMessage("§6Save: plugin/MTPPlugin-Fill/clockOn.yml");

							} catch (IOException e) {
								player.sendMessage("Save Error,Check Console");
								e.printStackTrace();

							}
							
							clock.clear();
							
							return true;
						}

						return true;

					}

					return true;
				}

				player.sendMessage("§cYou have not Permissions for command");
				return true;
			}

			if (args[0].equalsIgnoreCase("apiname") && args.length == 1) {
				
				if (player.hasPermission("mtpfill_admin")) {
				
				// apiname shows the held item's Material enum name and its ItemMeta's toString,
				// for use in the plugin's fill tables.
				ItemStack item = player.getItemInHand();
				Material itemmaterial = item.getType();
				ItemMeta itemMeta = item.getItemMeta();
				
				String itemname = itemmaterial.toString();
				player.sendMessage("§aAPI Name: §6" + itemname);
				player.sendMessage("§aAPI MetaName: §6" + itemMeta);
				
				} else {
					player.sendMessage("§cYou have not Permissions for Admin command");
				}
				return true;
			}

			if (args[0].equalsIgnoreCase("apigive") && args.length == 2) {
				
				if (player.hasPermission("mtpfill_admin")) {
				
				String ItemName = args[1];
				
				// Names shorter than 3 characters do nothing and fall through to the final return
				// true.
				if (ItemName.length() >= 3) {
				
				
				try {
					
					// Material.getMaterial needs the exact enum name. Any exception from the
					// lookup or from building the stack is reported as an unknown name, and the
					// held item is then left as it was.
					ItemStack item = new ItemStack(Material.getMaterial(ItemName));
					player.setItemInHand(item);
					
					player.sendMessage("§aGive API Item: §6"+item);
					
					} catch (Exception e) {
						
					player.sendMessage("§cAPI ItemName not Found at Bukkit API !!");
				
					}
				}
				
				} else {
					player.sendMessage("§cYou have not Permissions for Admin command");
				}
				
				return true;

			}
			
			// The help list is static text and must be kept in step with the branches above by
			// hand.
			if (args[0].equalsIgnoreCase("help") && args.length == 1) {

				player.sendMessage("§6/mtpfill <update>");
				player.sendMessage("§6/mtpfill <apiname|apigive> <name> (name=view fillTable.csv)");
				player.sendMessage("§6/mtpfill reload <language|cfg>");
				player.sendMessage("§6/mtpfill <sign> <seton|setoff>");
				player.sendMessage("§6/mtpfill book <save|load|remove> <name>");
				player.sendMessage("§6/mtpfill book list");
				player.sendMessage("§6/mtpfill <jbox> <random|setrecord> <radius>");
				player.sendMessage("§6/mtpfill <cmd> <random|setcmd> <radius>");
				player.sendMessage("§6/mtpfill viewcmd <values>");
				player.sendMessage("§6/mtpfill chest <random|fill> <radius>");
				player.sendMessage("§6/mtpfill disp <random|fill> <radius>");
				player.sendMessage("§6/mtpfill drop <random|fill> <radius>");
				player.sendMessage("§6/mtpfill hop <random|fill> <radius>");
				player.sendMessage("§6/mtpfill hop clock <on|list|save|reset|stop>");
				
				return true;
			}
		}
		return true;
	}

}
