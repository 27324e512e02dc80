/*
 * Watches redstone changes on sign blocks and, when the MtpFill option is on in config, recolours
 * the first line of the plugin's sign types. A powered sign goes from dark blue to red, and an
 * unpowered one goes back to dark blue. [MtpDisp] and [MtpDrop] signs also swap their third line
 * between ON and OFF. [MtpHopClock] signs are left alone while their fourth line reads red
 * CLOCK-ON, and each change is written straight back to the sign in the world.
 */
package dordara.mtpfillPlugin.AllListener;

import dordara.mtpfillPlugin.MtpFillCommand;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockRedstoneEvent;

public class MtpRedstoneListener implements Listener {
	public MtpFillCommand plugin;

	/**
	 * The listener registers itself with the plugin manager here, so building the object is enough
	 * for the handler below to start receiving events.
	 */
	public MtpRedstoneListener(MtpFillCommand plugin) {
		this.plugin = plugin;
		this.plugin.getServer().getPluginManager().registerEvents(this, plugin);
	}

	@EventHandler(priority = EventPriority.NORMAL)
	public void onPlayerRedStone(BlockRedstoneEvent event) {

		Block b = event.getBlock();
		// A missing key reads as false, so the handler does nothing until the option is set to
		// true.
		if (plugin.getConfig().getBoolean("Config.MtpFill.Enable") == false) {
			return;
		}

		if ((b.getType() == Material.SIGN_POST)
				|| (b.getType() == Material.WALL_SIGN)) {
			// The cast holds because the type test just above lets only the two sign materials
			// through.
			Sign s = (Sign) event.getBlock().getState();
			Location loc = b.getLocation();

			// Both locations come from the same block, so the distance is zero and this test
			// passes for every sign.
			if (s.getLocation().distance(loc) < 1.0D) {
				// Power is read from the block itself, and the event's old and new current values
				// are not consulted.
				boolean powered = event.getBlock().isBlockIndirectlyPowered();
				if (powered) {
					// Matching ignores case but needs the colour prefix, so a header typed without
					// dark blue is never toggled.
					if ((s.getLine(0).equalsIgnoreCase(ChatColor.DARK_BLUE
							+ "[MtpHop]"))
							|| (s.getLine(0)
									.equalsIgnoreCase(ChatColor.DARK_BLUE
											+ "[MtpChest]"))
							|| (s.getLine(0)
									.equalsIgnoreCase(ChatColor.DARK_BLUE
											+ "[MtpCmdBlock]"))
							|| (s.getLine(0)
									.equalsIgnoreCase(ChatColor.DARK_BLUE
											+ "[MtpFill]"))
							|| (s.getLine(0)
									.equalsIgnoreCase(ChatColor.DARK_BLUE
											+ "[MtpDChest]"))
							|| (s.getLine(0)
									.equalsIgnoreCase(ChatColor.DARK_BLUE
											+ "[MtpFill-S]"))
							|| (s.getLine(0)
									.equalsIgnoreCase(ChatColor.DARK_BLUE
											+ "[MtpFill-M]"))) {
						// ChatColor.DARK_BLUE renders as §1 and RED as §c, so "§1[MtpFill]"
						// becomes "§c[MtpFill]", the form the unpowered branch below looks for.
						// update(true) forces the change onto the block.
						s.setLine(0, s.getLine(0).replace("§1", "§c"));
						s.update(true);
					} else if (((s.getLine(0).equalsIgnoreCase(ChatColor.DARK_BLUE
							+ "[MtpDisp]")) || (s.getLine(0)
							.equalsIgnoreCase(ChatColor.DARK_BLUE + "[MtpDrop]")))
							&& ((s.getLine(2).equalsIgnoreCase(ChatColor.DARK_BLUE + "ON")))) {
						s.setLine(0, s.getLine(0).replace("§1", "§c"));
						// Only a third line of exactly dark blue ON is flipped, giving red OFF,
						// which the unpowered branch turns back.
						s.setLine(2, s.getLine(2).replace("§1ON", "§cOFF"));
						s.update(true);
					} else if (s.getLine(0).equalsIgnoreCase(ChatColor.DARK_BLUE
							+ "[MtpHopClock]")) {
						// A running clock keeps its colour while the power changes.
						if (s.getLine(3).equalsIgnoreCase(
								ChatColor.RED + "CLOCK-ON")) {
							return;
						}

						s.setLine(0, s.getLine(0).replace("§1", "§c"));
						s.update(true);
					}
				}

				if (!powered) {
					if ((s.getLine(0).equalsIgnoreCase(ChatColor.RED
							+ "[MtpHop]"))
							|| (s.getLine(0).equalsIgnoreCase(ChatColor.RED
									+ "[MtpChest]"))
							|| (s.getLine(0).equalsIgnoreCase(ChatColor.RED
									+ "[MtpCmdBlock]"))
							|| (s.getLine(0).equalsIgnoreCase(ChatColor.RED
									+ "[MtpFill]"))
							|| (s.getLine(0).equalsIgnoreCase(ChatColor.RED
									+ "[MtpDChest]"))
							|| (s.getLine(0).equalsIgnoreCase(ChatColor.RED
									+ "[MtpFill-S]"))
							|| (s.getLine(0).equalsIgnoreCase(ChatColor.RED
									+ "[MtpFill-M]"))) {
						s.setLine(0, s.getLine(0).replace("§c", "§1"));
						s.update(true);
					} else if (s.getLine(0).equalsIgnoreCase(ChatColor.RED
							+ "[MtpHopClock]")) {
						if (s.getLine(3).equalsIgnoreCase(
								ChatColor.RED + "CLOCK-ON")) {
							return;
						}
						s.setLine(0, s.getLine(0).replace("§c", "§1"));
						s.update(true);

					} else if (((s.getLine(0).equalsIgnoreCase(ChatColor.RED
							+ "[MtpDisp]")) || (s.getLine(0)
							.equalsIgnoreCase(ChatColor.RED + "[MtpDrop]")))
							&& ((s.getLine(2).equalsIgnoreCase(ChatColor.RED + "OFF")))) {
						// This reverses the powered branch: a red header and a red OFF become dark
						// blue and ON again.
						s.setLine(0, s.getLine(0).replace("§c", "§1"));
						s.setLine(2, s.getLine(2).replace("§cOFF", "§1ON"));

						s.update(true);
					}

				}

			}
		}
	}
}
