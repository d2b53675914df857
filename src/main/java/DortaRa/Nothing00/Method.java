/*
 * Static helpers behind a Bukkit plugin's commands: game mode, vanish, giving items, world time
 * and weather, delayed home teleports, punishment history files, end-of-punishment dates and AFK
 * kicks. Command helpers check the sender's Bukkit permission first, then fall back to the
 * config's user-permissions list through isPermissioned, and reply with texts looked up by key
 * through Main.mess. State shared across calls lives in static fields: the vanished names, the
 * item being built by give, and the AFK spell counts. They also read and write collections owned
 * by Method2 and UserCMDS.
 */
package DortaRa.Nothing00;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class Method {
	
	/**
	 * Names, not Player objects, of everyone hidden by vanish; recheckVanish reads it to hide them
	 * again.
	 */
	public static ArrayList<String> vanished = new ArrayList<>();
	/**
	 * Shared by every give call: each call overwrites it, and the enchant and name steps change it
	 * in place before it is handed to the inventory.
	 */
	private static ItemStack item;
	/**
	 * With no arguments the sender changes their own mode; with one the named online player is
	 * changed and the sender gets DONE; more arguments only get the Args message.
	 */
	public static void gamemode(GameMode gm, CommandSender sender, String gmname, String[] args){
		if (args.length == 0) {
			if(sender instanceof Player){
				Player p = (Player) sender;
				if(sender.hasPermission("main.gamemode") || isPermissioned("gamemode")){
					if(gm.equals(GameMode.CREATIVE)){
						if(Method2.flyed.contains(sender.getName())){
							Method2.flyed.remove(sender.getName());
						}
					}
					p.setGameMode(gm);
					sender.sendMessage(Main.mess("Messages.GameMode").replaceAll("%gm%", gmname));
				} else {
					sender.sendMessage(Main.mess("Messages.No-Perm"));
				}
			} else {
				System.out.println("YOU MUST BE A PLAYER");
			}
		} else if (args.length == 1) {
			if(sender.hasPermission("main.gamemode.other") || isPermissioned("gamemode.other")){
				Player targetPlayer = Bukkit.getServer().getPlayer(args[0]);
				if (targetPlayer != null) {
					if(gm.equals(GameMode.CREATIVE)){
						if(Method2.flyed.contains(targetPlayer.getName())){
							Method2.flyed.remove(targetPlayer.getName());
						}
					}
					targetPlayer.setGameMode(gm);
					targetPlayer.sendMessage(Main.mess("Messages.GameMode").replaceAll("%gm%", gmname));
					sender.sendMessage(Main.mess("Messages.DONE"));
				} else {
					sender.sendMessage(Main.mess("Messages.NoPlayer"));
				}
			} else {
				sender.sendMessage(Main.mess("Messages.No-Perm"));
			}
		} else {
			sender.sendMessage(Main.mess("Messages.Args"));
		}
	}
	
	/**
	 * Toggles membership in vanished: a listed name is shown to every online player and removed,
	 * an unlisted one is hidden and added.
	 */
	public static void vanish(CommandSender sender, String[] args){
		if (args.length == 0) {	
			if(sender instanceof Player){
				Player p = (Player) sender;
				if(sender.hasPermission("main.vanish") || isPermissioned("vanish")){
					if(vanished.contains(p.getName())){
						for(Player players:Bukkit.getServer().getOnlinePlayers()){
							players.showPlayer(p);
						}
						vanished.remove(p.getName());
						sender.sendMessage(Main.mess("Messages.offVanish"));
					} else {
						for(Player players:Bukkit.getServer().getOnlinePlayers()){
							players.hidePlayer(p);
						}
						vanished.add(p.getName());
						sender.sendMessage(Main.mess("Messages.onVanish"));
					}
				} else {
					sender.sendMessage(Main.mess("Messages.No-Perm"));
				}
			} else {
				System.out.println("YOU MUST BE A PLAYER");
			}
		} else if (args.length == 1) {
			if(sender.hasPermission("main.vanish.other") || isPermissioned("vanish.other")){
				Player targetPlayer = Bukkit.getServer().getPlayer(args[0]);
				if (targetPlayer != null) {
					// The toggle message goes to the target, while the sender only gets DONE
					// below.
					Player p = targetPlayer;
					if(vanished.contains(p.getName())){
						for(Player players:Bukkit.getServer().getOnlinePlayers()){
							players.showPlayer(p);
						}
						vanished.remove(p.getName());
						p.sendMessage(Main.mess("Messages.offVanish"));
					} else {
						for(Player players:Bukkit.getServer().getOnlinePlayers()){
							players.hidePlayer(p);
						}
						vanished.add(p.getName());
						p.sendMessage(Main.mess("Messages.onVanish"));
					}
					sender.sendMessage(Main.mess("Messages.DONE"));
				} else {
					sender.sendMessage(Main.mess("Messages.NoPlayer"));
				}
			} else {
				sender.sendMessage(Main.mess("Messages.No-Perm"));
			}
		} else {
			sender.sendMessage(Main.mess("Messages.Args"));
		}
	}
	
	@SuppressWarnings("deprecation")
	public static void give(String[] args, CommandSender sender) {
			if(sender.hasPermission("main.give") || isPermissioned("give")){
				if(args.length == 3){
					Player targetPlayer = Bukkit.getServer().getPlayer(args[0]);
					if (targetPlayer != null) {
						int n = 64;
						// The amount must be 1 to 64, otherwise 64 is used: "10" gives 10, while
						// "0" or "100" give 64.
						if(Main.isNumeric(args[2]) && Integer.parseInt(args[2]) > 0 && Integer.parseInt(args[2]) < 65){
							n = Integer.parseInt(args[2]);
						}
						// check whether the item is given as id:data
						char[] chars = args[1].toCharArray();
						boolean t = false;
						int i = 0;
						// Stops at the first ':', so t is true for input such as "wool:14".
						while(t == false && i < chars.length) {
							if(chars[i]==':') {
								t = true;
							}
							i++;
						}
						Material m = Main.getMaterial(args[1].toUpperCase());
						boolean nulled = false;
						// A numeric id goes through convertStringToItem; a name Main.getMaterial
						// knows goes through convertStringToItemName when it has ':', or becomes a
						// plain stack; anything else sends NoID and gives nothing.
						if(t){
							if(Main.isNumeric(args[1])){
								item = Main.convertStringToItem(args[1], n);
							} else if (m != null){
								item = Main.convertStringToItemName(args[1].toUpperCase(), n);
							} else {
								sender.sendMessage(Main.mess("Messages.NoID"));
								nulled = true;
							}
						} else {
							if(Main.isNumeric(args[1])){
								item = Main.convertStringToItem(args[1], n);
							} else if (m != null){
								item = new ItemStack(m, n);
							} else {
								sender.sendMessage(Main.mess("Messages.NoID"));
								nulled = true;
							}
						}
						if(!nulled){
							HashMap<Integer, ItemStack> leftOver = new HashMap<>();
							// addItem returns what did not fit; when that map is not empty, item
							// is dropped at the target's location.
							leftOver.putAll(targetPlayer.getInventory().addItem(item));
							if(!leftOver.isEmpty()){
								Location loc = targetPlayer.getLocation();
								targetPlayer.getWorld().dropItem(loc, item);
							}
							sender.sendMessage(Main.mess("Messages.DONE"));
							String nn = "" + n;
							// The Give message gets the amount, the item text exactly as typed and
							// the sender's name.
							targetPlayer.sendMessage(Main.mess("Messages.Give").replaceAll("%n%", nn).replaceAll("%item%", args[1]).replaceAll("%player%", sender.getName()));
						}
					} else {
						sender.sendMessage(Main.mess("Messages.NoPlayer"));
					}
				} else if(args.length < 3) {
					sender.sendMessage("/give <player> <itemId> <amount> [enchant:level] [name:displayname]");
				} else {
					Player targetPlayer = Bukkit.getServer().getPlayer(args[0]);
					if (targetPlayer != null) {
						int n = 64;
						// This branch runs when more than three arguments are given, and it reads
						// the amount with parseId within the same 1..64 bound.
						if(Main.isNumeric(args[2]) && parseId(args[2]) > 0 && parseId(args[2]) < 65){
							n = parseId(args[2]);
						}
						// check whether the item is given as id:data
						char[] chars = args[1].toCharArray();
						boolean t = false;
						int i = 0;
						while(t == false && i < chars.length) {
							if(chars[i]==':') {
								t = true;
							}
							i++;
						}
						Material m = Main.getMaterial(args[1].toUpperCase());
						boolean nulled = false;
						if(t){
							if(Main.isNumeric(args[1])){
								item = Main.convertStringToItem(args[1], n);
							} else if (m != null){
								item = Main.convertStringToItemName(args[1].toUpperCase(), n);
							} else {
								sender.sendMessage(Main.mess("Messages.NoID"));
								nulled = true;
							}
						} else {
							if(Main.isNumeric(args[1])){
								item = new ItemStack(Integer.parseInt(args[1]), n);
							} else if (m != null){
								item = new ItemStack(m, n);
							} else {
								sender.sendMessage(Main.mess("Messages.NoID"));
								nulled = true;
							}
						}
						// Each extra argument must be longer than five characters, otherwise Args
						// is sent and the loop goes on to the next one.
						for(int k=3;k<args.length;k++){
							if(args[k].length() > 5){
								if(args[k].substring(0, 5).equalsIgnoreCase("name:")){
									if(!nulled){
										// "name:&aBig_Sword" becomes the display name "§aBig
										// Sword": '&' turns into the colour sign and '_' into a
										// space, since one argument cannot hold spaces.
										String cn = args[k].substring(5, args[k].length()).replaceAll("&", "§").replaceAll("_", " ");
										ItemMeta meta = item.getItemMeta();
										meta.setDisplayName(cn);
										item.setItemMeta(meta);
									}
								} else {
									if(args[k].contains(":") && !nulled){
										// Main.enchant changes the item built above; after an unknown
										// item it is not called, so an earlier give's item is left alone.
										Main.enchant(args[k], item, sender);
										// If item is null after enchanting, nulled stops the give
										// below.
										if(item == null){
											nulled = true;
										}
									}
								}
							} else {
								sender.sendMessage(Main.mess("Messages.Args"));
							}
						}
						if(!nulled){
							HashMap<Integer, ItemStack> leftOver = new HashMap<>();
							leftOver.putAll(targetPlayer.getInventory().addItem(item));
							if(!leftOver.isEmpty()){
								Location loc = targetPlayer.getLocation();
								targetPlayer.getWorld().dropItem(loc, item);
							}
							sender.sendMessage(Main.mess("Messages.DONE"));
							String nn = "" + n;
							targetPlayer.sendMessage(Main.mess("Messages.Give").replaceAll("%n%", nn).replaceAll("%item%", args[1]).replaceAll("%player%", sender.getName()));
						}
					} else {
						sender.sendMessage(Main.mess("Messages.NoPlayer"));
					}
				}
			} else {
				sender.sendMessage(Main.mess("Messages.No-Perm"));
			}
	}
	
	/**
	 * Hides each listed name that is online from every player online now, so players who were not
	 * online at toggle time stop seeing them too.
	 */
	public static void recheckVanish() {
		if(vanished.size() > 0){
			String[] invanish = vanished.toArray(new String[0]);
			for(int i = 0; i < invanish.length; i++){
				Player p = Bukkit.getServer().getPlayer(invanish[i]);
				if(p != null){
					for(Player players: Bukkit.getServer().getOnlinePlayers()){
						players.hidePlayer(p);
					}
				}
			}
		}
		
	}
	
	/**
	 * Returns true only when use-permissions does not parse as true and perm is in the
	 * user-permissions list of the plugin named DortaRa; with Bukkit permissions switched on it is
	 * always false, leaving hasPermission alone to decide.
	 */
	public static boolean isPermissioned(String perm) {
		if(!Boolean.parseBoolean(Main.conf("use-permissions"))){
			if(Bukkit.getPluginManager().getPlugin("DortaRa").getConfig().getStringList("user-permissions").contains(perm)){
				return true;
			} else {
				return false;
			}
		}
		return false;
	}
	
	public static ItemStack getSkull(String name) {
		// Damage value 3 selects the player-head variant of the skull item, whose owner name sets
		// the face shown.
		ItemStack skull = new ItemStack(Material.SKULL_ITEM, 1, (short) 3);
		SkullMeta meta = (SkullMeta) skull.getItemMeta();
		meta.setOwner(name);
        skull.setItemMeta(meta);
        return skull;
	}
	
	/**
	 * Reads the server's own player object through reflection: casts to CraftPlayer from the
	 * versioned CraftBukkit package, calls getHandle and reads its public ping field. Any failure
	 * prints the stack trace and returns 0.
	 */
	public static double getPlayerPing(Player p){
		try {
			double ping = 0.0;
			Class<?> c = Class.forName("org.bukkit.craftbukkit." + getServerVersion() + ".entity.CraftPlayer");
			Object converted = c.cast(p);
			java.lang.reflect.Method h = converted.getClass().getMethod("getHandle");
			Object entityPlayer = h.invoke(converted);
			Field pingfield = entityPlayer.getClass().getField("ping");
			ping = pingfield.getDouble(entityPlayer);
			return ping;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	public static String getServerVersion() {
		// Accepts package endings such as "v1_8_R3": an optional v, a digit, a separator, digits,
		// a separator, then R and digits.
		Pattern brand = Pattern.compile("(v|)[0-9][_.][0-9]+[_.][R0-9]*");
		String pkg = Bukkit.getServer().getClass().getPackage().getName();
		// Takes the text after the last dot of the server class's package, which is the version
		// segment on versioned CraftBukkit builds.
		String version = pkg.substring(pkg.lastIndexOf('.') + 1);
		if (!brand.matcher(version).matches()) {
			// An ending that does not match becomes empty, which makes getPlayerPing's class name
			// fail and return 0.
			version = "";
		}
		return version;
	}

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
		// Without divide-per-file every type shares data/punishment-history.yml under
		// History.<player>.
		String file = "punishment-history";
		String path = "History.";
		if (Boolean.parseBoolean(Main.conf("divide-per-file"))) {
			file = type + "data";
			// With divide-per-file, type "ban" writes data/bandata.yml under Bans.<player>; any
			// type other than ban or mute is filed under Kicks.
			path = type.equals("ban") ? "Bans." : type.equals("mute") ? "Mutes." : "Kicks.";
		}
		File yml = new File(Main.plugin.getDataFolder() + "/data/" + file + ".yml");
		FileConfiguration log = YamlConfiguration.loadConfiguration(yml);
		List<String> lines = log.getStringList(path + player);
		// A ban by Admin for "spam" of kind "temp" adds "<date> (ban) Admin: spam [temp]" to the
		// player's list.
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
		// Units are added from seconds up; Calendar.add clamps the day, so one month from 31
		// January gives the last day of February.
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
		// Applies to every world the server has loaded; night below does the same.
		for (World w : Bukkit.getWorlds()) {
			w.setTime(0);
		}
	}

	public static void night() {
		for (World w : Bukkit.getWorlds()) {
			w.setTime(14000);
		}
	}

	public static void sun() {
		for (World w : Bukkit.getWorlds()) {
			// Clearing the storm alone would leave the thundering flag set, so both are switched
			// off.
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
		// Health 0 kills the player through the normal death path.
		p.setHealth(0);
	}

	/** No fall damage from the teleport, and out of a solid block to the first place where feet and head are free. */
	public static void safety(Player p) {
		// Runs after every teleport made here, so a player moved while falling takes no damage on
		// arrival.
		p.setFallDistance(0);
		Location loc = p.getLocation();
		if (loc.getBlock().getType().isSolid()) {
			// Climbs whole blocks until both the feet block and the block above are not solid:
			// starting at y 64 with solid blocks at 64 and 65 and air at 66 and 67 ends at y 66.
			while (loc.getBlock().getType().isSolid() || loc.getWorld().getBlockAt(loc.getBlockX(), loc.getBlockY() + 1, loc.getBlockZ()).getType().isSolid()) {
				loc.setY(loc.getBlockY() + 1);
			}
			p.teleport(loc);
		}
	}

	/** Teleports the player to loc once the seconds have passed, and sends the message. */
	public static void countdown(final Player p, Long seconds, final Location loc, String type, final String message) {
		p.sendMessage(Main.mess("Messages.Countdown").replaceAll("%time%", seconds + "").replaceAll("%type%", type));
		// Bukkit's scheduler counts in ticks, 20 per second, so a 5-second delay runs the teleport
		// after 100 ticks on the main thread.
		Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Main.plugin, new Runnable() {
			public void run() {
				teleport(p, loc, message);
			}
		}, seconds * 20);
	}

	/** Stores where the player stands as their back, teleports them, keeps them safe and sends the message. */
	private static void teleport(Player p, Location loc, String message) {
		// Keeps the position held before the move in UserCMDS.back under this player, replacing
		// any earlier one.
		UserCMDS.back.remove(p);
		UserCMDS.back.put(p, p.getLocation());
		p.teleport(loc);
		safety(p);
		p.sendMessage(message);
	}

	public static void home(Player p, Location loc) {
		// A saved home whose world is not loaded has no World, so the player only gets
		// InvalidHome.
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
			// Calling autokick twice for one name schedules spell 1 and spell 2; when spell 1's
			// task runs the map holds 2, so only the later task can kick.
			final int spell = afkSpells.containsKey(p.getName()) ? afkSpells.get(p.getName()) + 1 : 1;
			afkSpells.put(p.getName(), spell);
			Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Main.plugin, new Runnable() {
				public void run() {
					// The player must still be online and in UserCMDS's AFK list; the name is
					// taken off that list before the kick.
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
			// Each motd line from the config is sent with '&' turned into the colour sign and
			// %player% replaced by the reader's name.
			p.sendMessage(line.replaceAll("&", "§").replaceAll("%player%", p.getName()));
		}
	}
}
