/*
 * Spreads random picks from a source dispenser's contents into other dispensers near it. The
 * source is the block directly below the given sign location, and its non-null stacks are
 * collected into invData before the scan. A dispenser in the radius cube, other than the source,
 * qualifies when a "[MtpFill-S]" sign up to 10 blocks below it has a second line exactly equal to
 * line1. Each such dispenser gets 1 up to the sign's count of random picks. Every path returns
 * true, including when an exception stops the scan.
 */
package dordara.mtpfillPlugin.Commands;

import dordara.mtpfillPlugin.MtpFillCommand;

import java.util.ArrayList;
import java.util.Random;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Dispenser;
import org.bukkit.block.Sign;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class DispenserRandomMaster {
	
	MtpFillCommand plugin;
	
	public DispenserRandomMaster(String line1, Location signLoc, int radius, MtpFillCommand plugin) {
		this.plugin = plugin;
		this.radius = radius;
		this.signLoc = signLoc;
		this.line1 = line1;
	}
	
	public boolean execute() {
		try {
			int signposY = signLoc.getBlockY();
			int signposX = signLoc.getBlockX(); 
			int signposZ = signLoc.getBlockZ();
			Block blockDispenser = signLoc.getWorld().getBlockAt(signposX,(signposY - 1), signposZ);
			  
			if(blockDispenser.getState() instanceof Dispenser) {  
				Dispenser dispenser = (Dispenser) blockDispenser.getState();
				// Null slots are left out, so a source holding nothing gives an empty invData and
				// no picks in any target.
				invcopy = dispenser.getInventory().getContents().clone(); 
				for(ItemStack is : invcopy) {
					if(is != null) {
						ItemMeta meta = is.getItemMeta();
						if(meta == null) {
							invData.add(is);
						} else {
							// Both branches add the stack; when meta exists it is read and written
							// back onto the same stack first.
							is.setItemMeta(meta);
							invData.add(is);
						}
					}
				}
			} else {
				return true;
			}
			
			for(int x = -radius; x <= radius; x++) {
				for(int y = -radius; y <= radius; y++) {
					for(int z = -radius; z <= radius; z++) {
						if(blockDispenser.getRelative(x, y, z).getType() == Material.DISPENSER) {
							if(x != 0 || y != 0 || z != 0) {
								Block newBlock = blockDispenser.getRelative(x, y, z);
							    if(newBlock.getState() instanceof Dispenser) {
							    	Location loc = newBlock.getLocation();
							    	int posY = loc.getBlockY();
								    int posX = loc.getBlockX(); 
								    int posZ = loc.getBlockZ();
							    	// i = 0 is the dispenser's own block, so signs 1 to 10 blocks
							    	// below count, and each matching sign runs its own picks.
							    	for(int i = 0; i <= 10; i++) {
							    		Block block =  loc.getWorld().getBlockAt(posX,(posY - i), posZ);
							    		if(block.getType() == Material.SIGN_POST || block.getType() == Material.WALL_SIGN) {
							    			BlockState bs = block.getState();
										    Sign s = ((Sign) bs);
										    if(s.getLine(0).equalsIgnoreCase(ChatColor.DARK_BLUE + "[MtpFill-S]")) {
										    	if(s.getLine(1).equals(line1)) {
										    		Dispenser dispenser = (Dispenser) newBlock.getState();
											    	Inventory inv = dispenser.getInventory();
											    	String randomDispenser = s.getLine(3).replaceAll(" ", "").trim();
											    	if(randomDispenser.length() == 0) {
											    		continue;
											    	} else {
											    		try {
											    			count = Integer.parseInt(randomDispenser);
											    		} catch(NumberFormatException e) {
											    			continue;
											    		}
											    		if(count <= 0) {
											    			continue;
											    		}
											    		// Line 4 is parsed before Clear is checked, so a
											    		// sign without a valid count leaves the inventory
											    		// untouched; so does a count of 0 or less.
											    		if(s.getLine(2).equalsIgnoreCase(ChatColor.GREEN + "Clear")) {
											    			inv.clear();
											    		} 
											    		Random random = new Random();
											    		// k runs from 0 through zahl. For example, with "3"
											    		// on the sign this gives 1 to 3 draws. An empty
											    		// source gives none.
											    		int zahl = 0 + random.nextInt(count);
											    		for(int k = 0; k <= zahl && invData.size() > 0; k++) {
											    			// Picks draw with replacement from invData, so the
											    			// same stack can be chosen more than once.
											    			int zahlInv = 0 + random.nextInt(invData.size());
											    			ItemStack newItem = invData.get(zahlInv);
								    						// A pick the target inventory already contains is
								    						// not added, so repeated picks, or a target that
								    						// already holds the stack, can leave fewer new items
								    						// than draws.
								    						if(!inv.contains(newItem) == true) {
								    							inv.addItem(newItem);
								    						}
											    		}
											    		// Reset so each sign's value stands on its own.
											    		count = 0;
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
			// invData is an instance field, emptied so a later call collects the source contents
			// afresh.
			invData.clear();
			return true;
		} catch(Exception e) {
			
		}
		
		return true;
	}
	int radius;
	String line1;
	Location signLoc;
	String copyString;
	ItemStack[] invcopy;
	int count; 
	ArrayList<ItemStack> invData = new ArrayList<ItemStack>();
}
