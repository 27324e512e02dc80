/*
 * Copies the stacks of the hopper just below a sign into a pool, then hands random stacks from
 * that pool to linked hoppers within radius of it. A target hopper counts as linked when a sign up
 * to 10 blocks below it reads a dark blue [MtpFill-S] and its second line equals line1 exactly.
 * The fourth line of that sign sets how many picks are made. execute returns true in every case,
 * including when an exception is swallowed.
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
import org.bukkit.block.Hopper;
import org.bukkit.block.Sign;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class HopperRandomMaster {

	MtpFillCommand plugin;
	int radius;
	Location signLoc;
	String line1;

	public HopperRandomMaster(String line1, Location signLoc, int radius,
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
			// The source hopper is the block directly under the sign; if there is no hopper there,
			// nothing happens.
			Block blockHopper = signLoc.getWorld().getBlockAt(signposX,
					signposY - 1, signposZ);
			if (!(blockHopper.getState() instanceof Hopper)) {
				return true;
			}
			Hopper hopper = (Hopper) blockHopper.getState();
			// Only non-empty slots are pooled. If the source hopper is empty, invData is empty and
			// no picks are made.
			invcopy = hopper.getInventory().getContents().clone();
			for (ItemStack itemStack : invcopy) {
				if (itemStack == null) {
					continue;
				} else {
					ItemMeta meta = itemStack.getItemMeta();
					if (meta == null) {
						invData.add(itemStack);
					} else {
						itemStack.setItemMeta(meta);
						invData.add(itemStack);
					}
				}
			}
			for (int x = -radius; x <= radius; x++) {
				for (int y = -radius; y <= radius; y++) {
					for (int z = -radius; z <= radius; z++) {
						if (blockHopper.getRelative(x, y, z).getType() != Material.HOPPER) {
							continue;
						}
						if (x == 0 && y == 0 && z == 0) {
							continue;
						}
						Block newBlock = blockHopper.getRelative(x, y, z);
						if (!(newBlock.getState() instanceof Hopper)) {
							continue;
						}
						Location loc = newBlock.getLocation();
						int posY = loc.getBlockY();
						int posX = loc.getBlockX();
						int posZ = loc.getBlockZ();
						for (int i = 0; i <= 10; i++) {
							Block block = loc.getWorld().getBlockAt(posX,
									posY - i, posZ);
							if (block.getType() != Material.SIGN_POST
									&& block.getType() != Material.WALL_SIGN) {
								continue;
							}
							BlockState bs = block.getState();
							Sign s = (Sign) bs;
							if (!s.getLine(0).equalsIgnoreCase(ChatColor.DARK_BLUE+"[MtpFill-S]")) {
								continue;
							}
							// The second line must match line1 exactly, case and colour included,
							// which ties target signs to this master sign.
							if (!s.getLine(1).equals(line1)) {
								continue;
							}
							Hopper hopper1 = (Hopper) newBlock.getState();
							Inventory inv = hopper1.getInventory();
							String randomHopper = s.getLine(3).replaceAll(" ",
									"").trim();
							if (randomHopper.length() == 0) {
								continue;
							} else {
								try {
									count = Integer
											.parseInt(randomHopper);
								} catch (NumberFormatException e) {
									continue;
								}
								// nextInt(count) combined with k <= zahl gives 1 to count picks,
								// so "3" yields up to 3 picks.
								if (count <= 0) {
									continue;
								}
								if (s.getLine(2).equalsIgnoreCase(
										ChatColor.GREEN + "Clear")) {
									inv.clear();
								}
								Random random = new Random();
								int zahl = 0 + random.nextInt(count);
								// A pick can repeat, and it is skipped when the target already
								// holds a matching stack, so a hopper may end up with fewer new
								// stacks than picks.
								for (int k = 0; k <= zahl && invData.size() > 0; k++) {
									int zahlInv = 0 + random.nextInt(invData
											.size());
									ItemStack newItem = invData.get(zahlInv);
									if (!inv.contains(newItem)) {
										inv.addItem(newItem);
									}
								}
							}

							count = 0;
						}
					}
				}
			}
			// The pool is emptied so that a later call on the same instance rebuilds it from the
			// hopper's current contents.
			invData.clear();
		} catch (Exception e) {
			return true;
		}
		return true;
	}

	String copyString;
	ArrayList<ItemStack> invData = new ArrayList<ItemStack>();
	ItemStack[] invcopy;
	int count = 0;
}
