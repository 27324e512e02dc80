/*
 * Copies the contents of the chest directly under a sign into every chest within the radius that
 * has, in its column, a dark blue [MtpFill-S] sign whose second line equals the given text. The
 * source contents are read once before the scan, then written to each matching chest. Any
 * exception ends the work quietly, and the method still returns true.
 */
package dordara.mtpfillPlugin.Commands;

import dordara.mtpfillPlugin.MtpFillCommand;

import java.util.Arrays;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Chest;
import org.bukkit.block.Sign;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class ChestMaster {
	MtpFillCommand plugin;
	int radius;
	Location signLoc;
	String line1;
	String copyString;
	ItemStack[] invcopy;

	public ChestMaster(String line1, Location signLoc, int radius,
			MtpFillCommand plugin) {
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
			// The source is the block one below the sign; if it is not a chest, nothing happens.
			Block blockChest = signLoc.getWorld().getBlockAt(signposX,
					signposY - 1, signposZ);
			if (blockChest.getState() instanceof Chest) {

				Chest chest = (Chest) blockChest.getState();

				// The snapshot is taken before any target is written, so every target receives the
				// same contents.
				invcopy = chest.getInventory().getContents().clone();

				// A negative radius runs no iterations.
				for (int x = -radius; x <= radius; x++) {
					for (int y = -radius; y <= radius; y++) {
						for (int z = -radius; z <= radius; z++) {

							if ((blockChest.getRelative(x, y, z).getType() == Material.CHEST)
									|| ((blockChest.getRelative(x, y, z).getType() == Material.TRAPPED_CHEST))
									&& ((x != 0) || (y != 0) || (z != 0))) {
								Block newBlock = blockChest
										.getRelative(x, y, z);

								if (newBlock.getState() instanceof Chest) {
									Location loc = newBlock.getLocation();
									int posY = loc.getBlockY();
									int posX = loc.getBlockX();
									int posZ = loc.getBlockZ();
									// The sign search covers the chest's own block and the ten
									// blocks below it, like the search in the fill command.
									for (int i = 0; i <= 10; i++) {
										// grab the block from coords
										Block block = loc.getWorld()
												.getBlockAt(posX, posY - i, posZ);
										if ((block.getType() == Material.SIGN_POST)
												|| (block.getType() == Material.WALL_SIGN)) {

											BlockState bs = block.getState();
											Sign s = (Sign) bs;

											// The second line is compared with equals, so its case
											// and colour codes must match line1 exactly, unlike
											// the header.
											if (s.getLine(0)
													.equalsIgnoreCase(ChatColor.DARK_BLUE
															+ "[MtpFill-S]")
													&& s.getLine(1).equals(
															line1)) {
												Chest chest1 = (Chest) newBlock
														.getState();
												Inventory inv = chest1
														.getInventory();

												if (s.getLine(2)
														.equalsIgnoreCase(
																ChatColor.GREEN
																		+ "Clear")) {
													// setContents already replaces every slot, so the
													// result is the same with or without clearing first.
													// The copy is cut or padded to the target's size, as
													// a double chest's contents do not fit a single one.
													inv.clear();
													inv.setContents(Arrays.copyOf(invcopy, inv.getSize()));
												} else {

													inv.setContents(Arrays.copyOf(invcopy, inv.getSize()));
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
			// An exception ends the scan early. Chests written before it keep their new contents,
			// and the caller still sees true.
			return true;
		}

	}
}
