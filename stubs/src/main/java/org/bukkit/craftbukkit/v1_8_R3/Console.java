// Stand-in of the game server (host side): a console that starts the server with the plug-in and
// reads lines from standard input until it ends. Every message a player or the console receives is
// printed as "[NAME] text", every kick as "[NAME kicked] reason".
package org.bukkit.craftbukkit.v1_8_R3;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class Console {
	private static final String HELP = "lines: join NAME [IP] | quit NAME | op NAME | perm NAME NODE | as NAME /command args"
			+ " | console /command args | chat NAME text | move NAME X Y Z [YAW PITCH] [WORLD] | hurt NAME AMOUNT"
			+ " | hand NAME MATERIAL[:DATA] [AMOUNT] | block WORLD X Y Z MATERIAL | mob WORLD TYPE X Y Z | world NAME"
			+ " | wait SECONDS | show NAME";
	private final CraftServer server;

	public Console(CraftServer server) {
		this.server = server;
	}

	public static void main(String[] args) throws Exception {
		CraftServer server = new CraftServer(new File(System.getProperty("server.dir", "server")));
		server.setOutput(System.out);
		server.loadPlugin();
		System.out.println("Server ready. " + HELP);
		Console console = new Console(server);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while ((line = in.readLine()) != null) {
			try {
				console.run(line.trim());
			} catch (Exception e) {
				System.out.println("error: " + e);
			}
		}
	}

	private Player player(String name) {
		Player p = server.getPlayer(name);
		if (p == null || !p.getName().equalsIgnoreCase(name)) {
			throw new IllegalArgumentException(name + " is not online");
		}
		return p;
	}

	public void run(String line) throws Exception {
		if (line.isEmpty() || line.startsWith("#")) {
			return;
		}
		String[] w = line.split(" +");
		String rest = w.length > 2 ? line.substring(line.indexOf(w[2], w[0].length() + w[1].length() + 1)) : "";
		switch (w[0]) {
		case "join":
			server.join(w[1], w.length > 2 ? w[2] : "127.0.0.1");
			break;
		case "quit":
			server.quit(player(w[1]));
			break;
		case "op":
			server.record(w[1]).setOp(true);
			break;
		case "perm":
			server.record(w[1]).addPermission(w[2]);
			break;
		case "as":
			server.dispatchCommand(player(w[1]), rest);
			break;
		case "console":
			server.dispatchCommand(server.getConsoleSender(), line.substring(line.indexOf(w[1])));
			break;
		case "chat":
			server.chat(player(w[1]), rest);
			break;
		case "move": {
			Player p = player(w[1]);
			World world = w.length > 7 ? server.getWorld(w[7]) : p.getWorld();
			float yaw = w.length > 6 ? Float.parseFloat(w[5]) : p.getLocation().getYaw();
			float pitch = w.length > 6 ? Float.parseFloat(w[6]) : p.getLocation().getPitch();
			server.move(p, new Location(world, Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]), yaw, pitch));
			break;
		}
		case "hurt":
			server.hurt(player(w[1]), Double.parseDouble(w[2]));
			break;
		case "hand": {
			String[] md = w[2].toUpperCase().split(":");
			short data = md.length > 1 ? Short.parseShort(md[1]) : 0;
			player(w[1]).setItemInHand(new ItemStack(Material.valueOf(md[0]), w.length > 3 ? Integer.parseInt(w[3]) : 1, data));
			break;
		}
		case "block":
			server.getWorld(w[1]).getBlockAt(Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4]))
					.setType(Material.valueOf(w[5].toUpperCase()));
			break;
		case "mob":
			server.getWorld(w[1]).spawnEntity(new Location(server.getWorld(w[1]), Double.parseDouble(w[3]),
					Double.parseDouble(w[4]), Double.parseDouble(w[5])), EntityType.valueOf(w[2].toUpperCase()));
			break;
		case "world":
			server.createWorld(w[1]);
			break;
		case "wait":
			server.getScheduler().advance((long) (Double.parseDouble(w[1]) * 20));
			break;
		case "show":
			System.out.println(show(w[1]));
			break;
		default:
			System.out.println(HELP);
		}
	}

	/** A player's state, or a world's. */
	public String show(String name) {
		for (Player p : server.getOnlinePlayers()) {
			if (p.getName().equalsIgnoreCase(name)) {
				List<String> blind = new ArrayList<String>();
				for (Player o : server.getOnlinePlayers()) {
					if (!o.canSee(p)) {
						blind.add(o.getName());
					}
				}
				List<String> inv = new ArrayList<String>();
				for (ItemStack i : p.getInventory().getContents()) {
					if (i != null) {
						inv.add(i.toString());
					}
				}
				GameMode gm = p.getGameMode();
				return p.getName() + ": at " + p.getLocation() + ", mode " + gm + ", health " + p.getHealth() + ", flight "
						+ p.getAllowFlight() + ", walk speed " + p.getWalkSpeed() + ", fly speed " + p.getFlySpeed()
						+ ", experience " + p.getTotalExperience() + " (level " + p.getLevel() + "), helmet " + p.getInventory().getHelmet() + ", hand "
						+ p.getInventory().getItemInHand() + ", inventory " + inv + ", not seen by " + blind;
			}
		}
		World world = server.getWorld(name);
		if (world == null) {
			return "no online player or world " + name;
		}
		List<String> entities = new ArrayList<String>();
		for (Entity e : world.getEntities()) {
			Location l = e.getLocation();
			entities.add(e.getType() + "@" + l.getBlockX() + "," + l.getBlockY() + "," + l.getBlockZ()
					+ (e instanceof Item ? " " + ((Item) e).getItemStack() : ""));
		}
		return world.getName() + ": time " + world.getTime() + ", storm " + world.hasStorm() + ", thunder "
				+ world.isThundering() + ", entities " + Arrays.toString(entities.toArray());
	}
}
