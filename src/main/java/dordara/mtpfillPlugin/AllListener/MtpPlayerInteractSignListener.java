package dordara.mtpfillPlugin.AllListener;

import dordara.mtpfillPlugin.MtpFillCommand;

import org.bukkit.ChatColor;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.SignChangeEvent;

public class MtpPlayerInteractSignListener implements Listener {

	/**
	 * Held only so the constructor can register this listener with the plugin's manager.
	 */
	public MtpFillCommand plugin;

	public MtpPlayerInteractSignListener(MtpFillCommand instance) {
		this.plugin = instance;
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
	}

	@EventHandler(priority = EventPriority.NORMAL)
	public void onSignChange(SignChangeEvent event) {
		
		if ((event.getLine(0).equalsIgnoreCase("[MtpFill]"))) {
			if (!event.getPlayer().hasPermission("mtpfill_event")) {
				return;
			}
			event.setLine(0, ChatColor.DARK_BLUE + "[MtpFill]");
			if ((event.getLine(1).equalsIgnoreCase("radius"))) {
				event.setLine(1, ChatColor.GREEN + "Radius");
			}
			// Each test reads the line as it stands after earlier rewrites. A rewritten line
			// starts with a colour code, so later plain-word comparisons fail and at most one
			// rewrite applies.
			if ((event.getLine(2).equalsIgnoreCase("disprandom"))) {
				event.setLine(2, ChatColor.GREEN + "DispRandom");
			}
			if ((event.getLine(2).equalsIgnoreCase("dispfill"))) {
				event.setLine(2, ChatColor.GREEN + "DispFill");
			}
			if ((event.getLine(2).equalsIgnoreCase("droprandom"))) {
				event.setLine(2, ChatColor.GREEN + "DropRandom");
			}
			if ((event.getLine(2).equalsIgnoreCase("dropfill"))) {
				event.setLine(2, ChatColor.GREEN + "DropFill");
			}
			if ((event.getLine(2).equalsIgnoreCase("hoprandom"))) {
				event.setLine(2, ChatColor.GREEN + "HopRandom");
			}
			if ((event.getLine(2).equalsIgnoreCase("hopfill"))) {
				event.setLine(2, ChatColor.GREEN + "HopFill");
			}
			if ((event.getLine(2).equalsIgnoreCase("chestrandom"))) {
				event.setLine(2, ChatColor.GREEN + "ChestRandom");
			}
			if ((event.getLine(2).equalsIgnoreCase("chestfill"))) {
				event.setLine(2, ChatColor.GREEN + "ChestFill");
			}
			
			// A word not listed stays plain and never equals the coloured strings the button
			// listener looks for.
			if ((event.getLine(2).equalsIgnoreCase("setrecord"))) {
				event.setLine(2, ChatColor.GREEN + "SetRecord");
			}
			
			if ((event.getLine(2).equalsIgnoreCase("jboxrandom"))) {
				event.setLine(2, ChatColor.GREEN + "JboxRandom");
			}
			
			if ((event.getLine(2).equalsIgnoreCase("setcmd"))) {
				event.setLine(2, ChatColor.GREEN + "SetCmd");
			}
			
			if ((event.getLine(2).equalsIgnoreCase("cmdrandom"))) {
				event.setLine(2, ChatColor.GREEN + "CmdRandom");
			}
			
			return;
		}

		if ((event.getLine(0).equalsIgnoreCase("[MtpFill-M]"))) {
			if (!event.getPlayer().hasPermission("mtpfill_event")) {
				return;
			}
			event.setLine(0, ChatColor.DARK_BLUE + "[MtpFill-M]");
			if ((event.getLine(2).equalsIgnoreCase("disprandom"))) {
				event.setLine(2, ChatColor.GREEN + "DispRandom");
			}
			if ((event.getLine(2).equalsIgnoreCase("dispfill"))) {
				event.setLine(2, ChatColor.GREEN + "DispFill");
			}
			if ((event.getLine(2).equalsIgnoreCase("droprandom"))) {
				event.setLine(2, ChatColor.GREEN + "DropRandom");
			}
			if ((event.getLine(2).equalsIgnoreCase("dropfill"))) {
				event.setLine(2, ChatColor.GREEN + "DropFill");
			}
			if ((event.getLine(2).equalsIgnoreCase("hoprandom"))) {
				event.setLine(2, ChatColor.GREEN + "HopRandom");
			}
			if ((event.getLine(2).equalsIgnoreCase("hopfill"))) {
				event.setLine(2, ChatColor.GREEN + "HopFill");
			}
			if ((event.getLine(2).equalsIgnoreCase("chestrandom"))) {
				event.setLine(2, ChatColor.GREEN + "ChestRandom");
			}
			if ((event.getLine(2).equalsIgnoreCase("chestfill"))) {
				event.setLine(2, ChatColor.GREEN + "ChestFill");
			}
			if ((event.getLine(2).equalsIgnoreCase("setrecord"))) {
				event.setLine(2, ChatColor.GREEN + "SetRecord");
			}
			
			if ((event.getLine(2).equalsIgnoreCase("setcmd"))) {
				event.setLine(2, ChatColor.GREEN + "SetCmd");
			}
			return;
		}
		if ((event.getLine(0).equalsIgnoreCase("[MtpFill-S]"))) {
			if (!event.getPlayer().hasPermission("mtpfill_event")) {
				return;
			}
			event.setLine(0, ChatColor.DARK_BLUE + "[MtpFill-S]");
			if ((event.getLine(2).equalsIgnoreCase("clear"))) {
				event.setLine(2, ChatColor.GREEN + "Clear");
			}
			return;
		}
		if ((event.getLine(0).equalsIgnoreCase("[MtpCmdBlock]"))) {
			// These permission names match the attachments the button listener grants for the
			// corresponding "mtpfill" subcommands.
			if (!event.getPlayer().hasPermission("mtpfill_cmdblock")) {
				return;
			}
			event.setLine(0, ChatColor.DARK_BLUE + "[MtpCmdBlock]");
			setSign(event);
			return;
		}
		if ((event.getLine(0).equalsIgnoreCase("[mtpdisp]"))) {
			if (!event.getPlayer().hasPermission("mtpfill_dispenser")) {
				return;
			}
			event.setLine(0, ChatColor.DARK_BLUE + "[MtpDisp]");
			setSign(event);
			return;
		}
		if ((event.getLine(0).equalsIgnoreCase("[mtpdrop]"))) {
			if (!event.getPlayer().hasPermission("mtpfill_dropper")) {
				return;
			}
			event.setLine(0, ChatColor.DARK_BLUE + "[MtpDrop]");
			setSign(event);
			return;
		}
		if ((event.getLine(0).equalsIgnoreCase("[mtpjbox]"))) {
			if (!event.getPlayer().hasPermission("mtpfill_jbox")) {
				return;
			}
			event.setLine(0, ChatColor.DARK_BLUE + "[MtpJbox]");
			setSign(event);
			return;
		}
		if ((event.getLine(0).equalsIgnoreCase("[mtpchest]"))) {
			if (!event.getPlayer().hasPermission("mtpfill_chest")) {
				return;
			}
			event.setLine(0, ChatColor.DARK_BLUE + "[MtpChest]");
			setSign(event);
			return;
		}
		if ((event.getLine(0).equalsIgnoreCase("[mtpdchest]"))) {
			if (!event.getPlayer().hasPermission("mtpfill_chest")) {
				return;
			}
			event.setLine(0, ChatColor.DARK_BLUE + "[MtpDChest]");
			setSign(event);
			return;
		}
		if ((event.getLine(0).equalsIgnoreCase("[mtphop]"))) {
			if (!event.getPlayer().hasPermission("mtpfill_hopper")) {
				return;
			}
			event.setLine(0, ChatColor.DARK_BLUE + "[MtpHop]");
			setSign(event);
			return;
		}
		// Only the tag is recoloured; its other lines are kept as typed.
		if ((event.getLine(0).equalsIgnoreCase("[mtphopclock]"))) {
			if (!event.getPlayer().hasPermission("mtpfill_hopper")) {
				return;
			}
			event.setLine(0, ChatColor.DARK_BLUE + "[MtpHopClock]");
			return;
		}
	}

	public void setSign(SignChangeEvent event) {
		if ((event.getLine(1).equalsIgnoreCase("back"))) {
			event.setLine(1, ChatColor.GREEN + "Back");
			if ((event.getLine(2).equalsIgnoreCase("on"))) {
				event.setLine(2, ChatColor.DARK_BLUE + "ON");
			}
			if ((event.getLine(2).equalsIgnoreCase("off"))) {
				event.setLine(2, ChatColor.RED + "OFF");
			}
		}
		if ((event.getLine(1).equalsIgnoreCase("setcmd"))) {
			event.setLine(1, ChatColor.GREEN + "SetCmd");
		}
		if ((event.getLine(1).equalsIgnoreCase("setrecord"))) {
			event.setLine(1, ChatColor.GREEN + "SetRecord");
		}
		
		if ((event.getLine(1).equalsIgnoreCase("random"))) {
			event.setLine(1, ChatColor.GREEN + "Random");
		}
		if ((event.getLine(1).equalsIgnoreCase("fill"))) {
			event.setLine(1, ChatColor.GREEN + "Fill");
		}
		if ((event.getLine(2).equalsIgnoreCase("clear"))) {
			event.setLine(2, ChatColor.GREEN + "Clear");
		}
		if ((event.getLine(3).equalsIgnoreCase("next"))) {
			event.setLine(3, ChatColor.GREEN + "Next");
		}
	}

}
