package DortaRa.Nothing00;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

/**
 * Static helpers for teleports, punishments, AFK and the time and weather commands.
 */
public class Method3 {

	/** The pattern of every date written here; PlayerListener reads the end of a punishment with it. */
	public static final String DATE = "dd/MM/yyyy HH:mm:ss";

	/** The whole number before any ':', so "35:4" gives 35 and "1.5" gives 1. */
	public static int parseId(String s) {
		return (int) Double.parseDouble(s.split(":")[0]);
	}

	/**
	 * Adds one line to the player's punishment history, when create-file-history is true: to the
	 * type's own file with divide-per-file, otherwise to punishment-history.yml.
	 */
	public static void punish(String type, String player, String admin, String motivation, String kind) {
		if (!Boolean.parseBoolean(Main.conf("create-file-history"))) {
			return;
		}
		String file = "punishment-history";
		String path = "History.";
		if (Boolean.parseBoolean(Main.conf("divide-per-file"))) {
			file = type + "data";
			path = type.equals("ban") ? "Bans." : type.equals("mute") ? "Mutes." : "Kicks.";
		}
		File yml = new File(Main.plugin.getDataFolder() + "/data/" + file + ".yml");
		FileConfiguration log = YamlConfiguration.loadConfiguration(yml);
		List<String> lines = log.getStringList(path + player);
		lines.add(new SimpleDateFormat(DATE).format(new Date()) + " (" + type + ") " + admin + ": " + motivation + " [" + kind + "]");
		log.set(path + player, lines);
		try {
			log.save(yml);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** Now plus the given amounts, as text in the DATE pattern. */
	public static String calcolopena(int seconds, int minutes, int hours, int days, int months, int years) {
		Calendar end = Calendar.getInstance();
		end.add(Calendar.SECOND, seconds);
		end.add(Calendar.MINUTE, minutes);
		end.add(Calendar.HOUR_OF_DAY, hours);
		end.add(Calendar.DAY_OF_MONTH, days);
		end.add(Calendar.MONTH, months);
		end.add(Calendar.YEAR, years);
		return new SimpleDateFormat(DATE).format(end.getTime());
	}

	public static void day() {
		for (World w : Bukkit.getWorlds()) {
			w.setTime(0);
		}
	}

	public static void nigth() {
		for (World w : Bukkit.getWorlds()) {
			w.setTime(14000);
		}
	}

	public static void sun() {
		for (World w : Bukkit.getWorlds()) {
			w.setStorm(false);
			w.setThundering(false);
		}
	}

	public static void storm() {
		for (World w : Bukkit.getWorlds()) {
			w.setStorm(true);
		}
	}

	public static void thunder() {
		for (World w : Bukkit.getWorlds()) {
			w.setStorm(true);
			w.setThundering(true);
		}
	}

	public static void kill(Player p) {
		p.setHealth(0);
	}

	/** No fall damage from the teleport, and out of a solid block to the first place where feet and head are free. */
	public static void safety(Player p) {
		p.setFallDistance(0);
		Location loc = p.getLocation();
		if (loc.getBlock().getType().isSolid()) {
			while (loc.getBlock().getType().isSolid() || loc.getWorld().getBlockAt(loc.getBlockX(), loc.getBlockY() + 1, loc.getBlockZ()).getType().isSolid()) {
				loc.setY(loc.getBlockY() + 1);
			}
			p.teleport(loc);
		}
	}

	/** Teleports the player to loc once the seconds have passed, and sends the message. */
	public static void countdown(final Player p, Long seconds, final Location loc, String type, final String message) {
		p.sendMessage(Main.mess("Messages.Countdown").replaceAll("%time%", seconds + "").replaceAll("%type%", type));
		Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Main.plugin, new Runnable() {
			public void run() {
				teleport(p, loc, message);
			}
		}, seconds * 20);
	}

	/** Stores where the player stands as their back, teleports them, keeps them safe and sends the message. */
	private static void teleport(Player p, Location loc, String message) {
		UserCMDS.back.remove(p);
		UserCMDS.back.put(p, p.getLocation());
		p.teleport(loc);
		safety(p);
		p.sendMessage(message);
	}

	public static void home(Player p, Location loc) {
		if (loc.getWorld() == null) {
			p.sendMessage(Main.mess("Messages.InvalidHome"));
		} else if (Boolean.parseBoolean(Main.conf("Teleport.home-delay")) && !p.hasPermission("main.home.bypassdelay") && !Method.isPermissioned("home.bypassdelay")) {
			countdown(p, Long.parseLong(Main.conf("Teleport.home-delay-time")), loc, "home", Main.mess("Messages.Home"));
		} else {
			teleport(p, loc, Main.mess("Messages.Home"));
		}
	}

	/** How many AFK spells each name has begun; a kick is only for the latest. */
	private static HashMap<String, Integer> afkSpells = new HashMap<String, Integer>();

	/** Kicks the player after afk-kick-time seconds (0 turns it off) if still online and AFK since this call. */
	public static void autokick(final Player p) {
		int time = Integer.parseInt(Main.conf("afk-kick-time"));
		if (time > 0) {
			final int spell = afkSpells.containsKey(p.getName()) ? afkSpells.get(p.getName()) + 1 : 1;
			afkSpells.put(p.getName(), spell);
			Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Main.plugin, new Runnable() {
				public void run() {
					if (p.isOnline() && UserCMDS.getAFK().contains(p.getName()) && afkSpells.get(p.getName()) == spell) {
						UserCMDS.removeAFK(p.getName());
						p.kickPlayer(Main.mess("Messages.AfkKick"));
					}
				}
			}, time * 20);
		}
	}

	public static void getmotd(Player p) {
		for (String line : Main.plugin.getConfig().getStringList("motd")) {
			p.sendMessage(line.replaceAll("&", "§").replaceAll("%player%", p.getName()));
		}
	}
}
