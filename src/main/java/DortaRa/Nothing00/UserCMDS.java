/*
 * Handles the plugin's player-facing commands from one onCommand method: player list, AFK
 * toggling, staff help requests, private messages and replies, /back, teleport requests, mail,
 * MOTD, help and ping. Each command is matched by name in a chain of independent if blocks. It
 * checks a main.* permission node or Method.isPermissioned, then reads or changes static state
 * kept on the class. The AFK list, reply partners, back locations and pending teleport requests
 * live in static fields, so they are shared across every call and with any class that reads them.
 * Per-player data such as ignores, mute, social spy and mail is read from and written to YAML
 * files under the plugin's data/users folder.
 */
package DortaRa.Nothing00;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

/**
 * onCommand keeps nothing between calls, so any state that must outlive one command use lives in
 * the static fields below.
 */
public class UserCMDS implements CommandExecutor {
	/**
	 * Names of players currently marked AFK. The afk command changes it, and so can other code
	 * through getAFK, addAFK and removeAFK.
	 */
	private static ArrayList<String> afks = new ArrayList<String>();
	/**
	 * Maps a player's name to the name of whoever last sent them a /msg or /tell; /reply reads it
	 * to pick the recipient. It is emptied by setClearReplay.
	 */
	private static HashMap<String, String> replay = new HashMap<String, String>();
    /**
     * Location each player returns to with /back, keyed by the Player object. tpaccept and the
     * immediate /back path overwrite it with the spot the player is leaving.
     */
    public static HashMap<Player, Location> back = new HashMap<Player, Location>();
    /**
     * Pending teleport request per receiving player: the key is the player who must accept, the
     * value is who asked. Each receiver holds at most one pending request, because a new request
     * is refused while a key exists.
     */
    public static HashMap<Player, Player> tpa = new HashMap<Player, Player>();
    /**
     * Kind of the pending request for the same key as tpa. The literal "tpa" means the requester
     * travels to the receiver; "tpahere" means the receiver travels to the requester.
     */
    public static HashMap<Player, String> tpatype = new HashMap<Player, String>();
    /** How many requests each player has been sent; a request expires only while it is the latest. */
    private static HashMap<Player, Integer> tparequests = new HashMap<Player, Integer>();

    /**
     * Always returns true, so Bukkit never falls back to printing the command's usage text; each
     * branch sends its own usage or error message. Senders that are neither a Player nor the
     * console get no reply at all.
     */
    public boolean onCommand(CommandSender sender, Command cmd, String CommandLabel, String[] args) {
        if (sender instanceof Player || sender instanceof ConsoleCommandSender) {
        	if (cmd.getName().equalsIgnoreCase("list")) {
        		// The sender passes if it holds the main.* node or if Method.isPermissioned
        		// accepts the short name. Most commands below are guarded by the same pair of
        		// checks.
        		if (sender.hasPermission("main.list") || Method.isPermissioned("list")) {
	        		// The first pass only counts online players, to size the name array; the
	        		// second pass fills at most that many slots.
	        		int nplayer = 0;
	        		for(Player players : Bukkit.getServer().getOnlinePlayers()){
		        		++nplayer;
	        		}
	        		int dim = 0;
	        		String[] name = new String[nplayer];
	        		ArrayList<String> vanished = new ArrayList<String>();
	        		for(Player players : Bukkit.getServer().getOnlinePlayers()){
	        			// Viewers with list.viewall see every player, and vanished names are also
	        			// collected so they can be coloured and counted. Others skip vanished
	        			// players entirely, so dim counts only what they can see. Example: 5
	        			// online with 2 vanished gives dim 5 and vanishcount 2 for a viewall
	        			// viewer, but dim 3 for anyone else.
	        			if (sender.hasPermission("main.list.viewall") || Method.isPermissioned("list.viewall")) {
		        			if (Method.vanished.contains(players.getName())) {
		        				vanished.add(players.getName());
		        			}
	        				// Vanished names stay in the array for a viewall viewer and are marked
	        				// red when the line is built.
	        				name[dim] = players.getName();
		        			dim += 1;
	        			} else {
	        				if (Method.vanished.contains(players.getName())) {
	        					continue;
	        				}
	        				name[dim] = players.getName();
		        			if (Method.vanished.contains(players.getName())) {
		        				continue;
		        			}

		        			dim += 1;
	        			}
	        		}
	        		// Builds one line with §e (yellow) for visible names and §c (red) for vanished
	        		// ones, separated by a gray comma. The first name gets no leading separator,
	        		// and with no entries the line stays empty.
	        		String list = "";
	        		for (int i = 0; i < dim; ++i) {
		        		if (i == 0) {
		        			if (!vanished.contains(name[0])) {
		        				list = "§e" + name[0];
		        			} else {
		        				list = "§c" + name[0];
		        			}
		        		} else {
		        			if (!vanished.contains(name[i])) {
		        				list += "§7, " + "§e" + name[i];
		        			} else {
		        				list += "§7, " + "§c" + name[i];
		        			}
		        		}
	        		}
	        		String n = dim + "";
	        		String nv = vanished.size() + "";
	        		// The header with the vanished count is chosen only when the sender holds the
	        		// main.list.viewall node itself and at least one vanished player was found.
	        		// Otherwise the plain header shows just %count%.
	        		if (sender.hasPermission("main.list.viewall") && vanished.size() > 0) {
		        		sender.sendMessage(Main.mess("Messages.OpList").replaceAll("%count%", n).replaceAll("%vanishcount%", nv));
		        		sender.sendMessage(list);
	        		} else {
		        		sender.sendMessage(Main.mess("Messages.List").replaceAll("%count%", n));
		        		sender.sendMessage(list);
	        		}
        		} else {
        			sender.sendMessage(Main.mess("Messages.No-Perm"));
        		}
        	}
        	// No args toggles the sender; one arg toggles the named online player; two or more
        	// args toggle the named player with the rest as the cause. When the first arg is not
        	// an online player, the sender is toggled instead and every arg becomes the cause.
        	if (cmd.getName().equalsIgnoreCase("afk")) {
        		if (args.length == 0) {
	        		if (sender.hasPermission("main.afk") || Method.isPermissioned("afk")) {
		        		if (sender instanceof Player) {
		        			if (UserCMDS.getAFK().contains(sender.getName())) {
		        				afks.remove(sender.getName());
		        				// When cancel-afk-on-move is true, the leave broadcast is skipped
		        				// for a self toggle. Leaving someone else's AFK state is always
		        				// broadcast.
		        				if (!Boolean.parseBoolean(Main.conf("cancel-afk-on-move"))) {
			        				Bukkit.broadcastMessage(Main.mess("Messages.offAFK").replaceAll("%player%", sender.getName()));
		        				}
		        			} else {
		        				// Entering AFK always broadcasts, whatever cancel-afk-on-move
		        				// says.
		        				afks.add(sender.getName());
		        				Bukkit.broadcastMessage(Main.mess("Messages.onAFK").replaceAll("%player%", sender.getName()));
		        				// Method.autokick is called only when a player enters AFK, never
		        				// when they leave it.
		        				Method.autokick((Player) sender);
		        			}
		        		} else {
				        	// The console cannot be AFK; this notice goes to the server's standard
				        	// output, not to the sender.
				        	System.out.println("YOU MUST BE A PLAYER!");
		        		}
	        		} else {
	        			sender.sendMessage(Main.mess("Messages.No-Perm"));
	        		}
        		} else if (args.length >= 2) {
        			// args[0] is tried as a player name first. Only if that lookup fails is the
        			// whole input treated as the sender's own cause.
        			Player targetPlayer = Bukkit.getServer().getPlayer(args[0]);
        			if (targetPlayer != null) {
        				if (sender.hasPermission("main.afk.other") || Method.isPermissioned("afk.other")) {
        					// The cause is args[1] onward, each word followed by a space; for
        					// example, /afk Sam eating lunch gives "eating lunch ".
        					String cause = "";
        					for (int i = 1; i < args.length; ++i) {
        						cause += args[i] + " ";
        					}
        					if (UserCMDS.getAFK().contains(targetPlayer.getName())) {
			        			afks.remove(targetPlayer.getName());
			        			Bukkit.broadcastMessage(Main.mess("Messages.offAFK").replaceAll("%player%", targetPlayer.getName()) + " - " + cause);
			        		} else {
			        			afks.add(targetPlayer.getName());
			        			Bukkit.broadcastMessage(Main.mess("Messages.onAFK").replaceAll("%player%", targetPlayer.getName()) + " - " + cause);
			        			Method.autokick(targetPlayer);
			        		}
        				} else {
        					sender.sendMessage(Main.mess("Messages.No-Perm"));
        				}
        			} else {
        				// Fallback when args[0] is not an online player: the sender toggles
        				// themselves, and args[0] is kept as part of the cause.
        				if (sender.hasPermission("main.afk") || Method.isPermissioned("afk")) {
	        				if (sender instanceof Player) {
	        					String cause = "";
	        					for (int i = 0; i < args.length; ++i) {
	        						cause += args[i] + " ";
	        					}
	        					if (getAFK().contains(sender.getName())) {
	        						afks.remove(sender.getName());
	        						if (!Boolean.parseBoolean(Main.conf("cancel-afk-on-move"))) {
			        					Bukkit.broadcastMessage(Main.mess("Messages.offAFK").replaceAll("%player%", sender.getName()) + " - " + cause);
	        						}
	        					} else {
	        						afks.add(sender.getName());
	        						Bukkit.broadcastMessage(Main.mess("Messages.onAFK").replaceAll("%player%", sender.getName()) + " - " + cause);
	        						Method.autokick((Player) sender);
	        					}
	        				} else {
	        					System.out.println("YOU MUST BE A PLAYER!");
	        				}
        				} else {
        					sender.sendMessage(Main.mess("Messages.No-Perm"));
        				}
        			}
        		} else if (args.length >= 1) {
        			// Reached only with exactly one arg. Unlike the two-arg form, afk.other is
        			// required before the name lookup, so without it even a self toggle with a
        			// one-word cause is refused.
        			if (sender.hasPermission("main.afk.other") || Method.isPermissioned("afk.other")) {
	        			Player targetPlayer = Bukkit.getServer().getPlayer(args[0]);
	        			if (targetPlayer != null) {
	        				if (getAFK().contains(targetPlayer.getName())) {
			        			afks.remove(targetPlayer.getName());
			        			Bukkit.broadcastMessage(Main.mess("Messages.offAFK").replaceAll("%player%", targetPlayer.getName()));
			        		} else {
			        			afks.add(targetPlayer.getName());
			        			Bukkit.broadcastMessage(Main.mess("Messages.onAFK").replaceAll("%player%", targetPlayer.getName()));
			        			Method.autokick(targetPlayer);
			        		}
	        			} else {
	        				// Name not online: the single word becomes the sender's own AFK cause,
	        				// provided the sender also has the plain afk permission.
	        				if (sender.hasPermission("main.afk") || Method.isPermissioned("afk")) {
		        				if (sender instanceof Player) {
		        					String cause = "";
		        					for (int i = 0; i < args.length; ++i) {
		        						cause += args[i] + " ";
		        					}
		        					if (getAFK().contains(sender.getName())) {
		        						afks.remove(sender.getName());
		        						if (!Boolean.parseBoolean(Main.conf("cancel-afk-on-move"))) {
				        					Bukkit.broadcastMessage(Main.mess("Messages.offAFK").replaceAll("%player%", sender.getName()) + " - " + cause);
		        						}
		        					} else {
		        						afks.add(sender.getName());
		        						Bukkit.broadcastMessage(Main.mess("Messages.onAFK").replaceAll("%player%", sender.getName()) + " - " + cause);
		        						Method.autokick((Player) sender);
		        					}
		        				} else {
		        					System.out.println("YOU MUST BE A PLAYER!");
		        				}
	        				} else {
	        					sender.sendMessage(Main.mess("Messages.No-Perm"));
	        				}
	        			}
        			} else {
        				sender.sendMessage(Main.mess("Messages.No-Perm"));
        			}
                } else {
                	sender.sendMessage("§rUsage: /afk [player] <cause>");
                }
        	}
        	if (cmd.getName().equalsIgnoreCase("helpstaff")) {
        		if (!sender.hasPermission("main.helpstaff") && !Method.isPermissioned("helpstaff")) {
        			sender.sendMessage(Main.mess("Messages.No-Perm"));
        		} else if (args.length == 0) {
        			sender.sendMessage("§rUsage: /helpstaff <message to staff>");
        		} else if (args.length >= 1) {
        			// Joins all args with single spaces; for example, [need, help, now] becomes
        			// "need help now".
        			String message = args[0];
        			for (int i = 0; i < args.length; ++i) {
        				if (i == 0) {
        					continue;
        				}
        				message += " "+args[i];
        			}
        			int cont = 0;
                	// Recipients are online players holding main.helpstaff.receive directly;
                	// Method.isPermissioned is not consulted here. The sender also receives a copy
                	// if they hold the node.
                	for(Player players : Bukkit.getServer().getOnlinePlayers()){
                		if (players.hasPermission("main.helpstaff.receive")) {
                    		// %message% uses replace instead of replaceAll, so a $ or backslash in
                    		// the player's text is inserted literally rather than read as a regex
                    		// replacement reference.
                    		players.sendMessage(Main.mess("Messages.HelpStaff").replaceAll("%player%", sender.getName()).replace("%message%", message));
                    		cont += 1;
                		}
                	}
                	// cont reports how many staff received the message; zero gives NoStaff
                	// instead.
                	if (cont > 0) {
                		String c = cont + "";
                		sender.sendMessage(Main.mess("Messages.Received").replaceAll("%count%", c));
                	} else {
                		sender.sendMessage(Main.mess("Messages.NoStaff"));
                	}
        		}
        	}
        	// /msg and /tell share this logic and both use the main.msg permission.
        	if (cmd.getName().equalsIgnoreCase("msg")) {
        		if (!sender.hasPermission("main.msg") && !Method.isPermissioned("msg")) {
        			sender.sendMessage(Main.mess("Messages.No-Perm"));
        		} else if (args.length == 0 || args.length == 1) {
        			sender.sendMessage("§rUsage: /msg <Player> <message>");
        		} else if (args.length >= 2) {
        			Player target = Bukkit.getServer().getPlayer(args[0]);
        			if (target != null) {
        				// The message is args[1] onward joined by spaces; args[0] is the
        				// recipient's name.
        				String message = args[1];
        				for (int i = 1; i < args.length; ++i) {
        					if (i == 1) {
            					continue;
            				}
            				message += " "+args[i];
        				}
                		File useryml = new File(Bukkit.getPluginManager().getPlugin("DortaRa").getDataFolder() + "/data/users/"+target.getName()+".yml");
                		FileConfiguration user = YamlConfiguration.loadConfiguration(useryml);
                		if (user.getStringList("userdata.ignores") != null) {
                			List<String> ignores = user.getStringList("userdata.ignores");
                			// The sender is blocked when the recipient's ignore list contains
                			// their name and they lack the bypass node. List.contains compares
                			// names case-sensitively.
                			if (ignores.contains(sender.getName()) && !sender.hasPermission("main.ignore.bypassignore"))
                				sender.sendMessage(Main.mess("Messages.IgnoreMSG"));
                			else {
                				File user2yml = new File(Bukkit.getPluginManager().getPlugin("DortaRa").getDataFolder() + "/data/users/"+sender.getName()+".yml");
                				FileConfiguration user2 = YamlConfiguration.loadConfiguration(user2yml);
                				// Mute is read from the sender's own file. Boolean.parseBoolean
                				// returns false for null or any text other than "true" (ignoring
                				// case), so a missing key means not muted.
                				boolean muted = Boolean.parseBoolean(user2.getString("userdata.muted"));
                				if (!muted) {
        	        				// Templates come from config with & turned into § colour
        	        				// codes. %message% is filled with replace, so the player's $
        	        				// and backslash characters stay literal.
        	        				sender.sendMessage(Main.conf("Message.sent").replaceAll("&", "§").replaceAll("%to%", target.getName()).replace("%message%", message));
        	        				target.sendMessage(Main.conf("Message.received").replaceAll("&", "§").replaceAll("%from%", sender.getName()).replace("%message%", message));
        	                		// Records the sender as the recipient's reply partner,
        	                		// overwriting any earlier one.
        	                		replay.put(target.getName(), sender.getName());
        	                		// Each online player's file is loaded per message to check
        	                		// socialspy. Spies who are the sender or the recipient are
        	                		// skipped, so they do not see the message twice.
        	                		for(Player players : Bukkit.getServer().getOnlinePlayers()){
        	                			File usersyml = new File(Bukkit.getPluginManager().getPlugin("DortaRa").getDataFolder() + "/data/users/"+players.getName()+".yml");
        	                    		FileConfiguration users = YamlConfiguration.loadConfiguration(usersyml);
        	                			boolean socialspy = Boolean.parseBoolean(users.getString("userdata.socialspy"));
        	                			if (socialspy && !players.getName().equalsIgnoreCase(sender.getName()) && !players.getName().equalsIgnoreCase(target.getName())) {
        	                				players.sendMessage(Main.conf("Message.spy").replaceAll("&", "§").replaceAll("%from%", sender.getName()).replaceAll("%to%", target.getName()).replace("%message%", message));
        	                			}
        	                		}
                				} else {
                					sender.sendMessage(Main.mess("Messages.onChat"));
                				}
                			}
                		}
        			} else {
        				sender.sendMessage(Main.mess("Messages.NoPlayer"));
        			}
        		}
        	}
        	// Same flow as /msg, under the same main.msg permission; only the usage text differs.
        	if (cmd.getName().equalsIgnoreCase("tell")) {
        		if (!sender.hasPermission("main.msg") && !Method.isPermissioned("msg")) {
        			sender.sendMessage(Main.mess("Messages.No-Perm"));
        		} else if (args.length == 0 || args.length == 1) {
        			sender.sendMessage("§rUsage: /tell <Player> <message>");
        		} else if (args.length >= 2) {
        			Player target = Bukkit.getServer().getPlayer(args[0]);
        			if (target != null) {
        				String message = args[1];
        				for (int i = 1; i < args.length; ++i) {
        					if (i == 1) {
            					continue;
            				}
            				message += " "+args[i];
        				}
                		File useryml = new File(Bukkit.getPluginManager().getPlugin("DortaRa").getDataFolder() + "/data/users/"+target.getName()+".yml");
                		FileConfiguration user = YamlConfiguration.loadConfiguration(useryml);
                		if (user.getStringList("userdata.ignores") != null) {
                			List<String> ignores = user.getStringList("userdata.ignores");
                			if (ignores.contains(sender.getName()) && !sender.hasPermission("main.ignore.bypassignore"))
                				sender.sendMessage(Main.mess("Messages.IgnoreMSG"));
                			else {
                				File user2yml = new File(Bukkit.getPluginManager().getPlugin("DortaRa").getDataFolder() + "/data/users/"+sender.getName()+".yml");
                				FileConfiguration user2 = YamlConfiguration.loadConfiguration(user2yml);
                				boolean muted = Boolean.parseBoolean(user2.getString("userdata.muted"));
                				if (!muted) {
        	        				sender.sendMessage(Main.conf("Message.sent").replaceAll("&", "§").replaceAll("%to%", target.getName()).replace("%message%", message));
        	        				target.sendMessage(Main.conf("Message.received").replaceAll("&", "§").replaceAll("%from%", sender.getName()).replace("%message%", message));
        	                		replay.put(target.getName(), sender.getName());
        	                		for(Player players : Bukkit.getServer().getOnlinePlayers()){
        	                			File usersyml = new File(Bukkit.getPluginManager().getPlugin("DortaRa").getDataFolder() + "/data/users/"+players.getName()+".yml");
        	                    		FileConfiguration users = YamlConfiguration.loadConfiguration(usersyml);
        	                			boolean socialspy = Boolean.parseBoolean(users.getString("userdata.socialspy"));
        	                			if (socialspy && !players.getName().equalsIgnoreCase(sender.getName()) && !players.getName().equalsIgnoreCase(target.getName())) {
        	                				players.sendMessage(Main.conf("Message.spy").replaceAll("&", "§").replaceAll("%from%", sender.getName()).replaceAll("%to%", target.getName()).replace("%message%", message));
        	                			}
        	                		}
                				} else {
                					sender.sendMessage(Main.mess("Messages.onChat"));
                				}
                			}
                		}
        			} else {
        				sender.sendMessage(Main.mess("Messages.NoPlayer"));
        			}
        		}
        	}
        	if (cmd.getName().equalsIgnoreCase("reply")) {
        		// Needs Message.enable-replay set to true; otherwise the sender only sees the /msg
        		// usage line.
        		if (Boolean.parseBoolean(Main.conf("Message.enable-replay"))) {
	        		if (!sender.hasPermission("main.reply") && !Method.isPermissioned("reply")) {
	        			sender.sendMessage(Main.mess("Messages.No-Perm"));
	        		} else if (args.length == 0) {
	        			sender.sendMessage("§rUsage: /replay <message>");
	        		} else if (args.length >= 1) {
	        			String message = args[0];
	        			for (int i = 0; i < args.length; ++i) {
	        				if (i == 0) {
	        					continue;
	        				}
	        				message += " "+args[i];
	        			}
	        			// The partner comes from the replay map, keyed by the sender's name. A
	        			// missing entry and an offline partner both give the Replay message.
	        			if (replay.get(sender.getName()) != null) {
	        				Player toreplay = Bukkit.getServer().getPlayer(replay.get(sender.getName()));
	        				if (toreplay != null && toreplay.isOnline()) {
	        					// Unlike /msg, this path reads only the sender's file, for the
	        					// mute flag.
	        					File useryml = new File(Bukkit.getPluginManager().getPlugin("DortaRa").getDataFolder() + "/data/users/"+sender.getName()+".yml");
	                    		FileConfiguration user = YamlConfiguration.loadConfiguration(useryml);
	                    		boolean muted = Boolean.parseBoolean(user.getString("userdata.muted"));
	                    		if (!muted) {
	                    			toreplay.sendMessage(Main.conf("Message.received").replaceAll("&", "§").replaceAll("%from%", sender.getName()).replace("%message%", message));
		                    		sender.sendMessage(Main.conf("Message.sent").replaceAll("&", "§").replaceAll("%to%", toreplay.getName()).replace("%message%", message));
		                    		for(Player players : Bukkit.getServer().getOnlinePlayers()){
	                        			File usersyml = new File(Bukkit.getPluginManager().getPlugin("DortaRa").getDataFolder() + "/data/users/"+players.getName()+".yml");
	                        			FileConfiguration users = YamlConfiguration.loadConfiguration(usersyml);
	                        			boolean socialspy = Boolean.parseBoolean(users.getString("userdata.socialspy"));
	                        			if (socialspy && !players.getName().equalsIgnoreCase(sender.getName()) && !players.getName().equalsIgnoreCase(toreplay.getName())) {
	                        				players.sendMessage(Main.conf("Message.spy").replaceAll("&", "§").replaceAll("%from%", sender.getName()).replaceAll("%to%", toreplay.getName()).replace("%message%", message));
	                        			}
	        	                	}
	                    		} else {
	                    			sender.sendMessage(Main.mess("Messages.onChat"));
	                    		}
	        				} else {
	        					sender.sendMessage(Main.mess("Messages.Replay"));
	        				}
	        			} else {
	        				sender.sendMessage(Main.mess("Messages.Replay"));
	        			}
	        		}
        		} else {
        			sender.sendMessage("§rUsage: /msg <Player> <message>");
        		}
        	}
        	if (cmd.getName().equalsIgnoreCase("back")) {
				// /back only works for players. It needs a stored location, written by tpaccept,
				// an earlier /back, or any other code that writes this public map.
				if (sender instanceof Player) {
	        		if (!sender.hasPermission("main.back") && !Method.isPermissioned("back")) {
	        			sender.sendMessage(Main.mess("Messages.No-Perm"));
	        		} else {
						Player p = (Player) sender;
						if (back.containsKey(p)) {
							// With back-delay on and no bypass, the teleport is handed to
							// Method.countdown with the stored location; otherwise it happens at
							// once.
							if (Boolean.parseBoolean(Main.conf("Teleport.back-delay")) && !sender.hasPermission("main.back.bypassdelay") && !Method.isPermissioned("back.bypassdelay")) {
								// The delay time is parsed as a long, so a non-numeric config
								// value throws NumberFormatException before any teleport.
								Long time = Long.parseLong(Main.conf("Teleport.back-delay-time"));
				    			Method.countdown((Player) sender, time, back.get(p), "back", Main.mess("Messages.Back"));
							} else {
		                		// Saves the current spot before teleporting, then stores it as the
		                		// new back location. Running /back twice therefore returns the
		                		// player to where they started.
		                		Location loc = p.getLocation();
		                		p.teleport(back.get(p));
		                		back.remove(p);
		                		back.put(p, loc);
		                		// Method.safety runs after the teleport, on the player at the new
		                		// location.
		                		Method.safety((Player) sender);
		                		sender.sendMessage(Main.mess("Messages.Back"));
							}
						} else {
							sender.sendMessage(Main.mess("Messages.NoBack"));
						}
	        		}
				} else {
					System.out.println("YOU MUST BE A PLAYER!");
				}
        	}
        	if (cmd.getName().equalsIgnoreCase("tpa")) {
				if (sender instanceof Player) {
					if (!sender.hasPermission("main.tpa") && !Method.isPermissioned("tpa")) {
						sender.sendMessage(Main.mess("Messages.No-Perm"));
	        		} else if (args.length == 0) {
	        			sender.sendMessage("§rUsage: /tpa <Player>");
	        		} else if (args.length == 1) {
	        			Player target = Bukkit.getServer().getPlayer(args[0]);
	        			if (target != null) {
	        				// Players in AdminCMDS.toggled refuse requests, and the sender gets
	        				// NoTP. Requests to oneself are refused by a case-insensitive name
	        				// compare.
	        				if (!AdminCMDS.toggled.contains(target.getName())) {
	        					if (!target.getName().equalsIgnoreCase(sender.getName())) {
			        				// A new request is accepted only when the target has none
			        				// pending, so a later sender cannot replace an earlier one.
			        				// The receiver is the key in both tpa and tpatype.
			        				if (!tpa.containsKey(target)) {
			        					tpa.remove(target);
			        					tpa.put(target, (Player) sender);
			        					tpatype.remove(target);
			        					tpatype.put(target, "tpa");
			        					// Per-target counter: if absent, this is request 1;
			        					// otherwise it is the previous count plus one. The task
			        					// below captures this number to tell whether its request
			        					// is still the latest.
			        					final int request = tparequests.containsKey(target) ? tparequests.get(target) + 1 : 1;
			        					// Example: a first request sets the count to 1 and is
			        					// accepted, then a second request sets it to 2. When the
			        					// first task fires it sees 2, not 1, and leaves the second
			        					// request alone.
			        					tparequests.put(target, request);
			        					sender.sendMessage(Main.mess("Messages.tpaRequest").replaceAll("%player%", target.getName()));
			        					target.sendMessage(Main.mess("Messages.tpaReceive").replaceAll("%player%", sender.getName()));
			        	            	// The expire time is read in seconds and scheduled in
			        	            	// server ticks at 20 per second; for example, 30 gives a
			        	            	// delay of 600 ticks.
			        	            	int time = Integer.parseInt(Main.conf("Teleport.tpa-expire-time"));
			        					// A sync delayed task runs on the main server thread, so
			        					// it reads the static maps on the same thread as the
			        					// command handler.
			        					Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Main.plugin, new Runnable() {
			        			            public void run() {
			        			            	// The task only acts if the target still has this
			        			            	// request pending, and it tells the original requester.
			        			            	if (tpa.containsKey(target) && tparequests.get(target) == request) {
			        			            		tpa.remove(target);
			        			            		tpatype.remove(target);
			        			    	    			sender.sendMessage(Main.mess("Messages.tpaExpired"));
			        			            	}
			        			            }
			        			        }, time * 20);
			        				} else {
			        					sender.sendMessage(Main.mess("Messages.Alreadytpa"));
			        				}
	        					} else {
		        					sender.sendMessage(Main.mess("Messages.SelfTeleport"));
	        					}
	        				} else {
	        					sender.sendMessage(Main.mess("Messages.NoTP"));
	        				}
	        			} else {
	        				sender.sendMessage(Main.mess("Messages.NoPlayer"));
	        			}
	        		} else {
						sender.sendMessage("/tpa <player>");
					}
				} else {
					System.out.println("YOU MUST BE A PLAYER!");
				}

        	}
        	if (cmd.getName().equalsIgnoreCase("tpaccept")) {
				if (sender instanceof Player) {
					if (!sender.hasPermission("main.tpaccept") && !Method.isPermissioned("tpaccept")) {
						sender.sendMessage(Main.mess("Messages.No-Perm"));
					} else if (tpa.containsKey(sender)) {
						// Both request kinds are looked up with the accepting player, who is the
						// sender here, as the key.
						if (tpatype.get(sender) == "tpa") {
							// For "tpa", the requester moves to the accepting player, and the
							// requester's old location becomes their /back target.
							Location loc = tpa.get(sender).getLocation();
							tpa.get(sender).teleport((Player) sender);
							Method.safety(tpa.get(sender));
							tpa.get(sender).sendMessage(Main.mess("Messages.Teleport").replaceAll("%player%", sender.getName()));
							back.remove(tpa.get(sender));
							back.put(tpa.get(sender), loc);
							tpa.remove(sender);
							tpatype.remove(sender);
						} else if (tpatype.get(sender) == "tpahere") {
							// For "tpahere", the accepting player moves to the requester and gets
							// the /back entry instead. Method.safety runs after the maps are
							// cleared.
							Location loc = ((Player) sender).getLocation();
							((Player) sender).teleport(tpa.get(sender));
							sender.sendMessage(Main.mess("Messages.Teleport").replaceAll("%player%", tpa.get(sender).getName()));
							tpa.remove(sender);
							tpatype.remove(sender);
							back.remove(sender);
							back.put((Player) sender, loc);
							Method.safety((Player) sender);
						}
					} else {
						sender.sendMessage(Main.mess("Messages.Notpa"));
					}
				} else {
					System.out.println("YOU MUST BE A PLAYER!");
				}

        	}
        	if (cmd.getName().equalsIgnoreCase("tpdeny")) {
				if (sender instanceof Player) {
					if (!sender.hasPermission("main.tpdeny") && !Method.isPermissioned("tpdeny")) {
						sender.sendMessage(Main.mess("Messages.No-Perm"));
					} else {
			        	if (tpa.containsKey(sender)) {
			        		// The requester is told before the entry is removed, because the
			        		// removal drops the only reference to them.
			        		tpa.get(sender).sendMessage(Main.mess("Messages.Reject"));
			        		tpa.remove(sender);
			        		sender.sendMessage(Main.mess("Messages.DONE"));
			        	} else {
			        		sender.sendMessage(Main.mess("Messages.Notpa"));
			        	}
					}
				} else {
					System.out.println("YOU MUST BE A PLAYER!");
				}

        	}
        	// Mirrors /tpa but stores the type "tpahere" and uses the here* messages. It shares
        	// tpa, tpatype and tparequests, so a target holds at most one pending request of
        	// either kind.
        	if (cmd.getName().equalsIgnoreCase("tpahere")) {
				if (sender instanceof Player) {
					if (!sender.hasPermission("main.tpahere") && !Method.isPermissioned("tpahere")) {
						sender.sendMessage(Main.mess("Messages.No-Perm"));
	        		} else if (args.length == 0) {
	        			sender.sendMessage("§rUsage: /tpahere <Player>");
	        		} else if (args.length == 1) {
	        			Player target = Bukkit.getServer().getPlayer(args[0]);
	        			if (target != null) {
	        				if (!AdminCMDS.toggled.contains(target.getName())) {
	        					if (!target.getName().equalsIgnoreCase(sender.getName())) {
			        				if (!tpa.containsKey(target)) {
			        					tpa.remove(target);
			        					tpa.put(target, (Player) sender);
			        					tpatype.remove(target);
			        					tpatype.put(target, "tpahere");
			        					// Uses the same per-target counter as /tpa, so a tpahere
			        					// request also makes any earlier tpa expiry task for this
			        					// target stand down.
			        					final int request = tparequests.containsKey(target) ? tparequests.get(target) + 1 : 1;
			        					tparequests.put(target, request);
			        					sender.sendMessage(Main.mess("Messages.hereRequest").replaceAll("%player%", target.getName()));
			        					target.sendMessage(Main.mess("Messages.hereReceive").replaceAll("%player%", sender.getName()));
			        	            	int time = Integer.parseInt(Main.conf("Teleport.tpa-expire-time"));
			        					Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Main.plugin, new Runnable() {
			        			            public void run() {
			        			            	if (tpa.containsKey(target) && tparequests.get(target) == request) {
			        			            		tpa.remove(target);
			        			            		tpatype.remove(target);
			        			    	    			sender.sendMessage(Main.mess("Messages.tpaExpired"));
			        			            	}
			        			            }
			        			        }, time * 20);
			        				} else {
			        					sender.sendMessage(Main.mess("Messages.Alreadytpa"));
			        				}
	        					} else {
		        					sender.sendMessage(Main.mess("Messages.SelfTeleport"));
	        					}
	        				} else {
	        					sender.sendMessage(Main.mess("Messages.NoTP"));
	        				}
	        			} else {
	        				sender.sendMessage(Main.mess("Messages.NoPlayer"));
	        			}
	        		} else {
	        			sender.sendMessage(Main.mess("Messages.Args"));
	        		}
				} else {
					System.out.println("YOU MUST BE A PLAYER!");
				}

        	}
        	// /mail alone prints usage. /mail read and /mail clear act on the sender's own file.
        	// /mail send <player> <message...> appends to the recipient's file. Two args, or one
        	// arg other than read or clear, gives Args.
        	if (cmd.getName().equalsIgnoreCase("mail")) {
        		if (args.length == 0) {
        			if (!sender.hasPermission("main.mail") && !Method.isPermissioned("mail")) {
        				sender.sendMessage(Main.mess("Messages.No-Perm"));
        			} else {
        				sender.sendMessage("§rUsage: /mail <read/clear/send>");
        			}
        		} else if (args.length == 1) {
    				if (sender instanceof Player) {
    					if (args[0].equalsIgnoreCase("read")) {
    						if (!sender.hasPermission("main.mail.read") && !Method.isPermissioned("mail.read")) {
    							sender.sendMessage(Main.mess("Messages.No-Perm"));
    						} else {
    	        				File useryml = new File(Bukkit.getPluginManager().getPlugin("DortaRa").getDataFolder() + "/data/users/"+sender.getName()+".yml");
    	        				FileConfiguration user = YamlConfiguration.loadConfiguration(useryml);
    	        				if (user.getStringList("userdata.mail") != null) {
    	        					List<String> mail = user.getStringList("userdata.mail");
		        					// Each stored line is printed in bold after a formatting
		        					// reset; an empty list gives NoMail.
		        					if (!mail.isEmpty()) {
			        					String[] array = mail.toArray(new String[0]);
			        					sender.sendMessage(Main.mess("Messages.MailRead").replaceAll("%player%", sender.getName()));
			        					for (int i = 0; i < array.length; ++i) {
			        						sender.sendMessage("§r§l" + array[i]);
			        					}
			        					sender.sendMessage(Main.mess("Messages.MailtoClear"));
		        					} else {
		        						sender.sendMessage(Main.mess("Messages.NoMail"));
		        					}
    	        				} else {
        							sender.sendMessage(Main.mess("Messages.NoMail"));
    	        				}
    						}
    					} else if (args[0].equalsIgnoreCase("clear")) {
    						if (!sender.hasPermission("main.mail.clear") && !Method.isPermissioned("mail.clear")) {
    			    			sender.sendMessage(Main.mess("Messages.No-Perm"));
    						} else {
    	        				File useryml = new File(Bukkit.getPluginManager().getPlugin("DortaRa").getDataFolder() + "/data/users/"+sender.getName()+".yml");
    	        				FileConfiguration user = YamlConfiguration.loadConfiguration(useryml);
    	        				if (user.getStringList("userdata.mail") != null) {
		        					List<String> mail = user.getStringList("userdata.mail");
		        					if (mail.isEmpty()) {
		        						sender.sendMessage(Main.mess("Messages.NoMail"));
	        						} else {
	            						// Setting the path to null removes the mail key before the
	            						// file is saved. A failed save is only printed, and
	            						// MailClear is still sent.
	            						user.set("userdata.mail", null);
	    		        				try {
	    		        					user.save(useryml);
	    								} catch (IOException e) {
	    									e.printStackTrace();
	    								}
	        							sender.sendMessage(Main.mess("Messages.MailClear"));
	        						}
    	        				} else {
        							sender.sendMessage(Main.mess("Messages.NoMail"));
    	        				}
    						}
    					} else {
    						sender.sendMessage(Main.mess("Messages.Args"));
    					}
    				} else {
    					System.out.println("YOU MUST BE A PLAYER!");
    				}
        		} else if (args.length >= 3) {
        			// The mail.send permission is checked before args[0]. An unknown subcommand
        			// with three or more args therefore still reports No-Perm to senders without
        			// it.
        			if (!sender.hasPermission("main.mail.send") && !Method.isPermissioned("mail.send")) {
		    			sender.sendMessage(Main.mess("Messages.No-Perm"));
        			} else if (args[0].equalsIgnoreCase("send")) {
        				Player target = Bukkit.getServer().getPlayer(args[1]);
        				// getOfflinePlayer is used so that a player who is not online can still be
        				// addressed. The data file check below decides whether the name is
        				// accepted.
        				OfflinePlayer offtarget = Bukkit.getServer().getOfflinePlayer(args[1]);
        				if (target != null || offtarget != null) {
        					File useryml;
        					// The file name uses the offline player's stored name when they are
        					// offline, and the online player's current name otherwise.
        					if (!offtarget.isOnline())
        						useryml = new File(Bukkit.getPluginManager().getPlugin("DortaRa").getDataFolder() + "/data/users/"+offtarget.getName()+".yml");
        					else
           						useryml = new File(Bukkit.getPluginManager().getPlugin("DortaRa").getDataFolder() + "/data/users/"+target.getName()+".yml");
           					// Only players who already have a data file directly in data/users can
           					// receive mail; anyone else is reported as NoPlayer.
           					if (Warps.isInUsersFolder(useryml) && useryml.exists()) {
		        				FileConfiguration user = YamlConfiguration.loadConfiguration(useryml);
		        				// A fresh list is used if the stored one is absent; otherwise the
		        				// new line is appended to what is already there.
		        				List<String> mail = new ArrayList<String>();
		        				if (user.getStringList("userdata.mail") != null) {
		        					mail = user.getStringList("userdata.mail");
		        				}
		        				// The message is args[2] onward, then prefixed with the sender's
		        				// name; for example, Sam running /mail send Alex hi there stores
		        				// "Sam: hi there".
		        				String msg = args[2];
		        				if (args.length > 3) {
		        					for (int i = 3; i < args.length; ++i) {
		        						msg += " "+args[i];
		        					}
		        				}
		        				msg = sender.getName() + ": " + msg;
		        				String[] array = mail.toArray(new String[0]);
		        				// With not-send-full-mailbox true, a mailbox already holding
		        				// mailboxlimit lines refuses the new one. For example, limit 5
		        				// with 5 stored gives MailFull, and nothing is saved.
		        				if (Boolean.parseBoolean(Main.conf("not-send-full-mailbox"))) {
		        					if (array.length >= Integer.parseInt(Main.conf("mailboxlimit"))) {
				    					sender.sendMessage(Main.mess("Messages.MailFull"));
		        					} else {
		        						mail.add(msg);
		        						user.set("userdata.mail", mail);
		        						try {
		    		        				user.save(useryml);
		    							} catch (IOException e) {
		    								e.printStackTrace();
		    							}
				        				sender.sendMessage(Main.mess("Messages.MailSent"));
				        				// count is the mailbox size after the append; for example,
				        				// 2 stored before gives 3. Only an online recipient is
				        				// notified.
				        				int count = 1 + array.length;
				        				if (offtarget.isOnline())
				        					target.sendMessage(Main.mess("Messages.newMail").replaceAll("%count%", count + ""));
		        					}
		        				} else {
	        						// Without the limit setting, the mail is always appended
	        						// whatever the mailbox size.
	        						mail.add(msg);
	        						user.set("userdata.mail", mail);
	        						try {
	    		        				user.save(useryml);
	    							} catch (IOException e) {
	    								e.printStackTrace();
	    							}
			        				sender.sendMessage(Main.mess("Messages.MailSent"));
			        				int count = 1 + array.length;
			        				if (offtarget.isOnline())
			        					target.sendMessage(Main.mess("Messages.newMail").replaceAll("%count%", count + ""));
		        				}
           					} else {
           						sender.sendMessage(Main.mess("Messages.NoPlayer"));
           					}
        				} else {
        					sender.sendMessage(Main.mess("Messages.NoPlayer"));
        				}
        			} else {
        				sender.sendMessage(Main.mess("Messages.Args"));
        			}
        		} else {
        			sender.sendMessage(Main.mess("Messages.Args"));
        		}
        	}
        	if (cmd.getName().equalsIgnoreCase("motd")) {
    			// Only players get a MOTD; the output itself comes from Method.getmotd.
    			if (sender instanceof Player) {
    				if (!sender.hasPermission("main.motd") && !Method.isPermissioned("motd")) {
    					sender.sendMessage(Main.mess("Messages.No-Perm"));
    				} else {
            			Method.getmotd((Player) sender);
    				}
    			} else {
    				System.out.println("YOU MUST BE A PLAYER!");
    			}
        	}
        	if (cmd.getName().equalsIgnoreCase("help")) {
    			if (!sender.hasPermission("main.help") && !Method.isPermissioned("help")) {
    				sender.sendMessage(Main.mess("Messages.No-Perm"));
    			} else if (args.length == 0) {
    				// No argument passes null as the topic to Method2.help; one argument is passed
    				// as given.
    				Method2.help(sender, null);
    			} else if (args.length == 1) {
    				Method2.help(sender, args[0]);
    			} else {
    				sender.sendMessage(Main.mess("Messages.Args"));
    			}
        	}
        	if (cmd.getName().equalsIgnoreCase("ping")) {
        		if (args.length == 0) {
        			// Without permission the command still answers with a plain Pong instead of
        			// No-Perm. The console also gets Pong.
        			if (!sender.hasPermission("main.ping") && !Method.isPermissioned("ping")) {
        				sender.sendMessage("Pong :)");
        			} else if (sender instanceof Player) {
        				Player player = (Player) sender;
                        sender.sendMessage(Main.mess("Messages.Ping").replaceAll("%player%", sender.getName()).replaceAll("%ping%", Method.getPlayerPing(player) + ""));
        			} else {
        				sender.sendMessage("Pong :)");
        			}
        		} else if (args.length == 1) {
        			if (!sender.hasPermission("main.ping.other") && !Method.isPermissioned("ping.other")) {
        				sender.sendMessage("Pong :)");
        			} else {
        				// Checking another player's ping needs ping.other and an online name. More
        				// than one argument gives Pong.
        				Player player = Bukkit.getServer().getPlayer(args[0]);
        				if (player != null) {
        					sender.sendMessage(Main.mess("Messages.Ping").replaceAll("%player%", player.getName()).replaceAll("%ping%", Method.getPlayerPing(player) + ""));
        				} else {
        					sender.sendMessage(Main.mess("Messages.NoPlayer"));
        				}
        			}
        		} else {
        			sender.sendMessage("Pong :)");
        		}
        	}
        }
        return true;
    }

    
    /**
     * Returns the live list, not a copy, so changes made by callers change the AFK state directly.
     */
    public static ArrayList<String> getAFK(){
    	return afks;
    }
    /**
     * Appends without a contains check. ArrayList.remove deletes only the first match, so a name
     * added twice needs two removals.
     */
    public static void addAFK(String name) {
    	afks.add(name);
    }
    public static void removeAFK(String name) {
    	afks.remove(name);
    }
    /**
     * Drops every stored reply partner, so /reply gives the Replay message until a new /msg or
     * /tell is sent.
     */
    public static void setClearReplay() {
    	replay.clear();
    }
}
