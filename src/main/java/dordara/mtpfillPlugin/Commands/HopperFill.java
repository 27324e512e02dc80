/*
 * Fills hoppers around a player from item lists written on signs under them, once the Hopper
 * feature is enabled in config. execute checks the radius from args[2], scans a cube of that
 * radius around the player's block for hoppers, and looks up to ten blocks below each one for a
 * sign marked [MtpHop] / Fill. Such a sign can clear the hopper. With Next on its last line, it
 * also starts a walk down the signs below it, whose comma separated item entries are parsed and
 * added to the hopper's inventory. The parse state lives in the instance fields at the bottom and
 * is shared across the whole scan.
 */
package dordara.mtpfillPlugin.Commands;

import dordara.mtpfillPlugin.MtpFillCommand;
import dordara.mtpfillPlugin.convertID;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Hopper;
import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class HopperFill {
	MtpFillCommand plugin;
	Player player;
	Player target;
	Command cmd;
	String[] args;

	/**
	 * Only stores the values; label is not kept, and nothing is checked until execute runs.
	 */
	public HopperFill(Command cmd, String label, String[] args,
			Player player, MtpFillCommand plugin) {
		this.player = player;
		this.cmd = cmd;
		this.args = args;
		this.plugin = plugin;
	}
	/**
	 * Returns true when the feature is disabled or the scan finishes, and false after a bad radius
	 * or any exception, so items added before a failure stay in their hoppers.
	 */
	public boolean execute() 
	{
		if (plugin.getConfig().getBoolean("Config.Hopper.Enable") == false){
			return true;
		}
			try{

				// Parses args[2] before use; a missing or non-numeric radius throws and ends in
				// the catch, which tells the player.
				Integer.parseInt(this.args[2]);
				int d = Integer.parseInt(this.args[2]);
				// The accepted radius is 2 up to the smaller of MaxRadius and 100; e.g. with
				// MaxRadius 50, d = 60 is refused by the second check.
				if (d <= 1) 
				{
					this.player.sendMessage("§cRadius values incorrect, set "
							+ "/mtpfill hop fill <2-"
							+ this.plugin.getConfig().getInt("Config.MtpFill.MaxRadius") + ">");
					return false;
				}
				if ((d > this.plugin.getConfig().getInt("Config.MtpFill.MaxRadius"))||d > 100) 
				{
					this.player.sendMessage("§cRadius values incorrect /mtpfill hop fill <2-"
							+ this.plugin.getConfig().getInt("Config.MtpFill.MaxRadius") + ">");
					this.player.sendMessage("§cRadius max 100");
					return false;
				}
				// The scan is centred on the block at the player's feet, and offsets run from -d
				// to d on each axis, so d = 3 visits 7 × 7 × 7 = 343 blocks.
				Block blockHopper = player.getLocation().getBlock();
				
				
				for (int x = -d; x <= d; x++)
				{
					for (int y = -d; y <= d; y++)
					{
						for (int z = -d; z <= d; z++)
						{
							// The centre offset is skipped, so a hopper in the player's own block
							// is never filled.
							if ((blockHopper.getRelative(x, y, z).getType() == Material.HOPPER)
									&& ((x != 0) || (y != 0) || (z != 0)))
							{
								Block newBlock = blockHopper.getRelative(x, y, z);
								if (newBlock.getState() instanceof Hopper) 
								{
									
									Location loc = newBlock.getLocation();
									
									int posY = loc.getBlockY();
									int posX = loc.getBlockX();
									int posZ = loc.getBlockZ();
									// Checks the hopper's own block and the ten below it (i = 0 to
									// 10); every matching sign in that column acts on the same
									// hopper.
									for (int i =0; i <= 10;i++){
										Block block = loc.getWorld().getBlockAt(posX, posY-i, posZ);
										if ((block.getType() == Material.SIGN_POST)||(block.getType() == Material.WALL_SIGN)){
											BlockState bs = block.getState();
											Sign s = (Sign) bs;
											Location newS = block.getLocation();
											int posYNew = newS.getBlockY();
											int posXNew = newS.getBlockX();
											int posZNew = newS.getBlockZ();
											// The markers must match including their colour codes,
											// ignoring case; the hopper inventory is fetched only
											// after both lines match.
											if (s.getLine(0).equalsIgnoreCase(ChatColor.DARK_BLUE+"[MtpHop]")&&(s.getLine(1).equalsIgnoreCase(ChatColor.GREEN+"Fill"))){
												Hopper hopper = (Hopper) newBlock.getState();
												Inventory inv = hopper.getInventory();
												if (s.getLine(2).equalsIgnoreCase(ChatColor.GREEN+"Clear")){
													inv.clear();
												}

												if (s.getLine(3).equalsIgnoreCase(ChatColor.GREEN+"Next")){
													// The item signs start directly under the Next sign;
													// if no sign stands there, the hopper is at most
													// cleared.
													Block blockNext = newS.getWorld().getBlockAt(posXNew, posYNew-1, posZNew);
													if ((blockNext.getType() == Material.SIGN_POST)||(blockNext.getType() == Material.WALL_SIGN))
														do
														{

															// nexty starts at 0 and drops by one for each sign
															// whose fourth line contains lowercase "next",
															// walking down the stack while a sign stands below;
															// it resets to 0 when the chain ends.
															Block SignNext = newS.getWorld().getBlockAt(posXNew, posYNew-1+nexty, posZNew);
															BlockState bsNext = SignNext.getState();
															Sign sNext = (Sign) bsNext;
															if (sNext.getLine(3).contains("next") && SignNext.getRelative(0, -1, 0).getState() instanceof Sign)
															{
																next = true;
																nexty--;
															}
															else{
																// Resetting nexty here leaves the field at zero for
																// the next hopper's chain.
																next = false;
																nexty=0;
															}
															// Item list from the sign: comma separated entries of id:subid:amount
															String ItemChest = sNext.getLine(0).replaceAll(" ", "")+sNext.getLine(1).replaceAll(" ", "")+sNext.getLine(2).replaceAll(" ", "")+(sNext.getLine(3).replaceAll(" ", "")).replaceAll("[a-zA-Z]","");
															String[] ts = ItemChest.split(",");
															// A continue in this do-while jumps to the
															// while(next) test rather than ending the chain.
															if (ts.length == 0)
																continue;
															for (int j = 0; j < ts.length; j++)
															{
																String k = ts[j];
																if (k.length() == 0)
																	continue;
																
																// Colon entries are read field by field: a
																// non-negative id enables the sub id, which in turn
																// enables the amount; an empty field is skipped and
																// a negative one leaves its flag unset.
																if (k.contains(":")){
																	String[] fs = k.split(":");
																	for (int g=0;g < fs.length;g++){
																		String f1 = fs[g];
																		if( f1.length() == 0 )
																			continue;
																		if (g==0){
																			if (f1.length() >= 0)
																			{
																				// A non-numeric field throws here and aborts the
																				// whole command through the catch.
																				parsedNumber = Integer.parseInt(f1);
																				if (parsedNumber >= 0){
																					itemid = parsedNumber;
																					id = true;
																					continue;
																				}
																			}
																		}
																		if (g == 1)
																			if ((f1.length() >= 0) && id)
																			{
																				parsedNumber = Integer.parseInt(f1);
																				if (parsedNumber >= 0)
																				{
																					itemsubid = parsedNumber;
																					subid = true;
																					continue;
																				}
																			}
																		if (g==2){
																			if ((f1.length() >= 0) && subid)
																			{
																				parsedNumber = Integer.parseInt(f1);
																				if (parsedNumber >= 0)
																				{
																					itemamount = parsedNumber;
																					amount = true;
																				}
																			}
																		}
																	}
																	// Worked example: "35:14:16" adds 16 items of the
																	// type convertID gives for 35 with damage 14,
																	// "35:14" adds one, and "35::16" adds nothing
																	// because the empty sub id keeps subid false and so
																	// the amount is never read.
																	if (id && subid){
																		if (amount){
																			inv.addItem(new ItemStack(convertID.getIDItemStack(itemid).getType(),itemamount,(short)itemsubid));
																		}
																		else{
																			{
																				inv.addItem(new ItemStack(convertID.getIDItemStack(itemid).getType(),1,(short)itemsubid));
																			}
																		}
																	}
																	// The flags are cleared after every colon entry so
																	// one entry's fields cannot carry into the next.
																	id = false;
																	subid = false;
																	amount = false;
																	continue;
																}
																// An entry without a colon adds one item of that
																// id.
																ItemStack b = convertID.getIDItemStack(Integer.parseInt(k));
																inv.addItem(new ItemStack[] { b });

															}

														}while(next);
												}
											}
										}

									}
									
								}
							}
						}
					}
				}
				return true;
			}
			catch (Exception e)
			{
				player.sendMessage("§cValues incorrect (" + e + ")");
			}
				return false;
			
	}

	/**
	 * Parse state is kept in fields rather than locals; next drives the do-while and nexty is the
	 * downward offset into the sign chain.
	 */
	boolean next = false;
	int nexty = 0;
	int parsedNumber;
	boolean id = false;
	boolean subid = false;
	boolean amount = false;
	int itemid;
	int itemsubid;
	int itemamount;
}
