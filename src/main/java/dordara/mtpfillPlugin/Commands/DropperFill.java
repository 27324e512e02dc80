/*
 * Fills droppers near the player from item lists written on signs, for the "/mtpfill drop fill
 * <radius>" command. The constructor stores the command context. execute then checks the config
 * switch and the radius, scans a cube around the player for droppers, and looks below each one for
 * a "[MtpDrop]" / "Fill" header sign. That header can clear the dropper, and with "Next" on its
 * last line it starts reading the chain of item signs below it, adding each listed item. The parse
 * state lives in instance fields shared by every dropper and sign handled in one call.
 */
package dordara.mtpfillPlugin.Commands;

import dordara.mtpfillPlugin.MtpFillCommand;
import dordara.mtpfillPlugin.convertID;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Dropper;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class DropperFill {

	/**
	 * Source of the config values for the enable switch and the radius cap.
	 */
	MtpFillCommand plugin;

	Player player;
	Player target;
	Command cmd;
	String args[];

	public DropperFill(Command cmd, String label, String[] args, Player player, MtpFillCommand plugin) {

		this.player = player;
		this.cmd = cmd;
		this.args = args;
		this.plugin = plugin;

	}

	public boolean execute() {
		// When the feature is switched off in config, the command does nothing and still reports
		// success.
		if(!(plugin.getConfig().getBoolean("Config.Dropper.Enable"))){
			return true;
		}

		// /mtpfill drop fill <radius>
				try {
					Integer.parseInt(this.args[2]);
					// args[2] is the radius; a missing or non-numeric value throws and lands in
					// the catch, which tells the player.
					int d = Integer.parseInt(this.args[2]);
					// A radius of 0 or 1 is rejected, so the smallest scan uses radius 2.
					if (d <= 1) {
						player.sendMessage("§cRadius values incorrect, set /mtpfill drop fill <2-"+plugin.getConfig().getInt("Config.MtpFill.MaxRadius")+">");
						return false;
					}
					// The radius must stay within both the configured cap and 100. With d = 3 the
					// scan covers a 7x7x7 cube of 343 blocks, skipping the player's own block.
					if (d <= plugin.getConfig().getInt("Config.MtpFill.MaxRadius") && d <= 100){
					Block blockDropper = player.getLocation().getBlock();
					for (int x = -d; x <= d; x++) {
						for (int y = -d; y <= d; y++) {
							for (int z = -d; z <= d; z++) {
								if (blockDropper.getRelative(x, y, z).getType() == Material.DROPPER && !(x == 0 && y == 0 && z == 0)) {
								Block newBlock = blockDropper.getRelative(x, y, z);
								if (newBlock.getState() instanceof org.bukkit.block.Dropper) {
									Location loc = newBlock.getLocation();
									int posY = loc.getBlockY();
									int posX = loc.getBlockX();
									int posZ = loc.getBlockZ();
									// look for signs up to 10 blocks below the dropper
									for (int i = 0; i <= 10; i++){
										// At i = 0 this is the dropper block itself, so signs are
										// in practice found from 1 to 10 blocks below it.
										Block block = loc.getWorld().getBlockAt(posX, posY-i, posZ);
										if(block.getType() == Material.SIGN_POST || block.getType() == Material.WALL_SIGN){
											BlockState bs = block.getState();
											org.bukkit.block.Sign s = (org.bukkit.block.Sign) bs;
											Location newS = block.getLocation();
											int posYNew = newS.getBlockY();
											int posXNew = newS.getBlockX();
											int posZNew = newS.getBlockZ();

											// Both header lines include their color codes, so a
											// sign matches only if its text carries the dark blue
											// and green formatting respectively.
											if (s.getLine(0).equalsIgnoreCase(ChatColor.DARK_BLUE + "[MtpDrop]")) {
												if (s.getLine(1).equalsIgnoreCase(ChatColor.GREEN + "Fill")) {
													Dropper dropper = (Dropper) newBlock.getState();
													Inventory inv = dropper.getInventory();

													if (s.getLine(2).equalsIgnoreCase(ChatColor.GREEN + "Clear")) {
														inv.clear();
													}
													if (s.getLine(2).equalsIgnoreCase(ChatColor.GREEN + "ClearLeft")) {
														player.sendMessage("wait Update");
													}
													if (s.getLine(3).equalsIgnoreCase(ChatColor.GREEN + "Next")) {
														// The item chain starts on the sign directly below
														// the header sign, not below the dropper.
														Block blockNext = newS.getWorld().getBlockAt(posXNew, posYNew - 1, posZNew);
														if(blockNext.getType() == Material.SIGN_POST || blockNext.getType() == Material.WALL_SIGN)
														{
															// read item signs downwards while each one ends with "next"
															do {
																// nexty is 0 or negative: the first pass reads one
																// block under the header, and each continuation
																// moves one block lower.
																Block SignNext = newS.getWorld().getBlockAt(posXNew, posYNew -1+ nexty, posZNew);																													
																BlockState bsNext = SignNext.getState();
																org.bukkit.block.Sign sNext = (org.bukkit.block.Sign) bsNext;

																// This is case-sensitive, while the header sign
																// check above ignores case; the last line must
																// literally contain "next", and a sign stand below,
																// to continue.
																if (sNext.getLine(3).contains("next") && SignNext.getRelative(0, -1, 0).getState() instanceof org.bukkit.block.Sign) {
																	next = true;
																	nexty = nexty - 1;
																}else {
																	next = false;
																	// Resetting nexty to 0 leaves the shared field ready
																	// for the next dropper's chain.
																	nexty = 0;
																}

																// The lines are joined without a separator, so
																// entries are split only at commas. Letters are
																// stripped from the last line so that a trailing
																// "next" vanishes; for example, "1,2,next" becomes
																// "1,2,".
																String ItemChest = sNext.getLine(0).replaceAll(" ", "") + sNext.getLine(1).replaceAll(" ", "") + sNext.getLine(2).replaceAll(" ", "") + sNext.getLine(3).replaceAll(" ", "").replaceAll("[a-zA-Z]", "");
																String[] ts = ItemChest.split(",");
					
																if(ts.length == 0)
																	continue;
					
																// entries: id or id:subid[:amount]
																for (int j = 0; j < ts.length; j++) {
																	String k = ts[j];
																	if (k.length() == 0)
																		continue;
																	// A colon entry like "35:14:5" yields id 35, subid
																	// 14 as the damage value and amount 5. "35:14" adds
																	// one item, and "35:" adds nothing because no subid
																	// is read.
																	if (k.contains(":")) {
																		String[] fs = k.split(":");
																		for (int g = 0; g < fs.length; g++) {
																			String f1 = fs[g];
																			if (f1.length() == 0)
																				continue;
																			if (g == 0) {
																				if (f1.length() >= 0) {
																					// A non-numeric part throws here and aborts the
																					// whole command, including any droppers not reached
																					// yet; the player is told.
																					parsedNumber = Integer.parseInt(f1);
																					if(parsedNumber >= 0) {
																						itemid = parsedNumber;
																						id = true;
																						continue;
																				}}
																			}
																			if (g == 1) {
																				if (f1.length() >= 0 && id) {
																					parsedNumber = Integer.parseInt(f1);
																					if(parsedNumber >= 0) {
																						itemsubid = parsedNumber;
																						subid = true;
																						continue;
																				}}
																			}
																			if (g == 2) {
																				if (f1.length() >= 0 && subid) {
																					parsedNumber = Integer.parseInt(f1);
																					if(parsedNumber >= 0) {
																						itemamount = parsedNumber;
																						amount = true;
																					}
																				}
																			}
																		}
																		if (id && subid) {
																			if (amount) {
																				inv.addItem(new ItemStack(convertID.getIDItemStack(itemid).getType(), itemamount, (short)itemsubid));	
																			} else {
																				inv.addItem(new ItemStack(convertID.getIDItemStack(itemid).getType(), 1, (short)itemsubid));	
																			}
																		}
																		// The flags are cleared after each colon entry so
																		// that one entry's parts never carry into the next.
																		id = false;
																		subid = false;
																		amount = false;
																	} else {				
																		// A plain number is passed whole to convertID, and
																		// the returned stack is added as it is.
																		ItemStack b = convertID.getIDItemStack(Integer.parseInt(k));
																		inv.addItem(b);															
																	}
																}												
															} while (next == true);															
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
					}else {
						player.sendMessage("§cRadius values incorrect /mtpfill drop fill <2-"+plugin.getConfig().getInt("Config.MtpFill.MaxRadius")+">");
						player.sendMessage("§cRadius max 100");
						return false;
					}
				} catch (Exception e) {
					player.sendMessage("§cValues incorrect (" + e + ")");
					return false;
				}
			return true;
	}
		/**
		 * Chain state: next says whether another item sign follows, and nexty is the downward
		 * offset of the sign being read.
		 */
		boolean next=false;
		int nexty=0;

		/**
		 * Parse state for one colon entry; the flags record which of id, subid and amount have
		 * been read so far.
		 */
		int parsedNumber;
		boolean id = false;
		boolean subid = false;				
		boolean amount = false;
		int itemid;
		int itemsubid;
		int itemamount;
}
