/*
 * Copies the record playing in a master jukebox to slave jukeboxes around it. The master is the
 * block directly under the sign at signLoc, and its record is read once into platte. Every jukebox
 * in the cube of the given radius around the master is then checked for a dark blue [MtpFill-S]
 * sign at or up to ten blocks below it whose second line equals line1. Each match gets the
 * master's record. Every path returns true, including a missing master and a caught exception.
 */
package dordara.mtpfillPlugin.Commands;

import dordara.mtpfillPlugin.MtpFillCommand;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Jukebox;
import org.bukkit.block.Sign;

public class JukeBoxSetRecordMaster {
	MtpFillCommand plugin;

	int radius;
	Location signLoc;
	/**
	 * This is compared case-sensitively with each slave sign's second line, so it is what pairs a
	 * master with its slaves.
	 */
	String line1;

	Material platte;

	public JukeBoxSetRecordMaster(String line1, Location signLoc, int radius, MtpFillCommand plugin) {
		this.plugin = plugin;
		this.radius = radius;
		this.signLoc = signLoc;
		this.line1 = line1;
	}

	public boolean execute() {
		try {
			int signposY = this.signLoc.getBlockY();
			int signposX = this.signLoc.getBlockX();
			int signposZ = this.signLoc.getBlockZ();
			// The master must sit exactly one block below the sign, or the method returns without
			// changing anything.
			Block blockJukebox = this.signLoc.getWorld().getBlockAt(signposX, signposY - 1, signposZ);
			if ((blockJukebox.getState() instanceof Jukebox)) {
				BlockState bs1 = blockJukebox.getState();
				Jukebox jb = (Jukebox) bs1;

				// The record is read once before the scan, so every slave gets the same value even
				// if the master changes meanwhile.
				this.platte = jb.getPlaying();

				for (int x = -this.radius; x <= this.radius; x++) {
					for (int y = -this.radius; y <= this.radius; y++) {
						for (int z = -this.radius; z <= this.radius; z++) {
							if (blockJukebox.getRelative(x, y, z).getType() == Material.JUKEBOX) {

								if ((x != 0) || (y != 0) || (z != 0)) {
									Block newBlock = blockJukebox.getRelative(x, y, z);
									if ((newBlock.getState() instanceof Jukebox)) {
										Location loc = newBlock.getLocation();

										int posY = loc.getBlockY();
										int posX = loc.getBlockX();
										int posZ = loc.getBlockZ();

										for (int i = 0; i <= 10; i++) {
											Block block = loc.getWorld().getBlockAt(posX, posY - i, posZ);
											if ((block.getType() == Material.SIGN_POST)
													|| (block.getType() == Material.WALL_SIGN)) {
												BlockState bs = block.getState();
												Sign s = (Sign) bs;
												if ((s.getLine(0)
														.equalsIgnoreCase(ChatColor.DARK_BLUE + "[MtpFill-S]"))
														&& (s.getLine(1).equals(this.line1))) {

													BlockState bs2 = newBlock.getState();
													Jukebox jb1 = (Jukebox) bs2;
													// As in the per-player command, a green Clear third
													// line keeps the disc in place, and any other text
													// ejects it before the new record is set.
													if (!(s.getLine(2).equalsIgnoreCase(ChatColor.GREEN + "Clear"))) {
														jb1.eject();
													}
													jb1.setPlaying(this.platte);
												}
											}
										}
									}
								}
							}
						}
					}
				}

			} else {
				return true;
			}
		} catch (Exception e) {
			return true;
		}
		return true;
	}
}
