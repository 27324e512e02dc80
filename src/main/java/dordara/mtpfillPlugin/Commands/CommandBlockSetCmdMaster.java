/*
 * Copies the command of a source command block into matching command blocks nearby. The source is
 * the block directly below signLoc, and if it is not a command block, execute does nothing.
 * Otherwise it scans a cube of the given radius around the source. Each command block with a sign
 * in its column headed dark-blue "[MtpFill-S]", whose second line equals line1, receives the
 * copied text. The copy replaces the target's command when the sign's third line is green "Clear"
 * and is appended otherwise.
 */
package dordara.mtpfillPlugin.Commands;

import dordara.mtpfillPlugin.MtpFillCommand;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.CommandBlock;
import org.bukkit.block.Sign;

public class CommandBlockSetCmdMaster {
	MtpFillCommand plugin;
	/**
	 * Used as given for the half-width of the scanned cube.
	 */
	int radius;
	Location signLoc;
	String line1;
	String copyString;

	public CommandBlockSetCmdMaster(String line1, Location signLoc, int radius, MtpFillCommand plugin) {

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

			Block blockCommand = signLoc.getWorld().getBlockAt(signposX, signposY - 1, signposZ);
			if (blockCommand.getState() instanceof CommandBlock) {

				BlockState bs1 = blockCommand.getState();
				CommandBlock sender = (CommandBlock) bs1;
				copyString = sender.getCommand();
			} else {
				// execute returns true whether or not anything was copied.
				return true;
			}

			for (int x = -radius; x <= radius; x++) {
				for (int y = -radius; y <= radius; y++) {
					for (int z = -radius; z <= radius; z++) {

						// The source block itself is excluded by the centre check.
						if (blockCommand.getRelative(x, y, z).getType() == Material.COMMAND && !(x == 0 && y == 0 && z == 0)) {
							Block newBlock = blockCommand.getRelative(x, y, z);

							if (newBlock.getState() instanceof CommandBlock) {

								Location loc = newBlock.getLocation();
								int posY = loc.getBlockY();
								int posX = loc.getBlockX();
								int posZ = loc.getBlockZ();

								int i = 0;
								while (i <= 10) {

									Block block = loc.getWorld().getBlockAt(posX, posY - i, posZ);
									if (block.getType() == Material.SIGN_POST || block.getType() == Material.WALL_SIGN) {

										BlockState bs = block.getState();
										Sign s = (Sign) bs;
										// line1 is matched case-sensitively with equals, while the
										// header is compared ignoring case.
										if (s.getLine(0).equalsIgnoreCase(ChatColor.DARK_BLUE + "[MtpFill-S]") && s.getLine(1).equals(line1)) {
											BlockState bs1 = newBlock.getState();
											CommandBlock sender = (CommandBlock) bs1;
											String a = sender.getCommand();
											if (s.getLine(2).equalsIgnoreCase(ChatColor.GREEN + "Clear")) {
												sender.setCommand(copyString);
												sender.update(true);

											} else {
												// Any third line other than green "Clear" appends:
												// "tp " plus the copied "@p" gives "tp @p".
												sender.setCommand(a + copyString);
												sender.update(true);
											}
										}
									}
									i++;
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			// Failures send no message and still return true.
			return true;
		}
		return true;
	}
}
