/*
 * Copies random items from a source chest into nearby chests that carry a matching control sign.
 * The constructor stores the sign's location, radius and second line. execute reads the chest
 * directly below that sign and collects its non-null stacks into invData. It then scans a cube of
 * the given radius around the source chest. Each chest there with a sign up to ten blocks below
 * that reads dark-blue "[MtpFill-S]" and has exactly line1 on its second line gets random picks
 * from that collection.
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
import org.bukkit.block.Chest;
import org.bukkit.block.Sign;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ChestRandomMaster {
	
	MtpFillCommand plugin;
	
	
	public ChestRandomMaster(String line1, Location signLoc, int radius, MtpFillCommand plugin) {
		this.plugin = plugin;
		this.radius	= radius;
		this.signLoc = signLoc;
		this.line1	= line1;
	}
	
	public boolean execute() {
		try {
			int signposY = this.signLoc.getBlockY();
			int signposX = this.signLoc.getBlockX();
			int signposZ = this.signLoc.getBlockZ();
			Block blockChest = signLoc.getWorld().getBlockAt(signposX,
					signposY - 1, signposZ);
			// Without a chest under the sign there is nothing to copy, and the call still returns
			// true.
			if (!(blockChest.getState() instanceof Chest)) {
				return true;
			}
			Chest chest = (Chest) blockChest.getState();
			this.invcopy = chest.getInventory().getContents().clone();
			// Empty slots are null and are skipped. Each remaining stack is collected whether or
			// not it has meta.
			for(ItemStack itemStack : this.invcopy){
				if(itemStack!= null){
					ItemMeta meta = itemStack.getItemMeta();
					if(meta == null) {
						this.invData.add(itemStack);
					} else {
					itemStack.setItemMeta(meta);
					this.invData.add(itemStack);
					}
				}
			}
			
			
			for (int x = -this.radius; x <= this.radius; x++) {
					for (int y = -this.radius; y <= this.radius; y++) {
						for (int z = -this.radius; z <= this.radius; z++) {
							// The source chest at the origin is never a target.
							if ((blockChest.getRelative(x, y, z).getType() == Material.CHEST
									|| blockChest.getRelative(x, y, z).getType() == Material.TRAPPED_CHEST)
											&& (x != 0 || y != 0 || z != 0)) {
	
								Block newBlock = blockChest.getRelative(x, y, z);
	
								if (newBlock.getState() instanceof Chest) {
	
									Location loc = newBlock.getLocation();
									// look for a control sign up to 10 blocks below the chest
	
									int posY = loc.getBlockY();
									int posX = loc.getBlockX();
									int posZ = loc.getBlockZ();
	
									for (int i = 0; i <= 10; i++) {
										Block block = loc.getWorld().getBlockAt(
												posX, posY - i, posZ);
										if (block.getType() == Material.SIGN_POST
												|| block.getType() == Material.WALL_SIGN) {
											BlockState bs = block.getState();
											Sign s = (Sign) bs;
	
											if (s.getLine(0).equalsIgnoreCase(
													ChatColor.DARK_BLUE
															+ "[MtpFill-S]")
													&& s.getLine(1).equals(
															this.line1)) {
												
											Chest chest1 = (Chest) newBlock
													.getState();
											Inventory inv = chest1
													.getInventory();
											String randomChest;
											randomChest = s.getLine(3)
													.replaceAll(" ", "").trim();
											if (randomChest.length() != 0) {
												
												try {
												this.count = Integer
														.parseInt(randomChest);
												} catch (NumberFormatException ee) {
													continue;
												}
												// A count of 0 or less is no count either.
												if (this.count <= 0) {
													continue;
												}
	
													if (s.getLine(2).equalsIgnoreCase(
															ChatColor.GREEN + "Clear")) {
														inv.clear();
													}
													
													Random random = new Random();
													int zahl = (0 + random
															.nextInt(this.count));
													
													// This loop runs from 0 to zahl inclusive, so there
													// are 1 to count adds; an empty source chest adds
													// nothing.
													for (int k = 0; k <= zahl && this.invData.size() > 0; k++) {
														// Picks are made with replacement, so the same
														// source stack can be drawn again. A stack the
														// target already holds is skipped, so some adds
														// place nothing.
														int zahlInv = (0 + random.nextInt(this.invData.size()));
														ItemStack newItem = this.invData.get(zahlInv);
														if(!inv.contains(newItem)) {
														inv.addItem(newItem);
														}
													}
												
												this.count = 0;
											}
										}
									}
								}
								
							}
						}
					}
				}
			}
			// invData is emptied so a later call on this object starts from a fresh snapshot.
			this.invData.clear();
			return true;
	} catch (Exception e) {
		// Failures are swallowed without any message, and the call still reports true.
		return true;
	}
}
		
	
	
	int count = 0;
	int radius;
	Location signLoc;
	String line1;
	String copyString;
	ItemStack[] invcopy;
	ArrayList<ItemStack> invData = new ArrayList<ItemStack>();
	
}
