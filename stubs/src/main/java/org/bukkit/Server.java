// Stand-in of the game server's API (1.8 line): worlds, players online and known, the name ban list,
// the scheduler, the plug-ins and their commands. The host's part is in craftbukkit.v1_8_R3.
package org.bukkit;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public abstract class Server {
	protected final Map<String, World> worlds = new LinkedHashMap<String, World>();
	protected final Map<String, Player> players = new LinkedHashMap<String, Player>();
	private final BanList nameBans = new BanList(), ipBans = new BanList();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final PluginManager pluginManager = new PluginManager();
	private final List<String> consoleMessages = new ArrayList<String>();
	private PrintStream out;
	private final ConsoleCommandSender console = new ConsoleCommandSender() {
		public void sendMessage(String message) {
			consoleMessages.add(message);
			print("[console] " + message);
		}

		public String getName() {
			return "CONSOLE";
		}

		public boolean hasPermission(String node) {
			return true;
		}
	};

	/** Where received messages and kicks are printed; null prints nothing. */
	public void setOutput(PrintStream out) {
		this.out = out;
	}

	public void print(String line) {
		if (out != null) {
			out.println(line);
		}
	}

	public List<String> getConsoleMessages() {
		return consoleMessages;
	}

	public ConsoleCommandSender getConsoleSender() {
		return console;
	}

	/** The online player of that name, ignoring case, else the one whose name starts with it. */
	public Player getPlayer(String name) {
		Player found = null;
		for (Player p : getOnlinePlayers()) {
			if (p.getName().equalsIgnoreCase(name)) {
				return p;
			}
			if (p.getName().toLowerCase().startsWith(name.toLowerCase())
					&& (found == null || p.getName().length() < found.getName().length())) {
				found = p;
			}
		}
		return found;
	}

	public Collection<Player> getOnlinePlayers() {
		List<Player> online = new ArrayList<Player>();
		for (Player p : players.values()) {
			if (p.isOnline()) {
				online.add(p);
			}
		}
		return online;
	}

	/** A player known to the server, or a new record of that name who has never played. */
	public OfflinePlayer getOfflinePlayer(String name) {
		Player p = players.get(name.toLowerCase());
		return p != null ? p : newPlayer(name);
	}

	public OfflinePlayer[] getOfflinePlayers() {
		return players.values().toArray(new OfflinePlayer[0]);
	}

	public BanList getBanList(BanList.Type type) {
		return type == BanList.Type.NAME ? nameBans : ipBans;
	}

	public World getWorld(String name) {
		return name == null ? null : worlds.get(name);
	}

	public List<World> getWorlds() {
		return new ArrayList<World>(worlds.values());
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public int broadcastMessage(String message) {
		Collection<Player> online = getOnlinePlayers();
		for (Player p : online) {
			p.sendMessage(message);
		}
		console.sendMessage(message);
		return online.size();
	}

	/** Runs "/name args…" for the sender through the command's executor. */
	public boolean dispatchCommand(CommandSender sender, String line) {
		String[] words = line.trim().replaceFirst("^/", "").split(" +");
		for (Plugin plugin : pluginManager.getPlugins()) {
			PluginCommand cmd = plugin instanceof JavaPlugin ? ((JavaPlugin) plugin).getCommand(words[0]) : null;
			if (cmd != null) {
				try {
					cmd.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
				} catch (RuntimeException e) {
					e.printStackTrace();
					sender.sendMessage("An internal error occurred while attempting to perform this command");
				}
				return true;
			}
		}
		sender.sendMessage("Unknown command. Type \"/help\" for help.");
		return false;
	}

	/** Takes the player off the server with the reason. */
	public abstract void kick(Player player, String reason);

	protected abstract Player newPlayer(String name);
}
