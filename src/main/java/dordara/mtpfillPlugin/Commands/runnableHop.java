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
						// If the clock was removed elsewhere, only the bookkeeping is cleared and
						// the clock count is decreased.
						if (!runnableHop.this.plugin.clockLoc.containsKey(runnableHop.this.loc)) {
							runnableHop.this.plugin.getServer().getScheduler().cancelTask(runnableHop.this.id);
							runnableHop.this.plugin.taskID.remove(runnableHop.this.loc);
							runnableHop.this.plugin.clockLimit -= 1;
							return;
						}
						if (runnableHop.this.s.getLine(0)
								.equalsIgnoreCase(ChatColor.DARK_BLUE + "[MtpHopClock]")) {

							// The dark blue header turns red to mark the clock as stopped.
							runnableHop.this.s.setLine(0, runnableHop.this.s.getLine(0).replace("§1", "§c"));
							if (runnableHop.this.s.getLine(3).equalsIgnoreCase(ChatColor.RED + "CLOCK-ON")) {
								runnableHop.this.s.setLine(3, "");
							}
							runnableHop.this.s.update(true);
							runnableHop.this.plugin.getServer().getScheduler().cancelTask(runnableHop.this.id);
							runnableHop.this.plugin.clockLoc.remove(runnableHop.this.loc);
							runnableHop.this.plugin.taskID.remove(runnableHop.this.loc);
							// The clock limit counter drops by one on either exit path, but only
							// when the header still matches.
							runnableHop.this.plugin.clockLimit -= 1;
						}
					}
				}, this.delaySeconds * 20L);
		// The task id is stored under the sign's location so the clock can be cancelled by
		// location.
		task();
	}

	public void task() {
		this.plugin.taskID.put(this.loc, this.id);
	}
}
