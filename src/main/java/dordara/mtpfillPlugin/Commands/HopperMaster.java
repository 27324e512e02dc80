/*
 * Copies the contents of the hopper directly under a sign at signLoc into other hoppers within
 * radius of it. The only targets are hoppers whose own block or one of the ten blocks below holds
 * a sign with the DARK_BLUE [MtpFill-S] marker and a second line exactly equal to line1. The
 * source contents are snapshotted once into invcopy before the cube scan, so every target receives
 * the same array.
 */
package dordara.mtpfillPlugin.Commands;

import dordara.mtpfillPlugin.MtpFillCommand;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Hopper;
import org.bukkit.block.Sign;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class HopperMaster {
	MtpFillCommand plugin;

	int radius;

	Location signLoc;

	String line1;

	String copyString;

	ItemStack[] invcopy;

	public HopperMaster(String line1, Location signLoc, int radius, MtpFillCommand plugin) {
		this.plugin = plugin;
		this.radius = radius;
		this.signLoc = signLoc;
		this.line1 = line1;
	}

	/**
	 * Always returns true: a missing source hopper ends without changes, and any exception is
	 * dropped without a message.
	 */
	public boolean execute() 
	{
		try{
			int signposY = signLoc.getBlockY();
			int signposX = signLoc.getBlockX();
			int signposZ = signLoc.getBlockZ();
			Block blockHopper = signLoc.getWorld().getBlockAt(signposX, signposY-1, signposZ);

			if (blockHopper.getState() instanceof Hopper) 
			{
				Hopper hopper = (Hopper) blockHopper.getState();
				invcopy = (ItemStack[]) hopper.getInventory().getContents().clone();

				for (int x = -this.radius; x <= this.radius; x++)
				{
					for (int y = -this.radius; y <= this.radius; y++)
					{
						for (int z = -this.radius; z <= this.radius; z++)
						{
							// The source hopper at offset zero is skipped; radius 2 checks 5 × 5 ×
							// 5 = 125 positions.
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
									for (int i =0; i <= 10;i++){
										Block block = loc.getWorld().getBlockAt(posX, posY-i, posZ);
										if ((block.getType() == Material.SIGN_POST)||(block.getType() == Material.WALL_SIGN)){
											BlockState bs = block.getState();
											Sign s = (Sign) bs;
											// The line1 test is case sensitive, unlike the marker
											// test.
											if ((s.getLine(0).equalsIgnoreCase(ChatColor.DARK_BLUE+"[MtpFill-S]"))&&(s.getLine(1).equals(line1))){
												Hopper hopper1 = (Hopper) newBlock.getState();
												Inventory inv = hopper1.getInventory();
												// Both branches end in setContents, which replaces
												// the target's whole inventory with the snapshot.
												if (s.getLine(2).equalsIgnoreCase(ChatColor.GREEN+"Clear")){
													inv.clear();
													inv.setContents(invcopy);
												}
												else{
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
			return true;
		}

		catch(Exception e)
		{
		}
		return true;
	}
}
