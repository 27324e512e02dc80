/*
 * Turns right-clicks on buttons, pressure plates and levers, or stepping on them, into fill
 * operations set up by signs under the trigger block. After checking the config switch, the action
 * and the block type, the handler walks down the block's column looking for signs. It compares
 * their lines with the exact colour-prefixed text that MtpPlayerInteractSignListener writes. A
 * "[MtpFill]" sign has the player run an "mtpfill" command with the sign's radius. A "[MtpFill-M]"
 * sign builds one of the Commands master objects and executes it directly.
 */
package dordara.mtpfillPlugin.AllListener;

import dordara.mtpfillPlugin.Commands.ChestMaster;
import dordara.mtpfillPlugin.Commands.ChestRandomMaster;
import dordara.mtpfillPlugin.Commands.CommandBlockSetCmdMaster;
import dordara.mtpfillPlugin.Commands.DispenserMaster;
import dordara.mtpfillPlugin.Commands.DispenserRandomMaster;
import dordara.mtpfillPlugin.Commands.DropperMaster;
import dordara.mtpfillPlugin.Commands.DropperRandomMaster;
import dordara.mtpfillPlugin.Commands.HopperMaster;
import dordara.mtpfillPlugin.Commands.HopperRandomMaster;
import dordara.mtpfillPlugin.Commands.JukeBoxSetRecordMaster;
import dordara.mtpfillPlugin.MtpFillCommand;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

public class MtpPlayerInteractButtonListener implements Listener {

	/**
	 * Plugin instance that supplies the config, the server handle and the owner for permission
	 * attachments, and is passed to every master object.
	 */
	public MtpFillCommand plugin;

	public MtpPlayerInteractButtonListener(MtpFillCommand instance) {
		this.plugin = instance;
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
	}

	/**
	 * HIGH priority runs after LOWEST, LOW and NORMAL handlers, so the cancellation check below
	 * sees what those handlers decided.
	 */
	@EventHandler(priority = EventPriority.HIGH)
	public void onPlayerInteractButton(PlayerInteractEvent event) {

		Player eventPlayer = event.getPlayer();

		// Read on every event; Bukkit's getBoolean yields false for a missing key, so the feature
		// stays off until the config enables it.
		if (!plugin.getConfig().getBoolean("Config.MtpFill.Enable")) {
			return;
		}

		// PHYSICAL is how stepping on a pressure plate arrives; left clicks and clicks on air are
		// ignored.
		if (!(event.getAction() == Action.RIGHT_CLICK_BLOCK || event.getAction() == Action.PHYSICAL)) {
			return;
		}

		Block but = event.getClickedBlock();

		if ((event.isCancelled())) {
			return;
		}

		if ((but == null)) {
			return;
		}

		if ((!event.hasBlock())) {
			return;
		}

		// Only buttons, pressure plates and levers can trigger a scan; these are the legacy Bukkit
		// material names.
		if (!((but.getType() == Material.STONE_BUTTON || but.getType() == Material.WOOD_BUTTON)
				|| (but.getType() == Material.STONE_PLATE || but.getType() == Material.WOOD_PLATE
						|| but.getType() == Material.LEVER))) {
			return;
		}

		final Location loc = but.getLocation();
		int posY = loc.getBlockY();
		int posX = loc.getBlockX();
		int posZ = loc.getBlockZ();

		// Scan the button's block and the ten blocks below it for control signs
		for (int i = 0; i <= 10; i++) {
			// At i = 0 this is the trigger block itself, so for a button at y=64 the signs found
			// are at y=63 down to y=54. The scan carries on past a sign that fired, so several
			// stacked signs can each run.
			final Block block = loc.getWorld().getBlockAt(posX, posY - i, posZ);
			if (!(block.getType() == Material.SIGN_POST || block.getType() == Material.WALL_SIGN)) {
				continue;
			}

			final BlockState bs = block.getState();
			// The type check above ensures the block state is a Sign.
			final Sign s = (Sign) bs;

			// [MtpFill]
			if ((s.getLine(0).equalsIgnoreCase(ChatColor.DARK_BLUE + "[MtpFill]")
					&& s.getLine(1).equalsIgnoreCase(ChatColor.GREEN + "Radius"))) {
				try {
					final String line3 = s.getLine(3).trim();
					final int radius = Integer.parseInt(line3);

					// Valid radii run from 2 to the smaller of MaxRadius and 100. If MaxRadius is
					// 50, a sign reading 150 is rewritten to "2", the handler returns without
					// running anything, and the next press uses radius 2. A missing MaxRadius
					// reads as 0, which resets every radius.
					if ((radius <= 1)) {
						s.setLine(3, "2");
						// Forcing the update writes the corrected line back even if the block
						// state has changed.
						s.update(true);
						return;
					} else if ((radius > plugin.getConfig().getInt("Config.MtpFill.MaxRadius"))
							|| (radius > 100)) {
						s.setLine(3, "2");
						s.update(true);
						return;
					}

					if (s.getLine(2).equalsIgnoreCase(ChatColor.GREEN + "ChestRandom")) {
						// The permission attachment expires after 10 ticks. performCommand runs
						// the command straight away, so the command sees the permission while it
						// executes.
						eventPlayer.addAttachment(plugin, "mtpfill_chest", true, 10);
						eventPlayer.performCommand("mtpfill chest random " + radius);
						// Cancelling stops the normal block interaction. The loop still goes on to
						// lower signs.
						event.setCancelled(true);
					}
					if (s.getLine(2).equalsIgnoreCase(ChatColor.GREEN + "ChestFill")) {
						eventPlayer.addAttachment(plugin, "mtpfill_chest", true, 10);
						eventPlayer.performCommand("mtpfill chest fill " + radius);
						event.setCancelled(true);
					}
					if (s.getLine(2).equalsIgnoreCase(ChatColor.GREEN + "HopFill")) {
						eventPlayer.addAttachment(plugin, "mtpfill_hopper", true, 10);
						eventPlayer.performCommand("mtpfill hop fill " + radius);
						event.setCancelled(true);
					}
					if (s.getLine(2).equalsIgnoreCase(ChatColor.GREEN + "HopRandom")) {
						eventPlayer.addAttachment(plugin, "mtpfill_hopper", true, 10);
						eventPlayer.performCommand("mtpfill hop random " + radius);
						event.setCancelled(true);
					}

					if (s.getLine(2).equalsIgnoreCase(ChatColor.GREEN + "CmdRandom")) {
						eventPlayer.addAttachment(plugin, "mtpfill_cmdblock",true,10);
						eventPlayer.performCommand("mtpfill cmd random " + radius);
						event.setCancelled(true);
					}
					if (s.getLine(2).equalsIgnoreCase(ChatColor.GREEN + "SetCmd")) {
						eventPlayer.addAttachment(plugin, "mtpfill_cmdblock",true, 10);
						eventPlayer.performCommand("mtpfill cmd setcmd " + radius);
						event.setCancelled(true);
					}
					if (s.getLine(2).equalsIgnoreCase(ChatColor.GREEN + "JboxRandom")) {
						eventPlayer.addAttachment(plugin, "mtpfill_jbox", true, 10);
						eventPlayer.performCommand("mtpfill jbox random " + radius);
						event.setCancelled(true);
					}
					if (s.getLine(2).equalsIgnoreCase(ChatColor.GREEN + "SetRecord")) {
						eventPlayer.addAttachment(plugin, "mtpfill_jbox", true, 10);
						eventPlayer.performCommand("mtpfill jbox setrecord " + radius);
						event.setCancelled(true);
					}
					if (s.getLine(2).equalsIgnoreCase(ChatColor.GREEN + "DispRandom")) {
						eventPlayer.addAttachment(plugin, "mtpfill_dispenser", true, 10);
						eventPlayer.performCommand("mtpfill disp random " + radius);
						event.setCancelled(true);
					}
					if (s.getLine(2).equalsIgnoreCase(ChatColor.GREEN + "DispFill")) {
						eventPlayer.addAttachment(plugin, "mtpfill_dispenser", true, 10);
						eventPlayer.performCommand("mtpfill disp fill " + radius);
						event.setCancelled(true);
					}
					if (s.getLine(2).equalsIgnoreCase(ChatColor.GREEN + "DropRandom")) {
						eventPlayer.addAttachment(plugin, "mtpfill_dropper", true, 10);
						eventPlayer.performCommand("mtpfill drop random " + radius);
						event.setCancelled(true);
					}
					if (s.getLine(2).equalsIgnoreCase(ChatColor.GREEN + "DropFill")) {
						eventPlayer.addAttachment(plugin, "mtpfill_dropper", true, 10);
						eventPlayer.performCommand("mtpfill drop fill " + radius);
						event.setCancelled(true);
					}

				} catch (NumberFormatException nfe) {
					return;
				}
			}

			// [MtpFill-M]
			{
				// The tag is checked again even when a "[MtpFill]" sign was just handled, so this
				// block runs for every sign whose first line carries this tag.
				if (s.getLine(0).equalsIgnoreCase(ChatColor.DARK_BLUE + "[MtpFill-M]")) {
					final Location signLoc = block.getLocation();
					try {
						final String line1 = s.getLine(1);
						if ((line1.length() == 0)) {
							return;
						}

						final String line3 = s.getLine(3).trim();
						final int radius = Integer.parseInt(line3);

						if ((radius <= 1)) {
							s.setLine(3, "2");
							s.update(true);
							return;
						} else if ((radius > plugin.getConfig().getInt("Config.MtpFill.MaxRadius"))
								|| (radius > 100)) {
							s.setLine(3, "2");
							s.update(true);
							return;
						}

						if (s.getLine(2).equalsIgnoreCase(ChatColor.GREEN + "ChestRandom")) {
							// The masters run without a player command or a permission attachment,
							// and they get the sign's location rather than the trigger's.
							new ChestRandomMaster(line1, signLoc, radius, plugin).execute();
							event.setCancelled(true);
						}
						if (s.getLine(2).equalsIgnoreCase(ChatColor.GREEN + "ChestFill")) {
							new ChestMaster(line1, signLoc, radius, plugin).execute();
							event.setCancelled(true);
						}
						if (s.getLine(2).equalsIgnoreCase(ChatColor.GREEN + "HopFill")) {
							new HopperMaster(line1, signLoc, radius, plugin).execute();
							event.setCancelled(true);
						}
						if (s.getLine(2).equalsIgnoreCase(ChatColor.GREEN + "HopRandom")) {
							new HopperRandomMaster(line1, signLoc, radius, plugin).execute();
							event.setCancelled(true);
						}
						if (s.getLine(2).equalsIgnoreCase(ChatColor.GREEN + "SetCmd")) {
							new CommandBlockSetCmdMaster(line1, signLoc, radius, plugin).execute();
							event.setCancelled(true);
						}

						if (s.getLine(2).equalsIgnoreCase(ChatColor.GREEN + "SetRecord")) {
							new JukeBoxSetRecordMaster(line1, signLoc, radius, plugin).execute();
							event.setCancelled(true);
						}

						if (s.getLine(2).equalsIgnoreCase(ChatColor.GREEN + "DispRandom")) {
							new DispenserRandomMaster(line1, signLoc, radius, plugin).execute();
							event.setCancelled(true);
						}
						if (s.getLine(2).equalsIgnoreCase(ChatColor.GREEN + "DispFill")) {
							new DispenserMaster(line1, signLoc, radius, plugin).execute();
							event.setCancelled(true);
						}
						if (s.getLine(2).equalsIgnoreCase(ChatColor.GREEN + "DropRandom")) {
							new DropperRandomMaster(line1, signLoc, radius, plugin).execute();
							event.setCancelled(true);
						}
						if (s.getLine(2).equalsIgnoreCase(ChatColor.GREEN + "DropFill")) {
							new DropperMaster(line1, signLoc, radius, plugin).execute();
							event.setCancelled(true);
						}

					} catch (NumberFormatException nfe) {
						return;
					}

				}
			}

		}

	}

}
