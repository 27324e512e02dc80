/*
 * Schedules the switch-off of an [MtpHopClock] sign and keeps the plugin's clock bookkeeping in
 * step. execute stores the task id in taskID under the sign's location. If the location has left
 * clockLoc when the task fires, it only cleans up. Otherwise a dark blue tag is turned red, a red
 * CLOCK-ON fourth line is cleared, and the location is removed from both maps. clockLimit drops by
 * one in both cleanup paths.
 */
package dordara.mtpfillPlugin.Commands;

import dordara.mtpfillPlugin.MtpFillCommand;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.block.Sign;

/**
 * Schedules a one-shot timer that switches an [MtpHopClock] sign off after delaySeconds seconds.
 */
public class runnableHop {
	MtpFillCommand plugin;
	Location loc;
	Sign s;
	int delaySeconds;
	int id;

	public runnableHop(Sign s, Location loc, int delaySeconds, MtpFillCommand plugin) {
		this.plugin = plugin;
		this.s = s;
		this.loc = loc;
		this.delaySeconds = delaySeconds;
	}

	public void execute() {
		this.id = this.plugin.getServer().getScheduler()
				.scheduleSyncDelayedTask(this.plugin, new Runnable() {
					@Override
					public void run() {
						// A location missing from clockLoc means the clock was stopped elsewhere,
						// so only the taskID entry and the limit count are cleaned up.
						if (!plugin.clockLoc.containsKey(loc)) {
							plugin.getServer().getScheduler().cancelTask(id);
							plugin.taskID.remove(loc);
							plugin.clockLimit -= 1;
							return;
						}
						if (s.getLine(0)
								.equalsIgnoreCase(ChatColor.DARK_BLUE + "[MtpHopClock]")) {

							s.setLine(0, s.getLine(0).replace("§1", "§c"));
							if (s.getLine(3).equalsIgnoreCase(ChatColor.RED + "CLOCK-ON")) {
								s.setLine(3, "");
							}
							s.update(true);
							plugin.getServer().getScheduler().cancelTask(id);
							plugin.clockLoc.remove(loc);
							plugin.taskID.remove(loc);
							plugin.clockLimit -= 1;
						}
					}
				}, this.delaySeconds * 20L);
		// This runs after scheduleSyncDelayedTask has returned, so id is already set when task()
		// stores it.
		task();
	}

	public void task() {
		this.plugin.taskID.put(this.loc, this.id);
	}
}
