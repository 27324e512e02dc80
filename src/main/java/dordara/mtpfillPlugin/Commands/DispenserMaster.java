/*
 * Copies a source dispenser's inventory into other dispensers near it. The source is the block
 * directly below the given sign location. Its contents are cloned once into invcopy before the
 * scan. A dispenser in the radius cube gets that array when a sign up to 10 blocks below it has
 * the dark-blue "[MtpFill-S]" tag and a second line exactly equal to line1. execute returns true
 * on every path, including when an exception stops the scan.
 */
package dordara.mtpfillPlugin.Commands;

import dordara.mtpfillPlugin.MtpFillCommand;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Dispenser;
import org.bukkit.block.Sign;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class DispenserMaster {
	
	MtpFillCommand plugin;
	
	public DispenserMaster(String line1, Location signLoc, int radius, MtpFillCommand plugin) {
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
			// The source must sit exactly one block under the sign; anything else returns at once
			// without touching other blocks.
			Block blockDispenser = signLoc.getWorld().getBlockAt(signposX,(signposY - 1), signposZ);
			  
			if(blockDispenser.getState() instanceof Dispenser) {  
			    Dispenser dispenser = (Dispenser) blockDispenser.getState();
			    invcopy = dispenser.getInventory().getContents().clone(); 
			} else {
				return true;
			}
			
			// With radius 2 the cube spans 5 by 5 by 5 blocks centred on the source, and the
			// source itself is skipped by the offset check below.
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
							    	// i starts at 0, the dispenser's own block, so signs count
							    	// from 1 to 10 blocks under it; several matching signs under
							    	// one dispenser each apply the copy again.
							    	for(int i = 0; i <= 10; i++) {
							    		Block block =  loc.getWorld().getBlockAt(posX,(posY - i), posZ);
							    		if(block.getType() == Material.SIGN_POST || block.getType() == Material.WALL_SIGN) {
							    			BlockState bs = block.getState();
										    Sign s = ((Sign) bs);
										    if(s.getLine(0).equalsIgnoreCase(ChatColor.DARK_BLUE + "[MtpFill-S]")) {
										    	if(s.getLine(1).equals(line1)) {
										    		Dispenser dispenser = (Dispenser) newBlock.getState();
											    	Inventory inv = dispenser.getInventory();
										    		if(s.getLine(2).equalsIgnoreCase(ChatColor.GREEN + "Clear")) {
											    		inv.clear();
											    		inv.setContents(invcopy);
										    		} else {
											    		inv.setContents(invcopy);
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
			return true;
		} catch(Exception e) {
			return true;
		}
	}
	
	int radius;
	String line1;
	Location signLoc;
	String copyString;
	ItemStack[] invcopy;
}
