// Stand-in of the game server's API (1.8 line): a command of a plug-in's plugin.yml, run by its
// executor (the plug-in itself until another is set). An executor that returns false gets the
// command's usage sent, "/label" as plugin.yml sets none.
package org.bukkit.command;

import org.bukkit.plugin.Plugin;

public class PluginCommand extends Command {
	private final Plugin plugin;
	private CommandExecutor executor;

	public PluginCommand(String name, Plugin plugin, CommandExecutor executor) {
		super(name);
		this.plugin = plugin;
		this.executor = executor;
	}

	public Plugin getPlugin() {
		return plugin;
	}

	public CommandExecutor getExecutor() {
		return executor;
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	@Override
	public boolean execute(CommandSender sender, String label, String[] args) {
		boolean done = executor.onCommand(sender, this, label, args);
		if (!done) {
			sender.sendMessage("/" + label);
		}
		return done;
	}
}
