// Stand-in for the Bukkit 1.7 API, not the real Bukkit: only what the plug-in calls, written for this project.
package org.bukkit.command;

public final class PluginCommand extends Command {
	private CommandExecutor executor;
	private final String usage;

	public PluginCommand(String name, String usage) {
		// The executor stays null until set, while Bukkit starts it as the owning plug-in.
		super(name);
		this.usage = usage;
	}

	public String getUsage() {
		return usage;
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	public CommandExecutor getExecutor() {
		return executor;
	}
}
