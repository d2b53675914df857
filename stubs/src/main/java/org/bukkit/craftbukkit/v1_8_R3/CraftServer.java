// Stand-in of the game server (host side): creates the server in a folder, loads the plug-in that
// plugin.yml on the class path names, and lets players join, chat, move and be hurt, firing the
// events a real server fires.
package org.bukkit.craftbukkit.v1_8_R3;

import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;

import org.bukkit.BanList;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class CraftServer extends Server {
	private final File dir;
	private int nextPort = 50000;

	public CraftServer(File dir) {
		this.dir = dir;
		Bukkit.setServer(this);
		createWorld("world");
	}

	public World createWorld(String name) {
		if (!worlds.containsKey(name)) {
			worlds.put(name, new World(name));
		}
		return worlds.get(name);
	}

	/** Loads, registers and enables the plug-in of plugin.yml, with data folder plugins/NAME. */
	@SuppressWarnings("unchecked")
	public JavaPlugin loadPlugin() throws Exception {
		InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.yml");
		Map<String, Object> desc = new Yaml().load(in);
		in.close();
		String name = String.valueOf(desc.get("name"));
		JavaPlugin plugin = (JavaPlugin) Class.forName(String.valueOf(desc.get("main"))).newInstance();
		Map<String, Object> commands = (Map<String, Object>) desc.get("commands");
		plugin.init(this, name, new File(dir, "plugins/" + name), commands.keySet());
		getPluginManager().addPlugin(plugin);
		plugin.onEnable();
		return plugin;
	}

	@Override
	protected Player newPlayer(String name) {
		return new CraftPlayer(this, name, getWorlds().get(0).getSpawnLocation());
	}

	/** The server's record of the player, made on first use. */
	public Player record(String name) {
		Player p = players.get(name.toLowerCase());
		if (p == null) {
			p = newPlayer(name);
			players.put(name.toLowerCase(), p);
		}
		return p;
	}

	/** The player logs in from the address; null when the login is refused (a banned name). */
	public Player join(String name, String ip) throws Exception {
		Player p = record(name);
		if (p.isOnline()) {
			return p;
		}
		p.setAddress(new InetSocketAddress(InetAddress.getByName(ip), nextPort++));
		BanList bans = getBanList(BanList.Type.NAME);
		PlayerLoginEvent login = bans.isBanned(name)
				? new PlayerLoginEvent(p, PlayerLoginEvent.Result.KICK_BANNED, "Banned: " + bans.getReason(name))
				: new PlayerLoginEvent(p, PlayerLoginEvent.Result.ALLOWED, "");
		getPluginManager().callEvent(login);
		if (login.getResult() != PlayerLoginEvent.Result.ALLOWED) {
			print("[" + p.getName() + " refused] " + login.getKickMessage());
			return null;
		}
		p.setOnline(true);
		getPluginManager().callEvent(new PlayerJoinEvent(p));
		return p;
	}

	public void quit(Player p) {
		p.setOnline(false);
	}

	@Override
	public void kick(Player p, String reason) {
		print("[" + p.getName() + " kicked] " + reason);
		p.setOnline(false);
	}

	/** The chat reaches every online player unless a listener cancels it. */
	public boolean chat(Player p, String text) {
		AsyncPlayerChatEvent e = new AsyncPlayerChatEvent(p, text);
		getPluginManager().callEvent(e);
		if (!e.isCancelled()) {
			broadcastMessage("<" + p.getName() + "> " + text);
		}
		return !e.isCancelled();
	}

	public boolean move(Player p, Location to) {
		PlayerMoveEvent e = new PlayerMoveEvent(p);
		getPluginManager().callEvent(e);
		if (!e.isCancelled()) {
			p.teleport(to);
		}
		return !e.isCancelled();
	}

	public boolean hurt(Player p, double amount) {
		EntityDamageEvent e = new EntityDamageEvent(p);
		getPluginManager().callEvent(e);
		if (!e.isCancelled()) {
			p.setHealth(Math.max(0, p.getHealth() - amount));
		}
		return !e.isCancelled();
	}
}
