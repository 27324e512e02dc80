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

/**
 * Copies the contents of the chest directly under a master sign into random chests within the
 * radius. Only chests with an "[MtpFill-S]" sign whose second line matches line1 are used.
 */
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
			// The source chest must sit one block below the sign; otherwise nothing happens.
			Block blockChest = signLoc.getWorld().getBlockAt(signposX,
					signposY - 1, signposZ);
			if (!(blockChest.getState() instanceof Chest)) {
				return true;
			}
			Chest chest = (Chest) blockChest.getState();
			// clone copies only the array, so invData holds the same ItemStack objects that are in
			// the source chest.
			this.invcopy = chest.getInventory().getContents().clone();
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
							// Operator precedence excludes only a trapped chest at the origin. The
							// source chest itself can be a target when its own column has a
							// matching sign.
							if (blockChest.getRelative(x, y, z).getType() == Material.CHEST
									|| blockChest.getRelative(x, y, z).getType() == Material.TRAPPED_CHEST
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
											Block Sign1 = loc.getWorld()
													.getBlockAt(posX, posY - i,
															posZ);
											BlockState bs = Sign1.getState();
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
												this.integerOkay = Integer
														.parseInt(randomChest);
												} catch (NumberFormatException ee) {
													continue;
												}
	
													if (s.getLine(2).equalsIgnoreCase(
															ChatColor.GREEN + "Clear")) {
														inv.clear();
													}
													
													Random random = new Random();
													// An empty source chest makes nextInt(0) throw, and
													// the outer catch ends the command.
													int zahl = (0 + random
															.nextInt(this.integerOkay));
													
													// Unlike ChestRandom, this loop runs from 0 to zahl
													// inclusive, so there are 1 to count adds. A count
													// of 0 or less still throws.
													for (int k = 0; k <= zahl; k++) {
														int zahlInv = (0 + random.nextInt(this.invData.size()));
														ItemStack newItem = this.invData.get(zahlInv);
														// The contains check only skips a stack equal in
														// type, meta and amount, so a draw that is already
														// present is not added again.
														if(!inv.contains(newItem)) {
														inv.addItem(newItem);
														}
													}
												
												this.integerOkay = 0;
											}
										}
									}
								}
								
							}
						}
					}
				}
			}
			this.invData.clear();
			return true;
	} catch (Exception e) {
		return true;
	}
}
		
	
	
	int integerOkay = 0;
	int radius;
	Location signLoc;
	String line1;
	String copyString;
	ItemStack[] invcopy;
	ArrayList<ItemStack> invData = new ArrayList<ItemStack>();
	
}
