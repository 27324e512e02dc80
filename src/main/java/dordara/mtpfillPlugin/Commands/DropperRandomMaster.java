/*
 * Copies the contents of the dropper directly below a sign and spreads them randomly into the
 * other droppers in a cube of the given radius around it. execute snapshots the master's non-null
 * stacks into invData. It then looks, for each dropper in range, for a sign within the ten blocks
 * below that has [MtpFill-S] on its first line and line1 on its second. A matching dropper is
 * cleared if asked and gets a random number of draws from the snapshot. Every path returns true,
 * including when an exception is thrown.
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
import org.bukkit.block.Dropper;
import org.bukkit.block.Sign;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class DropperRandomMaster {
	
	MtpFillCommand plugin;
	int radius;
	Location signLoc;

	String line1;

	int count;
	String copyString;
	ItemStack[] invcopy;

	public DropperRandomMaster
			(String line1, Location signLoc, int radius, MtpFillCommand plugin) {
		this.plugin = plugin;	
		this.radius = radius;
		this.signLoc = signLoc;
		this.line1 = line1;
	}
	public boolean execute() {
	
		try{
		// ************************************************************************************************
		// The sign stands above the master dropper
		// Copy the items of the master dropper into a list
		// Fill the droppers in range randomly with items from that list
		// Line 3 = Clear dropper before fill
		// Line 4 = Upper bound for the random number of items to add

		int signposY = signLoc.getBlockY();
		int signposX = signLoc.getBlockX();
		int signposZ = signLoc.getBlockZ();
		
		Block blockDropper = signLoc.getWorld().getBlockAt(signposX, signposY - 1, signposZ);	
		
		if (blockDropper.getState() instanceof Dropper){
			Dropper dropper = (org.bukkit.block.Dropper) blockDropper.getState();
			// Empty slots come back as null and are skipped below.
			invcopy = dropper.getInventory().getContents().clone();
			for(ItemStack itemStack : invcopy){
				if (itemStack != null){
					ItemMeta meta = itemStack.getItemMeta();
					if (meta == null){
						invData.add(itemStack);
					}
					else {
					itemStack.setItemMeta(meta);
					invData.add(itemStack);
					}
				}
			}
		
		for (int x = -radius; x <= radius; x++){
			for (int y = -radius; y <= radius; y++){
				for (int z = -radius; z <= radius; z++){
					if (blockDropper.getRelative(x, y, z).getType() == Material.DROPPER && !(x == 0 && y == 0 && z == 0)){
						Block newBlock = blockDropper.getRelative(x,y,z);
						if (newBlock.getState() instanceof Dropper){
							Location loc = (newBlock.getLocation());
							int posY = loc.getBlockY();
							int posX = loc.getBlockX();
							int posZ = loc.getBlockZ();
							for (int i = 0; i <= 10; i++){
								Block block = loc.getWorld().getBlockAt(posX, posY - i, posZ);
								if (block.getType() == Material.SIGN_POST || block.getType() == Material.WALL_SIGN){
									BlockState bs = block.getState();
									Sign s = (Sign) bs;
									// The first line ignores case, but the second must match line1
									// exactly.
									if (s.getLine(0).equalsIgnoreCase(ChatColor.DARK_BLUE + "[MtpFill-S]")
											&& s.getLine(1).equals(line1)){
										
										Dropper dropper1 = (org.bukkit.block.Dropper) newBlock.getState();
										Inventory inv = dropper1.getInventory();
										
										String randomDropper = s.getLine(3).replaceAll(" ", "");
										randomDropper = randomDropper.trim();
										if (randomDropper.length() == 0){
											continue;
										}
										try{
										count = Integer.parseInt(randomDropper);
										}catch (NumberFormatException e){
											continue;
										}
										if (count <= 0){
											continue;
										}
										// **********************************************Hauptteil*******************************************
										if (s.getLine(2).equalsIgnoreCase(ChatColor.GREEN + "Clear")){
											inv.clear();
										}
										Random random = new Random();
										// With a bound of 3 the loop below draws 1 to 3 times; an
										// empty master gives no draws.
										int zahl = 0 + random.nextInt(count);
										// The size check keeps nextInt from getting a bound of 0
										// when the master is empty.
										for (int k = 0; k <= zahl && invData.size() > 0; k++){
											int zahlInv = 0 + random.nextInt(invData.size());
											ItemStack newItem = invData.get(zahlInv);
											// A stack equal to one already in the target is not
											// added again, but the draw still counts toward the
											// total.
											if (!inv.contains(newItem)){											
												inv.addItem(newItem);
											}
										}
										
										//Clear and reset
										count = 0;
								}
							}
						}
					}
				}
			}
		}
		}invData.clear();
		return true;
	} else{
		return true;
	}
	}
	catch (Exception e){
		// Errors are dropped without a message and still report success.
		return true;
	}
			 }
	
		/**
		 * The snapshot of the master's stacks, emptied after each scan.
		 */
		ArrayList<ItemStack> invData = new ArrayList<ItemStack>();
}
