/*
 * Keeps dispensers, droppers and hoppers supplied by reacting to Bukkit events for blocks that
 * have a marker sign in the same column, up to ten blocks below. When a dispenser or dropper
 * dispenses, a copy of the item goes back in if the sign allows it. When a hopper moves the item
 * type named on its sign, the hopper is either topped up or a repeating clock task is started.
 * Clock state lives in the plugin's shared clockLoc and taskID maps, keyed by sign location, and
 * in its clockLimit counter. Breaking an active clock sign cancels the task and clears that state.
 */
package dordara.mtpfillPlugin.AllListener;

import dordara.mtpfillPlugin.Commands.runnableHop;
import dordara.mtpfillPlugin.MtpFillCommand;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Hopper;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockDispenseEvent;
import org.bukkit.event.inventory.InventoryMoveItemEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

public class MtpInteractDispenserListener implements Listener{
	public MtpFillCommand plugin;
	/**
	 * Holds the last parsed clock delay. It is an instance field shared by every hopper event, and
	 * it is written and then read within one call to onInventoryMoveItem.
	 */
	int delaySeconds;

	public MtpInteractDispenserListener(MtpFillCommand plugin) {
		this.plugin = plugin;
		// The listener registers itself, so constructing it is enough to receive events; a second
		// instance would make each handler run twice.
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
	}

	@EventHandler
	public void onBreakSignClock(BlockBreakEvent event) {
		if (event.isCancelled()) {
			return;
		}
		
		Block block = event.getBlock();
		if (block.getType() == Material.SIGN_POST || block.getType() == Material.WALL_SIGN) {
			BlockState bs = block.getState();
			Sign s = (Sign) bs;
			// The marker and the CLOCK-ON flag are matched together with their color codes, so a
			// line without the dark-blue or red code does not count.
			if (s.getLine(0).equalsIgnoreCase(ChatColor.DARK_BLUE + "[MtpHopClock]")) {
				if (s.getLine(3).equalsIgnoreCase(ChatColor.RED + "CLOCK-ON")) {
					Location loc = s.getLocation();

					// cancel running clock task of this sign
					if(plugin.clockLoc.containsKey(loc) && plugin.taskID.containsKey(loc)){
						Player p = event.getPlayer();
						// Only players with mtpfill_hopper may remove a running clock; for anyone
						// else the break is cancelled and the sign stays.
						if(!p.hasPermission("mtpfill_hopper")) {
			    			event.setCancelled(true);
			    			return;
			    		}
						
						s.setLine(3, "");
						s.update(true);

						// Stop Task
						int id = plugin.taskID.get(loc);
						plugin.getServer().getScheduler().cancelTask(id);

						// Both maps and the counter are updated together, so the limit check in
						// onInventoryMoveItem counts only live clocks.
						plugin.clockLoc.remove(loc);
						plugin.taskID.remove(loc);
						plugin.clockLimit--;

						p.sendMessage(ChatColor.translateAlternateColorCodes('&',plugin.language.getProperty("m1") + " §6Delete HopperClock"));
					}
				}
			}
		}

	}

	@EventHandler
	public void onInventoryMoveItem(InventoryMoveItemEvent event) {
		if (event.isCancelled()) {
			return;
		}
		
		if (plugin.getConfig().getBoolean("Config.MtpFill.Enable")) {
			if(plugin.getConfig().getBoolean("Config.Hopper.Enable")){
				// Only moves started by a hopper are handled, and that hopper's column is the one
				// searched for the sign.
				if(event.getInitiator().getHolder() instanceof Hopper){
					Hopper hopper = (Hopper) event.getInitiator().getHolder();
					Location loc = hopper.getLocation();
					int posY = loc.getBlockY();
					int posX = loc.getBlockX();
					int posZ = loc.getBlockZ();
					// i runs from 0 to 10, so eleven blocks are checked: the hopper's own block
					// and the ten below it.
					for (int i = 0; i <= 10; i++) {
						Block block2 = loc.getWorld().getBlockAt(posX, posY - i, posZ);
						if (block2.getType() == Material.SIGN_POST || block2.getType() == Material.WALL_SIGN) {
							BlockState bs = block2.getState();
							Sign s = (Sign) bs;
							if (s.getLine(0).equalsIgnoreCase(ChatColor.DARK_BLUE + "[MtpHopClock]")) {
								String line1 = s.getLine(1).toUpperCase().trim();
								if (line1.length() == 0) {
									return;
								}
								// An unknown name gives null, which no item type equals, so
								// nothing happens.
								if(event.getItem().getType() == Material.getMaterial(line1)){
									Inventory inv = hopper.getInventory();
									ItemStack b = new ItemStack(Material.getMaterial(line1));
									
									String line2 = s.getLine(2).trim();
									// Send Full Stack to Hopper
									if (line2.length() == 0 || s.getLine(3).equalsIgnoreCase(ChatColor.RED + "CLOCK-ON")) {
										inv.addItem(new ItemStack[] { b });
										hopper.update();
										event.setCancelled(true);
									}
									
									// Clock Sec Delay
									if (plugin.getConfig().getBoolean("Config.Hopper.Clock")) {
										try {
											delaySeconds = Integer.parseInt(line2);
											// Check Protection Delay Clock settings
											if (delaySeconds < 15) {
												s.setLine(2, "15");
												delaySeconds = 15;
												s.update(true);
											}
											// Check Protection over max
											if(delaySeconds >= plugin.getConfig().getInt("Config.Hopper.MaxClockSec")){
												s.setLine(2, plugin.getConfig().getInt("Config.Hopper.MaxClockSec") + "");
												delaySeconds = plugin.getConfig().getInt("Config.Hopper.MaxClockSec");
												s.update(true);
											}

										} catch (Exception e) {
											// no Number
											return;
										}

										Location locSign = s.getLocation();
										// Reject Clock already exist
										if (plugin.clockLoc.containsKey(locSign))
											return;
										
										// inc. clock limit
										plugin.clockLimit++;
										
										// check clock limit
										if (plugin.clockLimit >= plugin.getConfig().getInt("Config.Hopper.MaxClock")) {
											// No clock starts, so the count goes back down.
											plugin.clockLimit--;
											// The counter is raised before the check, so with the
											// default MaxClock of 50 the fiftieth clock is refused
											// and at most 49 run at once. Replacing the marker
											// line means this sign no longer matches as a clock.
											s.setLine(0, "§c!CLOCKLIMIT!");
											s.update(true);
											return;
										}
										
										// Set in List									
										plugin.clockLoc.put(locSign, delaySeconds);
										s.setLine(3, "§cCLOCK-ON");
										s.update(true);
										
										new runnableHop(s, locSign, delaySeconds, plugin).execute();
										event.setCancelled(true);
									}
								}
							}
						}
					}
				}
			}

		}
	}

	/**
	 * HIGH priority runs after lower-priority handlers, so a cancellation made by them is seen by
	 * the check below.
	 */
	@EventHandler(priority = EventPriority.HIGH)
	public void onDispenserInteract(BlockDispenseEvent event) {
		if (event.isCancelled()) {
			return;
		}
		
		if (plugin.getConfig().getBoolean("Config.MtpFill.Enable")) {
			Block block = event.getBlock();
			Location loc = block.getLocation();
			try {
				// Dispensers look for a [MtpDisp] sign and droppers for a [MtpDrop] sign, and each
				// is also gated by its own Enable key.
				if (block.getType() == Material.DISPENSER) {
					int posY = loc.getBlockY();
					int posX = loc.getBlockX();
					int posZ = loc.getBlockZ();
					for (int i = 0; i <= 10; i++) {
						Block block2 = loc.getWorld().getBlockAt(posX, posY - i, posZ);
						if (block2.getType() == Material.SIGN_POST || block2.getType() == Material.WALL_SIGN) {
							BlockState bs = block2.getState();
							Sign s = (Sign) bs;
							if (s.getLine(0).equalsIgnoreCase(ChatColor.DARK_BLUE + "[MtpDisp]")) {
								

								if(plugin.getConfig().getBoolean("Config.Dispenser.Enable")) {
									String redpower = s.getLine(2).trim();
									if (s.getLine(1).equalsIgnoreCase(ChatColor.GREEN + "Back")&& redpower.length() == 0 || redpower.equalsIgnoreCase(ChatColor.DARK_BLUE + "ON")) {
										// A clone of the dispensed item is added back and the
										// state is updated, so the block keeps its stock. The
										// first matching sign ends the handler.
										BlockState disp = block.getState();
										((InventoryHolder) disp).getInventory()
										.addItem(new ItemStack[] { new ItemStack(event.getItem().clone()) });
										disp.update();
										return;
									}

								}
							}
						}
					}
				}

				// Runs only when the block is a dropper, using the same eleven-block scan as
				// above.
				if (block.getType() == Material.DROPPER) {
					int posY = loc.getBlockY();
					int posX = loc.getBlockX();
					int posZ = loc.getBlockZ();
					for (int i = 0; i <= 10; i++) {
						Block block2 = loc.getWorld().getBlockAt(posX, posY - i, posZ);
						if (block2.getType() == Material.SIGN_POST || block2.getType() == Material.WALL_SIGN) {
							BlockState bs = block2.getState();
							Sign s = (Sign) bs;
							if (s.getLine(0).equalsIgnoreCase(ChatColor.DARK_BLUE + "[MtpDrop]")) {
								if(plugin.getConfig().getBoolean("Config.Dropper.Enable")) {
									String redpower = s.getLine(2).trim();
									if (s.getLine(1).equalsIgnoreCase(ChatColor.GREEN + "Back")&& redpower.length() == 0 || redpower.equalsIgnoreCase(ChatColor.DARK_BLUE + "ON")) {
										BlockState drop = block.getState();
										((InventoryHolder) drop).getInventory()
										.addItem(new ItemStack[] { new ItemStack(event.getItem().clone()) });
										drop.update();
										return;
									}

								}
							}
						}
					}
				}
			} catch (Exception e) {
				// Any exception in the scan, such as a failed cast, ends the handler without a
				// refill.
				return;
			}

		}

	}

}
