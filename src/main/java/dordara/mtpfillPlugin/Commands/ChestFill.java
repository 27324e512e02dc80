/*
 * Fills chests around the player with items listed on signs. Each chest within a cube of the given
 * radius is checked for a sign in its own column, down to ten blocks below, and a dark blue
 * [MtpChest] sign with a green Fill second line selects it. A green Clear third line empties the
 * chest first. A green Next fourth line makes the signs directly below the item lists, read one
 * after another while each one carries "next". Parsing state lives in instance fields shared by
 * the loops, and any exception is caught and reported to the player.
 */
package dordara.mtpfillPlugin.Commands;

import dordara.mtpfillPlugin.MtpFillCommand;
import dordara.mtpfillPlugin.convertID;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Chest;
import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class ChestFill {
	MtpFillCommand plugin;
	Player player;
	Player target;
	Command cmd;
	String[] args;

	public ChestFill(Command cmd, String label, String[] args, Player player,
			MtpFillCommand plugin) {
		this.player = player;
		this.cmd = cmd;
		this.args = args;
		this.plugin = plugin;
	}

	/**
	 * Returns false after a bad radius or any caught exception, and true otherwise, including when
	 * the feature is switched off in config.
	 */
	public boolean execute() {

		if (!plugin.getConfig().getBoolean("Config.Chest.Enable"))
			return true;

		try {
			// The radius is the third argument, as in the usage text. A missing or non-numeric
			// value throws and ends in the catch below, which reports it.
			int d = Integer.parseInt(args[2]);
			if (d <= 1) {
				player.sendMessage("§cRadius values incorrect, set /mtpfill chest fill <2-"
						+ plugin.getConfig().getInt("Config.MtpFill.MaxRadius")
						+ ">");
				return false;
			}

			// The radius must be at most both the configured maximum and 100, so with a maximum of
			// 200 a radius of 150 still fails. The cube holds (2d+1)³ blocks, so d = 100 means
			// 8,120,601 lookups.
			if ((d <= plugin.getConfig().getInt("Config.MtpFill.MaxRadius"))
					&& (d <= 100)) {
				Block blockChest = player.getLocation().getBlock();
				for (int x = -d; x <= d; x++) {
					for (int y = -d; y <= d; y++) {
						for (int z = -d; z <= d; z++) {

							if ((blockChest.getRelative(x, y, z).getType() == Material.CHEST)
									|| ((blockChest.getRelative(x, y, z).getType() == Material.TRAPPED_CHEST))
									&& ((x != 0) || (y != 0) || (z != 0))) {
								Block newBlock = blockChest
										.getRelative(x, y, z);

								if (newBlock.getState() instanceof Chest) {
									Location loc = newBlock.getLocation();
									int posY = loc.getBlockY();
									int posX = loc.getBlockX();
									int posZ = loc.getBlockZ();
									// When i is 0 the loop looks at the chest's own block, so ten
									// blocks below it are checked, and every matching sign in that
									// column acts on the chest again.
									for (int i = 0; i <= 10; i++) {
										// grab the block from coords
										Block block = loc.getWorld()
												.getBlockAt(posX, posY - i, posZ);
										if ((block.getType() == Material.SIGN_POST)
												|| (block.getType() == Material.WALL_SIGN)) {

											BlockState bs = block.getState();
											Sign s = (Sign) bs;
											Location newS = block.getLocation();
											int posYNew = newS.getBlockY();
											int posXNew = newS.getBlockX();
											int posZNew = newS.getBlockZ();
											if (s.getLine(0)
													.equalsIgnoreCase(ChatColor.DARK_BLUE
															+ "[MtpChest]")
													&& s.getLine(1)
															.equalsIgnoreCase(
																	ChatColor.GREEN
																			+ "Fill")) {
												Chest chest = (Chest) newBlock
														.getState();
												Inventory inv = chest
														.getInventory();
												if (s.getLine(2)
														.equalsIgnoreCase(
																ChatColor.GREEN
																		+ "Clear")) {
													// Clearing happens before the list is read, so the
													// chest ends up with only the sign's items.
													inv.clear();
												}

												if (s.getLine(2)
														.equalsIgnoreCase(
																ChatColor.GREEN
																		+ "ClearLeft")) {

													player.sendMessage("wait Update");
												}

												// Without a green Next on the fourth line, the chest
												// is selected but nothing is added.
												if (s.getLine(3)
														.equalsIgnoreCase(
																ChatColor.GREEN
																		+ "Next")) {

													// The first item sign must sit directly below the
													// Fill sign.
													Block blockNext = newS
															.getWorld()
															.getBlockAt(
																	posXNew,
																	posYNew - 1,
																	posZNew);

													if (blockNext.getType() == Material.SIGN_POST
															|| (blockNext
																	.getType() == Material.WALL_SIGN)) {
														// Each pass reads the sign at posYNew - 1 + nexty.
														// With the Fill sign at y = 60, the first pass reads
														// y = 59. If that sign's fourth line holds "next"
														// and y = 58 is a sign, nexty becomes -1 and the
														// next pass reads y = 58, and a sign without "next"
														// ends the loop.
														do {

															Block SignNext = newS
																	.getWorld()
																	.getBlockAt(
																			posXNew,
																			posYNew
																					- 1
																					+ nexty,
																			posZNew);

															BlockState bsNext = SignNext
																	.getState();
															// The first sign was checked by the type test above,
															// and each later one by the instanceof test below
															// before nexty moved to it.
															Sign sNext = (Sign) bsNext;

															// contains is case-sensitive, so "Next" or "NEXT"
															// does not continue the chain.
															if (sNext.getLine(3)
																	.contains("next")
																	&& SignNext.getRelative(0, -1, 0).getState() instanceof Sign) {

																next = true;
																// A fourth line containing lower-case "next" moves
																// on to one block lower, when that block is a sign.
																// The letters are removed from that line before
																// parsing, so "next" does not end up as item text.
																nexty--;

															} else {

																// Resetting nexty lets the next chest's chain start
																// again at the sign just below its Fill sign.
																next = false;
																nexty = 0;
															}

															// All four lines are joined after their spaces are
															// removed. Lines "1,", "35:14:64", "" and "next"
															// give "1,35:14:64", so entries can wrap across
															// lines as long as commas separate them.
															String ItemChest = sNext
																	.getLine(0)
																	.replaceAll(
																			" ",
																			"")
																	+ sNext.getLine(
																			1)
																			.replaceAll(
																					" ",
																					"")
																	+ sNext.getLine(
																			2)
																			.replaceAll(
																					" ",
																					"")
																	+ sNext.getLine(
																			3)
																			.replaceAll(
																					" ",
																					"")
																			.replaceAll(
																					"[a-zA-Z]",
																					"");

															// split drops trailing empty strings, so ",,," gives
															// no entries at all.
															String[] ts = ItemChest
																	.split(",");
															if (ts.length == 0) {
																// A sign of commas only gives no entries; the
																// chain goes on with the sign below, if any.
																continue;
															}
															for (int j = 0; j < ts.length; j++) {
																String k = ts[j];
																// Empty entries from doubled commas, such as in
																// "1,,2", are skipped.
																if (k.length() == 0)
																	continue;

																if (k.contains(":")) {
																	// For "35:14:64" the fields set itemid to 35,
																	// itemsubid to 14 and itemamount to 64. Each field
																	// is taken only if the one before it was, and a
																	// negative number leaves its flag unset.
																	String[] fs = k.split(":");
																	for (int g = 0; g < fs.length; g++) {
																		String f1 = fs[g];
																		if (f1.length() == 0)
																			continue;
																		if (g == 0
																				&& f1.length() >= 0) {
																			// A non-numeric field throws NumberFormatException,
																			// and the outer catch tells the player.
																			parsedNumber = Integer
																					.parseInt(f1);
																			if (parsedNumber >= 0) {
																				itemid = parsedNumber;
																				id = true;
																				continue;
																			}
																		}

																		if (g == 1
																				&& f1.length() >= 0
																				&& id) {
																			parsedNumber = Integer
																					.parseInt(f1);
																			if (parsedNumber >= 0) {
																				itemsubid = parsedNumber;
																				subid = true;
																				continue;
																			}
																		}

																		if (g == 2
																				&& f1.length() >= 0
																				&& subid) {
																			parsedNumber = Integer
																					.parseInt(f1);
																			if (parsedNumber >= 0) {
																				itemamount = parsedNumber;
																				amount = true;
																				continue;
																			}
																		}
																	}
																	// An id with no data value adds nothing: "35:"
																	// splits to just "35", so subid stays false.
																	if (id
																			&& subid) {
																		if (amount) {
																			// Only the material of the stack from convertID is
																			// used, while the amount and data value come from
																			// the sign. Items that do not fit are left out,
																			// since the map that addItem returns is not read.
																			inv.addItem(new ItemStack(
																					convertID.getIDItemStack(itemid).getType(),
																					itemamount,
																					(short) itemsubid));

																		} else {
																			inv.addItem(new ItemStack(
																					convertID.getIDItemStack(itemid).getType(),
																					1,
																					(short) itemsubid));

																		}
																	}
																	// The flags are reset after every colon entry, so
																	// one entry's fields cannot complete the next. The
																	// numbers themselves stay, but the flags gate them.
																	id = false;
																	subid = false;
																	amount = false;
																	continue;
																}

																// An entry without a colon adds one item of that
																// id.
																ItemStack b = convertID
																		.getIDItemStack(Integer.parseInt(k));
																inv.addItem(new ItemStack[] { b });
															}

														} while (next);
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
			} else {
				// Reached for a radius above the configured maximum or above 100.
				player.sendMessage("§cRadius values incorrect /mtpfill chest fill <2-"
						+ plugin.getConfig().getInt("Config.MtpFill.MaxRadius")
						+ ">");
				player.sendMessage("§cRadius max 100");
				return false;
			}
		} catch (Exception e) {
			// The message carries the exception's text, for example a NumberFormatException naming
			// the bad field.
			player.sendMessage("§cValues incorrect (" + e + ")");
			return false;
		}
		return true;
	}

	/**
	 * These values are kept on the instance rather than inside execute, so they carry across
	 * chests and chain passes. They are reset when a chain ends and after each colon entry.
	 */
	boolean next = false;
	int nexty = 0;
	int parsedNumber;
	boolean id = false, subid = false, amount = false;
	int itemid, itemsubid, itemamount;

}
