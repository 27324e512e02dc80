/*
 * Copies the contents of a master dropper into linked droppers nearby. execute takes the dropper
 * directly below the given sign, snapshots its slots, then scans a cube of the given radius around
 * it. Each other dropper that has a "[MtpFill-S]" sign up to 10 blocks below it, with a second
 * line exactly equal to line1, gets its contents replaced by that snapshot.
 */
package dordara.mtpfillPlugin.Commands;

import dordara.mtpfillPlugin.MtpFillCommand;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Dropper;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class DropperMaster {

	
	MtpFillCommand plugin;
	
	int radius;
	Location signLoc;
	String line1;
	String copyString;
	/**
	 * Snapshot of the master's slots, taken once before the scan so that every target receives the
	 * same contents.
	 */
	ItemStack invcopy[];
	
	public DropperMaster(String line1, Location signLoc, int radius, MtpFillCommand plugin) {

		this.plugin  = plugin;
		this.radius = radius;
		this.signLoc = signLoc;
		this.line1 = line1;
	}
		
	
	public boolean execute() {
		 
		try {
			int signposY = signLoc.getBlockY();
			int signposX = signLoc.getBlockX();
			int signposZ = signLoc.getBlockZ();
	
			// The master must sit directly under the sign; otherwise nothing is changed.
			Block blockDropper = signLoc.getWorld().getBlockAt(signposX, signposY - 1, signposZ);
	
			if (blockDropper.getState() instanceof org.bukkit.block.Dropper) {
				Dropper dropper = (Dropper) blockDropper.getState();
				
				// the master dropper's contents are copied into every linked dropper in range
				invcopy = dropper.getInventory().getContents().clone();	
				
				for (int x = -radius; x <= radius; x++) {
					for (int y = -radius; y <= radius; y++) {
						for (int z = -radius; z <= radius; z++) {
	
							// The master itself, at offset 0,0,0, is skipped.
							if (blockDropper.getRelative(x, y, z).getType() == Material.DROPPER && !(x == 0 && y == 0 && z == 0)) {
								Block newBlock = blockDropper.getRelative(x, y, z);
								if (newBlock.getState() instanceof org.bukkit.block.Dropper) {									
									
									Location loc = newBlock.getLocation();
										
									int posY = loc.getBlockY();
									int posX = loc.getBlockX();
									int posZ = loc.getBlockZ();
									
									for (int i = 0; i <= 10; i++){
										Block block = loc.getWorld().getBlockAt(posX, posY-i, posZ);								
										
										if(block.getType() == Material.SIGN_POST || block.getType() == Material.WALL_SIGN){
											
											
											BlockState bs = block.getState();
											org.bukkit.block.Sign s = (org.bukkit.block.Sign) bs;					
		
											if (s.getLine(0).equalsIgnoreCase(ChatColor.DARK_BLUE + "[MtpFill-S]")) {											
												// Unlike the header check, this comparison is
												// case-sensitive, including any color codes in
												// line1.
												if (s.getLine(1).equals(line1)) {	
													Dropper dropper1 = (Dropper) newBlock.getState();
													Inventory inv = dropper1.getInventory();								
													if (s.getLine(2).equalsIgnoreCase(ChatColor.GREEN + "Clear")) {
														inv.clear();
														inv.setContents(invcopy);
													}
													else {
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
		} catch (Exception e) {

		}
		// Any exception is caught above, and the method still returns true.
		return true;

	}

	
	
}
