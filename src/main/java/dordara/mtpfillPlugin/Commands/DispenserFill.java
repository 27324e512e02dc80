/*
 * Stocks dispensers near the player with items listed on signs. After checking that
 * Config.Dispenser.Enable is on and that the radius in args[2] is valid, execute scans a cube
 * around the player's block for dispensers and looks down each one's column for a control sign
 * headed dark-blue "[MtpDisp]" with green "Fill". The sign's third line may clear the inventory
 * first. If its fourth line is green "Next", the chain of signs directly beneath it is read as
 * comma-separated item entries, which are added. The chain position (next, nexty) and the parse
 * flags are shared fields that each pass resets.
 */
package dordara.mtpfillPlugin.Commands;

import dordara.mtpfillPlugin.MtpFillCommand;
import dordara.mtpfillPlugin.convertID;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Dispenser;
import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class DispenserFill {
	MtpFillCommand plugin;
	Player player;
	Player target;
	Command cmd;
	String[] args;

	public DispenserFill(Command cmd, String label, String[] args, Player player, MtpFillCommand plugin) {
		this.player = player;
		this.cmd = cmd;
		this.args = args;
		this.plugin = plugin;
	}

	public boolean execute() {
		// When dispensers are disabled, the command returns true without any message.
		if (!plugin.getConfig().getBoolean("Config.Dispenser.Enable")) {
			return true;
		}
		try {
			int d = Integer.parseInt(args[2]);
			// The radius rule is the same as for the command-block fills: 2 up to the smaller of
			// Config.MtpFill.MaxRadius and 100.
			if (d <= 1) {
				player.sendMessage("§cRadius values incorrect, set /mtpfill disp fill <2-" + plugin.getConfig().getInt("Config.MtpFill.MaxRadius") + ">");
				return false;
			} else if (d > plugin.getConfig().getInt("Config.MtpFill.MaxRadius") || d > 100) {
				player.sendMessage("§cRadius values incorrect /mtpfill disp fill <2-" + plugin.getConfig().getInt("Config.MtpFill.MaxRadius") + ">");
				player.sendMessage("§cRadius max 100");
				return false;
			}
			Block blockDispenser = player.getLocation().getBlock();
			for (int x = -d; x <= d; x++) {
				for (int y = -d; y <= d; y++) {
					for (int z = -d; z <= d; z++) {

						if (blockDispenser.getRelative(x, y, z).getType() == Material.DISPENSER && !(x == 0 && y == 0 && z == 0)) {
							Block newBlock = blockDispenser.getRelative(x, y, z);

							if (newBlock.getState() instanceof Dispenser) {

								Location loc = newBlock.getLocation();
								int posY = loc.getBlockY();
								int posX = loc.getBlockX();
								int posZ = loc.getBlockZ();

								int i = 0;
								// i = 0 is the dispenser itself, so control signs are found up to
								// ten blocks below it.
								while (i <= 10) {

									Block block = loc.getWorld().getBlockAt(posX, posY - i, posZ);
									if (block.getType() == Material.SIGN_POST || block.getType() == Material.WALL_SIGN) {

										BlockState bs = block.getState();
										Sign s = (Sign) bs;

										Location newS = block.getLocation();
										int posYNew = newS.getBlockY();
										int posXNew = newS.getBlockX();
										int posZNew = newS.getBlockZ();

										if (s.getLine(0).equalsIgnoreCase(ChatColor.DARK_BLUE + "[MtpDisp]") && s.getLine(1).equalsIgnoreCase(ChatColor.GREEN + "Fill")) {

											Dispenser dispenser = (Dispenser) newBlock.getState();
											Inventory inv = dispenser.getInventory();

											if (s.getLine(2).equalsIgnoreCase(ChatColor.GREEN + "Clear")) {
												// Clearing happens before any items are added, so
												// Clear together with Next swaps the old contents
												// for the listed items.
												inv.clear();
											}

											if (s.getLine(2).equalsIgnoreCase(ChatColor.GREEN + "ClearLeft")) {
												// ClearLeft only sends a message and leaves the
												// inventory as it is.
												player.sendMessage("wait Update");
											}

											if (s.getLine(3).equalsIgnoreCase(ChatColor.GREEN + "Next")) {
												// The chain must begin on the block right under the
												// control sign; otherwise nothing is added.
												Block blockNext = newS.getWorld().getBlockAt(posXNew, posYNew - 1, posZNew);
												if (blockNext.getType() == Material.SIGN_POST || blockNext.getType() == Material.WALL_SIGN) {

													do {

														// nexty starts at 0 and drops by one per linked
														// sign, so successive passes read posYNew-1, then
														// posYNew-2, and so on.
														Block SignNext = newS.getWorld().getBlockAt(posXNew, posYNew - 1 + nexty, posZNew);
														BlockState bsNext = SignNext.getState();
														Sign sNext = (Sign) bsNext;

														// The marker match is a case-sensitive lowercase
														// "next", and the link also needs a sign directly
														// below; when the chain ends, nexty returns to 0 for
														// the next dispenser.
														if (sNext.getLine(3).contains("next") && SignNext.getRelative(0, -1, 0).getState() instanceof Sign) {
															next = true;
															// The chain ends at the last sign, even when it
															// says "next".
															nexty--;
														} else {
															next = false;
															nexty = 0;
														}

														// The four lines are joined with spaces removed, and
														// letters are stripped from the fourth line so the
														// "next" marker vanishes. Lines "35:14:", "16", "",
														// "next" give "35:14:16", so one entry can span
														// several lines.
														String ItemChest = sNext.getLine(0).replaceAll(" ", "") + sNext.getLine(1).replaceAll(" ", "") + sNext.getLine(2).replaceAll(" ", "") + sNext.getLine(3).replaceAll(" ", "").replaceAll("[a-zA-Z]", "");
														String[] ts = ItemChest.split(",");
														// Only a string made of commas splits to an empty
														// array; continue then jumps to the while (next)
														// test, so the chain still advances.
														if (ts.length == 0) {
															continue;
														}

														for (int j = 0; j < ts.length; j++) {
															String k = ts[j];

															if (k.length() != 0) {

																// Entries have the form id:subid:amount, and parts
																// after the third are ignored.
																if (k.contains(":")) {

																	String[] fs = k.split(":");

																	for (int g = 0; g < fs.length; g++) {
																		String f1 = fs[g];
																		if (f1.length() != 0) {
																			// Each part is kept only if the part before it was
																			// accepted and its value is not negative, so "-1:0"
																			// sets no id and adds nothing.
																			if (g == 0 && f1.length() >= 0) {
																				parsedNumber = Integer.parseInt(f1);
																				if (parsedNumber >= 0) {
																					itemid = parsedNumber;
																					id = true;
																					continue;
																				}
																			}
																			if (g == 1 && f1.length() >= 0 && id) {
																				parsedNumber = Integer.parseInt(f1);
																				if (parsedNumber >= 0) {
																					itemsubid = parsedNumber;
																					subid = true;
																					continue;
																				}
																			}
																			if (g == 2 && f1.length() >= 0 && subid) {
																				parsedNumber = Integer.parseInt(f1);
																				if (parsedNumber >= 0) {
																					itemamount = parsedNumber;
																					amount = true;
																				}
																			}
																		}
																	}
																	// An entry needs both id and subid: "4:0" adds one
																	// item with data 0, while a lone "5:" splits to a
																	// single part, sets only id and adds nothing.
																	if(id && subid){
																		if(amount){
																			// The material comes from convertID, while the
																			// amount and the data value come from the sign; the
																			// data value is cast to short.
																			inv.addItem(new ItemStack[] { new ItemStack(convertID.getIDItemStack(itemid).getType(), itemamount, (short) itemsubid)});
																		} else {
																			inv.addItem(new ItemStack[] { new ItemStack(convertID.getIDItemStack(itemid).getType(), 1, (short) itemsubid)});
																		}
																	}
																	// The flags are reset per entry so one entry's
																	// values never carry into the next.
																	id = false;
																	subid = false;
																	amount = false;
																} else {
																	// An entry without ":" adds one item of that id.
																	ItemStack b = convertID.getIDItemStack(Integer.parseInt(k));
																	inv.addItem(new ItemStack[] { b });
																}
															}
														}
													} while (next);
												}
											}
										}
									}
									i++;
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			// A non-numeric part throws NumberFormatException, which stops the whole scan here
			// with a message to the player.
			player.sendMessage("§cValues incorrect (" + e + ")");
			return false;
		}
		return true;
	}

	/**
	 * These persist between passes of the do-while and between dispensers; nexty returns to 0
	 * whenever a chain ends normally.
	 */
	boolean next = false;
	int nexty = 0;

	/**
	 * Parse state that covers only the current entry.
	 */
	int parsedNumber;
	boolean id = false;
	boolean subid = false;
	boolean amount = false;
	int itemid;
	int itemsubid;
	int itemamount;
}
