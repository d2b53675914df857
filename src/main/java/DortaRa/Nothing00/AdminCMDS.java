/*
 * Runs the plugin's administrative chat commands. A single onCommand call compares the command
 * name against each supported name and carries out the matching branch. Most branches first
 * require the "main.<name>" permission or a positive Method.isPermissioned check, and they answer
 * through message templates fetched with Main.mess. Simpler commands are handed to Method and
 * Method2, while the teleport, item, kick, mob, mail and user-file commands are worked out inline.
 * Branches share the static toggled list, the UserCMDS.back map of previous locations and
 * per-player YAML files under data/users, which userFile resolves from typed names.
 */
package DortaRa.Nothing00;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang.NumberUtils;
import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Registered as a command executor; it keeps no per-instance state, so everything the commands
 * share lives in static collections here and in UserCMDS, Method and Method2.
 */
public class AdminCMDS implements CommandExecutor {
	/**
	 * Names, not Player objects, of players who have switched off being teleported; /tptoggle here
	 * adds and removes them and /tp and /tphere read them. The list lives only in memory, and
	 * ArrayList.contains compares the names case-sensitively.
	 */
	public static ArrayList<String> toggled = new ArrayList<String>();
	
	/**
	 * Each block below tests cmd.getName() with its own if, and since the names differ at most one
	 * block runs; replies for non-player senders that must be players go to standard output rather
	 * than to the sender.
	 */
	@Override
	public boolean onCommand(final CommandSender sender, final Command cmd, String CommandLabel, final String[] args) {
		
			// Senders that are neither a Player nor the console, such as command blocks, fall
			// through every branch and get no reply.
			if(sender instanceof Player || sender instanceof ConsoleCommandSender) { //make sure player or console is sending command
				
				// Used only by the /item branch, which either assigns it or sets nulled before the
				// stack is delivered.
				ItemStack item = null;
				
				// ADMIN:
				if (cmd.getName().equalsIgnoreCase("gamemode")) {
					// Access is granted when either check passes, so Method.isPermissioned can
					// open the command to a sender that lacks the node; the same pattern gates the
					// branches below.
					if(sender.hasPermission("main.gamemode") || Method.isPermissioned("gamemode")) {
						// With no arguments only usage is shown; one argument changes the sender's
						// own mode, and two change the named player's mode.
						if(args.length == 0) sender.sendMessage("§rUse /gamemode <value> <player>");
						else if(args.length == 1) {
							if(sender instanceof Player) {
								Player p = (Player)sender;
								// The mode is matched as the exact strings "0" to "3"; input such
								// as "creative" or " 1" falls to default and gives the Args
								// message.
								switch(args[0]) {
								case "0":
									p.setGameMode(GameMode.SURVIVAL); p.sendMessage(Main.mess("Messages.GameMode").replaceAll("%gm%", "SURVIVAL")); break;
								case "1":
									// Switching to creative also takes the player's name out of
									// Method2.flyed, so that list no longer holds anyone now in
									// creative; the other modes leave it as it is.
									p.setGameMode(GameMode.CREATIVE); p.sendMessage(Main.mess("Messages.GameMode").replaceAll("%gm%", "CREATIVE")); if(Method2.flyed.contains(p.getName())) { Method2.flyed.remove(p.getName()); } break;
								case "2":
									p.setGameMode(GameMode.ADVENTURE); p.sendMessage(Main.mess("Messages.GameMode").replaceAll("%gm%", "ADVENTURE")); break;
								case "3":
									p.setGameMode(GameMode.SPECTATOR); p.sendMessage(Main.mess("Messages.GameMode").replaceAll("%gm%", "SPECTATOR")); break;
								default:
									sender.sendMessage(Main.mess("Messages.Args")); break;
								}
							}
							else System.out.println("YOU MUST BE A PLAYER!");
						}
						else if(args.length == 2) {
							// getPlayer returns null when no online player matches, which is
							// reported as NoPlayer rather than changing anyone's mode.
							Player p = Bukkit.getServer().getPlayer(args[1]);
							if(p != null) {
								switch(args[0]) {
								case "0":
									p.setGameMode(GameMode.SURVIVAL); p.sendMessage(Main.mess("Messages.GameMode").replaceAll("%gm%", "SURVIVAL")); break;
								case "1":
									// Same effect as the self branch, but the confirmation goes to
									// the target, and only a bad mode value is reported back to
									// the sender.
									p.setGameMode(GameMode.CREATIVE); p.sendMessage(Main.mess("Messages.GameMode").replaceAll("%gm%", "CREATIVE")); if(Method2.flyed.contains(p.getName())) { Method2.flyed.remove(p.getName()); } break;
								case "2":
									p.setGameMode(GameMode.ADVENTURE); p.sendMessage(Main.mess("Messages.GameMode").replaceAll("%gm%", "ADVENTURE")); break;
								case "3":
									p.setGameMode(GameMode.SPECTATOR); p.sendMessage(Main.mess("Messages.GameMode").replaceAll("%gm%", "SPECTATOR")); break;
								default:
									sender.sendMessage(Main.mess("Messages.Args")); break;
								}
							}
							else sender.sendMessage(Main.mess("Messages.NoPlayer"));
						}
						else sender.sendMessage("/gamemode <mode> [player]");
					}
					else sender.sendMessage(Main.mess("Messages.No-Perm"));
				}

				// The shortcut commands pass their own arguments to Method.gamemode together with
				// the mode and the label that goes into the reply.
				if (cmd.getName().equalsIgnoreCase("gmc"))
					Method.gamemode(GameMode.CREATIVE, sender, "CREATIVE", args);
				
				if (cmd.getName().equalsIgnoreCase("gms"))
					Method.gamemode(GameMode.SURVIVAL, sender, "SURVIVAL", args);
				
				if (cmd.getName().equalsIgnoreCase("gma"))
					Method.gamemode(GameMode.ADVENTURE, sender, "ADVENTURE", args);

				if (cmd.getName().equalsIgnoreCase("vanish"))
					Method.vanish(sender, args);

				if (cmd.getName().equalsIgnoreCase("god"))
					Method2.god(sender, args);

				if (cmd.getName().equalsIgnoreCase("hat"))
					Method2.hat(sender, args);

				if (cmd.getName().equalsIgnoreCase("fly"))
					Method2.fly(args, sender);

				// Both speed commands share one branch; the lower-cased command name builds the
				// permission node and the Method.isPermissioned key, so "flyspeed" checks
				// "main.flyspeed" and "flyspeed".
				if (cmd.getName().equalsIgnoreCase("walkspeed") || cmd.getName().equalsIgnoreCase("flyspeed")) {
					// walkspeed|flyspeed <level> //
					String type = cmd.getName().toLowerCase();
					// Checks run in order: player, then permission, then exactly one argument; the
					// command type then picks Method2.walkspeed or Method2.flyspeed, which
					// receives the raw argument string.
					if(!(sender instanceof Player)) System.out.println("YOU MUST BE A PLAYER!");
					else if(!sender.hasPermission("main." + type) && !Method.isPermissioned(type)) sender.sendMessage(Main.mess("Messages.No-Perm"));
					else if(args.length != 1) sender.sendMessage(Main.mess("Messages.Args"));
					else if(type.equals("walkspeed")) Method2.walkspeed(args[0], (Player)sender);
					else Method2.flyspeed(args[0], (Player)sender);
				}

				if (cmd.getName().equalsIgnoreCase("give"))
					Method.give(args, sender);

				// /item gives the sender a stack of 64 by default. One argument names the item, a
				// second gives the amount, and further arguments add a display name or
				// enchantments.
				if (cmd.getName().equalsIgnoreCase("item")) {
					if (sender instanceof Player) {
						if (sender.hasPermission("main.item") || Method.isPermissioned("item")) { // give item command
							if(args.length == 1) {
								//ID: [args0]
								int n = 64;
								char[] chars = args[0].toCharArray();
								boolean t = false;
								int i=0;
								while(!t && i<chars.length) {
									if(chars[i] == ':') {
										t = true;
									}
									else i++;
								}
								// The upper-cased argument is looked up as a material; when the
								// lookup gives null and the argument is not numeric, the result is
								// NoID.
								Material m = Main.getMaterial(args[0].toUpperCase());
								// Once nulled is true, no item is given and no Get message is
								// sent.
								boolean nulled = false;
								if(t) {
									if(Main.isNumeric(args[0])) item = Main.convertStringToItem(args[0], n);
									else if(m != null) item = Main.convertStringToItemName(args[0].toUpperCase(), n);
									else { sender.sendMessage(Main.mess("Messages.NoID")); nulled = true; }
								}
								else {
									// Without a ':' a numeric argument is read with
									// Integer.parseInt here, while the two-argument branch reads
									// it with Method.parseId.
									if(Main.isNumeric(args[0])) item = new ItemStack(Integer.parseInt(args[0]), n);
									else if(m != null) item = new ItemStack(m, n);
									else { sender.sendMessage(Main.mess("Messages.NoID")); nulled = true; }
								}

								Player p = (Player)sender;
								if(!nulled) {
									HashMap<Integer, ItemStack> leftOver = new HashMap<Integer, ItemStack>();
									// addItem returns the stacks that did not fit, keyed by
									// argument index, so a non-empty map means the inventory could
									// not hold everything.
									leftOver.putAll(p.getInventory().addItem(item));
									if(!leftOver.isEmpty()) {
										Location loc = p.getLocation();
										p.getWorld().dropItem(loc, item);
									}
									String nn = n+"";
									// The Get message shows the item text as typed, not a resolved
									// material name, so "/item stone" reports "stone".
									p.sendMessage(Main.mess("Messages.Get").replaceAll("%n%", nn).replaceAll("%item%", args[0]));
								}
							}
							else if(args.length >= 2) {
								//Normal: [args0] [args1]
								//Enchant: [args0] [args1] [enchant:level] ...
								int n = 64;
								// The amount is taken only when args[1] is numeric and parses to a
								// value from 1 to 64. "/item stone 10" gives 10, while "/item
								// stone 100" or "/item stone 0" keeps the default of 64.
								if(Main.isNumeric(args[1]) && Method.parseId(args[1]) > 0 && Method.parseId(args[1]) < 65) { n = Method.parseId(args[1]); }

								// t records whether args[0] contains a ':'. This choice decides
								// between the converter methods and the plain ItemStack
								// constructors below.
								char[] chars = args[0].toCharArray(); 
								boolean t = false;
								int i=0;
								while(!t && i<chars.length) {
									if(chars[i] == ':') {
										t = true;
									}
									else i++;
								}

								Material m = Main.getMaterial(args[0].toUpperCase());
								boolean nulled = false;
								if(t) {
									if(Main.isNumeric(args[0])) item = Main.convertStringToItem(args[0], n);
									else if(m != null) item = Main.convertStringToItemName(args[0].toUpperCase(), n);
									else { sender.sendMessage(Main.mess("Messages.NoID")); nulled = true; }
								}
								else {
									if(Main.isNumeric(args[0])) item = new ItemStack(Method.parseId(args[0]), n);
									else if(m != null) item = new ItemStack(m, n);
									else { sender.sendMessage(Main.mess("Messages.NoID")); nulled = true; }
								}

								// Arguments from index 2 on are options, and each must be longer
								// than five characters; a shorter one sends the Args message, but
								// the loop carries on with the rest.
								for(int k=2; k<args.length; k++) {
									if(args[k].length() > 5) {
										// A "name:" option, compared case-insensitively, sets the
										// display name with '&' turned into '§' and '_' into a
										// space, so "name:&aMy_Sword" gives "§aMy Sword".
										if(args[k].substring(0, 5).equalsIgnoreCase("name:")) {
											String cn = args[k].substring(5, args[k].length()).replaceAll("&", "§").replaceAll("_", " ");

											// The name is applied only when an item was built;
											// with nulled set, the option is read and then
											// dropped.
											if(!nulled) {
												ItemMeta meta = item.getItemMeta();
												meta.setDisplayName(cn);
												item.setItemMeta(meta);
											}
										}
										else if(args[k].contains(":")) {
											// Any other option containing ':' is passed to
											// Main.enchant together with the stack and the sender;
											// options longer than five characters that have no ':'
											// are skipped silently.
											Main.enchant(args[k], item, sender);
											if(item == null) nulled  = true;
										}
									}
									else { sender.sendMessage(Main.mess("Messages.Args")); }
								}

								// Delivery repeats the one-argument branch, except that n may now
								// be the parsed amount, which the Get message shows.
								Player p = (Player)sender;
								if(!nulled) {
									HashMap<Integer, ItemStack> leftOver = new HashMap<Integer, ItemStack>();
									leftOver.putAll(p.getInventory().addItem(item));
									if(!leftOver.isEmpty()) {
										Location loc = p.getLocation();
										p.getWorld().dropItem(loc, item);
									}
									String nn = n+"";
									p.sendMessage(Main.mess("Messages.Get").replaceAll("%n%", nn).replaceAll("%item%", args[0]));
								}
							}
							else sender.sendMessage("/item <itemId> <amount> [enchant:level] [name:displayname]");
						}
						else sender.sendMessage(Main.mess("Messages.No-Perm"));
					}
					else { System.out.println("YOU MUST BE A PLAYER"); }
				}

				if (cmd.getName().equalsIgnoreCase("enchant")) {
					// The enchant command is player-only; argument parsing and permission checks
					// are left to Method2.enchantcommand.
					if(sender instanceof Player) Method2.enchantcommand(args, sender);
					else System.out.println("YOU MUST BE A PLAYER");
				}

				// The argument and permission handling for kick and xp lives in Method2.
				if (cmd.getName().equalsIgnoreCase("kick"))
					Method2.kicker(args, sender);

				if (cmd.getName().equalsIgnoreCase("xp"))
					Method2.addxp(args, sender);

				// day and night share the "main.time" node and the "time" key; the only difference
				// in the reply is the word put in %time%.
				if (cmd.getName().equalsIgnoreCase("day")) {
					if(sender.hasPermission("main.time") || Method.isPermissioned("time")) {
						Method.day();
						sender.sendMessage(Main.mess("Messages.setTime").replaceAll("%time%", "Day"));
					}
					else sender.sendMessage(Main.mess("Messages.No-Perm"));
				}

				if (cmd.getName().equalsIgnoreCase("night")) {
					if(sender.hasPermission("main.time") || Method.isPermissioned("time")) {
						Method.night();
						sender.sendMessage(Main.mess("Messages.setTime").replaceAll("%time%", "Night"));
					}
					else sender.sendMessage(Main.mess("Messages.No-Perm"));
				}

				// The three weather commands share the "main.weather" node and reuse the %time%
				// placeholder of the setWeather template for the weather word.
				if (cmd.getName().equalsIgnoreCase("sun")) {
					if(sender.hasPermission("main.weather") || Method.isPermissioned("weather")) {
						Method.sun();
						sender.sendMessage(Main.mess("Messages.setWeather").replaceAll("%time%", "Sunny"));
					}
					else sender.sendMessage(Main.mess("Messages.No-Perm"));
				}

				if (cmd.getName().equalsIgnoreCase("storm")) {
					if(sender.hasPermission("main.weather") || Method.isPermissioned("weather")) {
						Method.storm();
						sender.sendMessage(Main.mess("Messages.setWeather").replaceAll("%time%", "Stromy"));
					}
					else sender.sendMessage(Main.mess("Messages.No-Perm"));
				}

				if (cmd.getName().equalsIgnoreCase("thunder")) {
					if(sender.hasPermission("main.weather") || Method.isPermissioned("weather")) {
						Method.thunder();
						sender.sendMessage(Main.mess("Messages.setWeather").replaceAll("%time%", "Thundering"));
					}
					else sender.sendMessage(Main.mess("Messages.No-Perm"));
				}

				// /tp with one name moves the sender to that player; with two names it moves the
				// first player to the second, and the console may also use that form.
				if(cmd.getName().equalsIgnoreCase("tp")) {
					// tp <player> [toplayer] //
					if(sender.hasPermission("main.tp") || Method.isPermissioned("tp")) {
						if(args.length == 0) { sender.sendMessage("§rUsage: /tp <player> <toplayer>"); }
						else if(args.length == 1) {
							if(sender instanceof Player) {
								Player targetPlayer = Bukkit.getServer().getPlayer(args[0]);
								if(targetPlayer != null) {
									// A target on the toggled list refuses the teleport, and the
									// sender gets NoTP.
									if(!toggled.contains(targetPlayer.getName())) {

										Player p = (Player)sender;
										// The location is read before teleport, so UserCMDS.back
										// stores where the player came from, not where they
										// arrived.
										Location loc = p.getLocation();

										p.teleport(targetPlayer);
										sender.sendMessage(Main.mess("Messages.Teleport").replaceAll("%player%", targetPlayer.getName()));

										UserCMDS.back.remove(p);
										UserCMDS.back.put(p, loc);

										// Method.safety runs only after the move and the back
										// update, on the player who was moved.
										Method.safety((Player)sender);
									}
									else sender.sendMessage(Main.mess("Messages.NoTP"));
								}
								else { sender.sendMessage(Main.mess("Messages.NoPlayer")); }
							} else { System.out.println("YOU MUST BE A PLAYER!"); }
						}
						else if(args.length == 2) {
							Player p1 = Bukkit.getServer().getPlayer(args[0]);
							Player p2 = Bukkit.getServer().getPlayer(args[1]);
							if(p1 != null && p2 != null) {
								// Either player's toggle blocks a two-name teleport unless the
								// sender is the console, which ignores both toggles.
								if((!toggled.contains(p1.getName()) && !toggled.contains(p2.getName())) || sender instanceof ConsoleCommandSender) {

									Location loc = p1.getLocation();
									p1.teleport(p2);
									// The moved player is told whom they went to, while the sender
									// gets only DONE.
									p1.sendMessage(Main.mess("Messages.Teleport").replaceAll("%player%", p2.getName()));
									sender.sendMessage(Main.mess("Messages.DONE"));

									UserCMDS.back.remove(p1);
									UserCMDS.back.put(p1, loc);

									Method.safety(p1);

								}
								else sender.sendMessage(Main.mess("Messages.NoTP"));
							}
							else { sender.sendMessage(Main.mess("Messages.NoPlayer")); }
						}
						else { sender.sendMessage("§rUsage: /tp <player> <toplayer>"); }
					}
					else { sender.sendMessage(Main.mess("Messages.No-Perm")); }
				}

				// /tphere pulls the named player to the sender. The argument count is checked
				// before the sender type and the permission, so a wrong count shows usage even to
				// senders without access.
				if(cmd.getName().equalsIgnoreCase("tphere")) {
					// tphere <player> //
					if(args.length == 1) {
						if(sender instanceof Player) {
							if(sender.hasPermission("main.tphere") || Method.isPermissioned("tphere")) {
								Player tp = Bukkit.getServer().getPlayer(args[0]);
								if(tp != null) {
									if(!toggled.contains(tp.getName())) {

										Player p = (Player)sender;

										// As with /tp, the moved player's old location goes into
										// UserCMDS.back under that player, not under the sender.
										Location loc = tp.getLocation();

										tp.teleport(p);
										tp.sendMessage(Main.mess("Messages.Teleport").replaceAll("%player%", sender.getName()));
										sender.sendMessage(Main.mess("Messages.DONE"));

										UserCMDS.back.remove(tp);
										UserCMDS.back.put(tp, loc);

										Method.safety(tp);

									}
									else sender.sendMessage(Main.mess("Messages.NoTP"));
								}
								else sender.sendMessage(Main.mess("Messages.NoPlayer"));
							}
							else sender.sendMessage(Main.mess("Messages.No-Perm"));
						}
						else System.out.println("YOU MUST BE A PLAYER!");
					}
					else sender.sendMessage("§rUsage: /tphere <player>");
				}

				// Opening the target's inventory object, rather than a copy, lets the sender see
				// its current contents.
				if(cmd.getName().equalsIgnoreCase("invsee")) {
					// invsee <player> //
					if(sender instanceof Player) {
						if(sender.hasPermission("main.invsee") || Method.isPermissioned("invsee")) {
							if(args.length == 1) {
								Player target = Bukkit.getServer().getPlayer(args[0]);
								if(target != null) {
									Player p = (Player)sender;
									Inventory inv = target.getInventory();
									p.openInventory(inv);
								}
								else sender.sendMessage(Main.mess("Messages.NoPlayer"));
							}
							else sender.sendMessage("§rUsage: /invsee <player>");
						}
						else sender.sendMessage(Main.mess("Messages.No-Perm"));
					}
					else System.out.println("YOU MUST BE A PLAYER!");
				}

				// All arguments are joined with single spaces, so "/broadcast server restarts
				// soon" yields "server restarts soon".
				if(cmd.getName().equalsIgnoreCase("broadcast")) {
					// broadcast <message> //
					if(sender.hasPermission("main.broadcast") || Method.isPermissioned("broadcast")) {
						if(args.length == 0) sender.sendMessage("§rUsage: /broadcast <message to all server>");
						else if(args.length >= 1) {
							String message = "";
							for(int i=0; i<args.length; i++) {
								if(i == 0) message = args[0];
								else message += " " + args[i];
							}
							// Unlike the replaceAll calls elsewhere, replace inserts the message
							// literally, so characters such as '$' or '\' in it come through as
							// typed.
							String desc = Main.mess("Messages.Broadcast").replace("%message%", message);
							// '&' is converted after substitution, so colour codes in both the
							// template and the typed message take effect.
							Bukkit.broadcastMessage(desc.replaceAll("&", "§"));
						}
					}
					else { sender.sendMessage(Main.mess("Messages.No-Perm")); }
				}

				// /kickall without arguments uses the configured Kick.Motivation as the reason;
				// with arguments, the joined words are the reason.
				if(cmd.getName().equalsIgnoreCase("kickall")) {
					// kickall <motivation> //
					if(sender.hasPermission("main.kickall") || Method.isPermissioned("kickall")) {
						if(args.length == 0) {
							// The kick screen shows the Kicked template, a space, then the reason
							// with '&' converted to '§'.
							String cause = Main.mess("Messages.Kicked") + " " + Main.conf("Kick.Motivation").replaceAll("&", "§");
							for(Player players : Bukkit.getServer().getOnlinePlayers()) {
								// The sender and players with main.untouchable are skipped. Every
								// kicked player gets one Method.punish entry tagged "ALL", and
								// the raw motivation from the config is logged without colour
								// conversion.
								if(!(sender instanceof Player && players == sender) && !players.hasPermission("main.untouchable")) {
									players.kickPlayer(cause);
									Method.punish("kick", players.getName(), sender.getName(), Main.conf("Kick.Motivation"), "ALL");
								}
							}
							sender.sendMessage(Main.mess("Messages.Kick").replaceAll("%player%", "All Players"));
							// After the loop, every player that getOnlinePlayers still returns,
							// including the sender and untouchable players, gets the kicknotify
							// line followed by the reason.
							for(Player allp : Bukkit.getServer().getOnlinePlayers()) allp.sendMessage(Main.mess("Messages.kicknotify").replaceAll("%player%", "All Players").replaceAll("%admin%", sender.getName()) + " " + Main.conf("Kick.Motivation").replaceAll("&", "§"));
						}
						else if(args.length >= 1) {
							// Arguments are joined with spaces as in /broadcast, so "/kickall
							// maintenance now" gives the reason "maintenance now".
							String motivation = "";
							for(int i=0; i<args.length; i++) {
								if(i == 0) motivation = args[0];
								else motivation += " " + args[i];
							}
							String motiv = Main.mess("Messages.Kicked") + " " + motivation.replaceAll("&", "§");
							for(Player players : Bukkit.getServer().getOnlinePlayers()) {
								if(!(sender instanceof Player && players == sender) && !players.hasPermission("main.untouchable")) {
									players.kickPlayer(motiv);
									Method.punish("kick", players.getName(), sender.getName(), motivation, "ALL");
								}
							}
							sender.sendMessage(Main.mess("Messages.Kick").replaceAll("%player%", "All Players"));
							for(Player allp : Bukkit.getServer().getOnlinePlayers()) allp.sendMessage(Main.mess("Messages.kicknotify").replaceAll("%player%", "All Players").replaceAll("%admin%", sender.getName()) + " " + motivation.replaceAll("&", "§"));
						}
						else sender.sendMessage(Main.mess("Messages.Args"));
					}
					else { sender.sendMessage(Main.mess("Messages.No-Perm")); }
				}

				// /kill takes exactly one online player name; Method.kill does the killing.
				if(cmd.getName().equalsIgnoreCase("kill")) {
					// kill <player> //
					if(sender.hasPermission("main.kill") || Method.isPermissioned("kill")) {
						if(args.length == 0) { sender.sendMessage("§rUsage: /kill <Player>"); }
						else if(args.length == 1) {
							Player target = Bukkit.getServer().getPlayer(args[0]);
							if(target != null) {
								Method.kill(target);
								sender.sendMessage(Main.mess("Messages.Kill").replaceAll("%player%", target.getName()));
							}
							else { sender.sendMessage(Main.mess("Messages.NoPlayer")); }
						}
						else sender.sendMessage(Main.mess("Messages.Args"));
					}
					else { sender.sendMessage(Main.mess("Messages.No-Perm")); }
				}

				// Without arguments, every other online player is brought to the sender. With one
				// name, every online player except a player sender is sent to that target.
				if(cmd.getName().equalsIgnoreCase("tpall")) {
					// tpall <toplayer> //
					// /tpall //
					if(sender.hasPermission("main.tpall") || Method.isPermissioned("tpall")) {
						if(args.length == 0) {
							if(sender instanceof Player) {
								for(Player players : Bukkit.getServer().getOnlinePlayers()) {
									// Players that are the same object as the sender are skipped,
									// so the sender is not teleported to themselves.
									if(players != sender) {
										Location loc = players.getLocation();
										players.teleport((Player)sender);
										players.sendMessage(Main.mess("Messages.Teleport").replaceAll("%player%", sender.getName()));

										// Each moved player's old spot is stored in UserCMDS.back
										// before Method.safety runs on them.
										UserCMDS.back.remove(players);
										UserCMDS.back.put(players, loc);

										Method.safety(players);
									}
								}
								sender.sendMessage(Main.mess("Messages.DONE"));
							}
							else { System.out.println("YOU MUST BE A PLAYER!"); }
						}
						else if(args.length == 1) {
							Player tp = Bukkit.getServer().getPlayer(args[0]);
							if(tp != null) {
								for(Player players : Bukkit.getServer().getOnlinePlayers()) {
									// The target is also in the online list and is teleported onto
									// itself, but the check below keeps it from getting the
									// message or Method.safety.
									if(!(sender instanceof Player && players == sender)) {
										players.teleport(tp);
										if(players != tp) {
											players.sendMessage(Main.mess("Messages.Teleport").replaceAll("%player%", tp.getName()));
											Method.safety(players);
										}
									}
								}
								sender.sendMessage(Main.mess("Messages.DONE"));
							}
							else { sender.sendMessage(Main.mess("Messages.NoPlayer")); } 
						}
						else sender.sendMessage(Main.mess("Messages.Args"));
					}
					else { sender.sendMessage(Main.mess("Messages.No-Perm")); }
				}

				// Three numbers move the sender, and a leading player name moves that player
				// instead; in both cases the destination is in the sender's world.
				if(cmd.getName().equalsIgnoreCase("tppos")) {
					// tppos [player] <x> <y> <z> //
					if(sender.hasPermission("main.tppos") || Method.isPermissioned("tppos")) {
						if(sender instanceof Player) {
							if(args.length == 3) {
								// All three values are checked before parsing, so text such as
								// "abc" gives NoPos and nobody moves.
								if(NumberUtils.isNumber(args[0]) && NumberUtils.isNumber(args[1]) && NumberUtils.isNumber(args[2])) {

									Player p = (Player)sender;

									double x = Double.parseDouble(args[0]);
									double y = Double.parseDouble(args[1]);
									double z = Double.parseDouble(args[2]);

									Location loc = new Location(p.getWorld(), x, y, z);
									Location lastloc = p.getLocation();
									p.teleport(loc);
									// The coordinates are joined as doubles, so "/tppos 10 64 -5"
									// is shown as "10.0/64.0/-5.0" in the Teleport message.
									String pos = x + "/" + y + "/" + z;
									sender.sendMessage(Main.mess("Messages.Teleport").replaceAll("%player%", pos));

									UserCMDS.back.remove(p);
									UserCMDS.back.put(p, lastloc);

									Method.safety((Player)sender);
								}
								else sender.sendMessage(Main.mess("Messages.NoPos"));
							}
							else if(args.length == 4) {
								Player tp = Bukkit.getServer().getPlayer(args[0]);
								if(tp != null) {
									if(NumberUtils.isNumber(args[1]) && NumberUtils.isNumber(args[2]) && NumberUtils.isNumber(args[3])) {

										Player p = (Player)sender;

										double x = Double.parseDouble(args[1]);
										double y = Double.parseDouble(args[2]);
										double z = Double.parseDouble(args[3]);

										// The world comes from the sender, not the target: if the
										// sender is in the nether, "/tppos Alex 0 70 0" puts Alex
										// at those coordinates in the nether.
										Location loc = new Location(p.getWorld(), x, y, z);
										Location lastloc = tp.getLocation();
										tp.teleport(loc);
										String pos = x + "/" + y + "/" + z;
										tp.sendMessage(Main.mess("Messages.Teleport").replaceAll("%player%", pos));
										sender.sendMessage(Main.mess("Messages.DONE"));

										UserCMDS.back.remove(tp);
										UserCMDS.back.put(tp, lastloc);
										
										Method.safety(tp);

									}
									else sender.sendMessage(Main.mess("Messages.NoPos"));
								}
								else sender.sendMessage(Main.mess("Messages.NoPlayer"));
							}
							else if(args.length < 3) sender.sendMessage("§rUsage: /tppos <x> <y> <z>");
							else sender.sendMessage(Main.mess("Messages.Args"));
						}
						else System.out.println("YOU MUST BE A PLAYER!");
					}
					else sender.sendMessage(Main.mess("Messages.No-Perm"));
				}

				// Without arguments, the sender toggles their own entry. With a name, a sender
				// holding the tptoggle.other node or key toggles that player, and the console may
				// use this form.
				if(cmd.getName().equalsIgnoreCase("tptoggle")) {
					// tptoggle <player> //
					// /tptoggle //
					if(args.length == 0) {
						if(sender instanceof Player) {
							Player p = (Player)sender;
							if(sender.hasPermission("main.tptoggle") || Method.isPermissioned("tptoggle")) {
								// Removing the name allows teleports again and sends onTP; adding
								// it blocks them and sends offTP.
								if(toggled.contains(p.getName())) { toggled.remove(p.getName()); sender.sendMessage(Main.mess("Messages.onTP")); }
								else { toggled.add(p.getName()); sender.sendMessage(Main.mess("Messages.offTP")); }
							}
							else  sender.sendMessage(Main.mess("Messages.No-Perm"));
						}
						else { System.out.println("YOU MUST BE A PLAYER"); }
					}
					else if(args.length == 1) {
						if(sender.hasPermission("main.tptoggle.other") || Method.isPermissioned("tptoggle.other")) {
							Player targetPlayer = Bukkit.getServer().getPlayer(args[0]);
							if(targetPlayer != null) {
								Player p = targetPlayer;
								// The target, not the sender, receives the on or off message; the
								// sender gets only DONE.
								if(toggled.contains(p.getName())) { toggled.remove(p.getName()); p.sendMessage(Main.mess("Messages.onTP")); }
								else { toggled.add(p.getName()); p.sendMessage(Main.mess("Messages.offTP")); }
								sender.sendMessage(Main.mess("Messages.DONE"));
							}
							else sender.sendMessage(Main.mess("Messages.NoPlayer"));
						}
						else sender.sendMessage(Main.mess("Messages.No-Perm"));
					}
					else sender.sendMessage(Main.mess("Messages.Args"));
				}

				// "all" removes every entity that is not a Player, including dropped items and
				// other non-living entities; any other word must be a mob name that Main.getMob
				// accepts.
				if(cmd.getName().equalsIgnoreCase("mobkill")) {
					// mobkill <mob/all> //
					if(sender.hasPermission("main.mobkill") || Method.isPermissioned("mobkill")) {
						if(args.length == 0) sender.sendMessage("§Usage: /mobkill <mob/all>");
						else if(args.length == 1) {
							if(args[0].equalsIgnoreCase("all")) {
								// cont counts the removed entities across all worlds and fills
								// %count% in the reply.
								int cont = 0;
								for(World w : Bukkit.getWorlds()) {
									String world = w.getName();
									// Each world is fetched again by name, and getEntities covers
									// only the entities that world currently has loaded.
									for(Entity e : Bukkit.getServer().getWorld(world).getEntities()) {
										if(!(e instanceof Player)) { e.remove(); cont++; } 
									}
								}
								String c = cont+"";
								sender.sendMessage(Main.mess("Messages.MobKill").replaceAll("%count%", c).replaceAll("%type%", "All"));
								cont = 0;
							}
							else if(Main.getMob(args[0]) != null) {
								int cont = 0;
								for(World w : Bukkit.getWorlds()) {
									String world = w.getName();
									for(Entity e : Bukkit.getServer().getWorld(world).getEntities()) {
										// Main.getMob is called again for each entity and its
										// result is compared with the entity type, so only that
										// kind is removed and counted.
										if(e.getType() == Main.getMob(args[0])) { e.remove(); cont++; } 
									}
								}
								String c = cont+"";
								sender.sendMessage(Main.mess("Messages.MobKill").replaceAll("%count%", c).replaceAll("%type%", args[0]));
								cont = 0;
							}
							else { sender.sendMessage(Main.mess("Messages.InvalidMob")); }
						}
						else sender.sendMessage(Main.mess("Messages.Args"));
					}
					else sender.sendMessage(Main.mess("Messages.No-Perm"));
				}

				// With no arguments, lightning strikes the block the sender looks at; with a name,
				// it strikes that player's location.
				if(cmd.getName().equalsIgnoreCase("thor")) {
					// thor <player> //
					if(sender.hasPermission("main.thor") || Method.isPermissioned("thor")) {
						if(args.length == 0) {
							if(sender instanceof Player) {
								Player p = (Player)sender;
								// Passing a null set to getTargetBlock means only air counts as
								// transparent, and the search reaches at most 200 blocks.
								Block b = p.getTargetBlock(null, 200);
								Location loc = b.getLocation();
								World world = b.getWorld();
								world.strikeLightning(loc);
								sender.sendMessage(Main.mess("Messages.Strike"));
							}
							else System.out.println("YOU MUST BE A PLAYER!");
						}
						else if(args.length == 1) {
							Player targetPlayer = Bukkit.getServer().getPlayer(args[0]);
							if(targetPlayer != null) {
								Location loc = targetPlayer.getLocation();
								World world = targetPlayer.getWorld();
								world.strikeLightning(loc);
								targetPlayer.sendMessage(Main.mess("Messages.Striked"));
								sender.sendMessage(Main.mess("Messages.DONE"));
							}
							else sender.sendMessage(Main.mess("Messages.NoPlayer"));
						}
						else sender.sendMessage(Main.mess("Messages.Args"));
					}
					else sender.sendMessage(Main.mess("Messages.No-Perm"));
				}

				// /socialspy flips the userdata.socialspy flag in a player's file: the sender's
				// own with no arguments, or the named online player's with one.
				if(cmd.getName().equalsIgnoreCase("socialspy")) {
					//socialspy [player] //
					if(args.length == 0) {
						if(sender.hasPermission("main.socialspy") || Method.isPermissioned("socialspy")) {
							if(sender instanceof Player) {
								// The sender's file path is built directly from their name without
								// userFile; a missing file loads as an empty configuration.
								File useryml = new File(Bukkit.getPluginManager().getPlugin("DortaRa").getDataFolder()+"/data/users/" + sender.getName()+".yml");
								FileConfiguration user = YamlConfiguration.loadConfiguration(useryml);
								// Boolean.parseBoolean returns false for null or for anything
								// other than "true" in any letter case, so a missing key counts as
								// off and the first toggle turns spying on.
								Boolean socialspy = Boolean.parseBoolean(user.getString("userdata.socialspy"));
								if(socialspy) { user.set("userdata.socialspy", false); sender.sendMessage(Main.mess("Messages.offSpy")); }
								else { user.set("userdata.socialspy", true); sender.sendMessage(Main.mess("Messages.onSpy")); }
								// The reply is sent before the save, and a failed save only prints
								// the stack trace.
								try {
									user.save(useryml);
								} catch (IOException e) { e.printStackTrace(); }
							}
							else System.out.println("YOU MUST BE A PLAYER!");
						}
						else sender.sendMessage(Main.mess("Messages.No-Perm"));
					}
					else if(args.length == 1) {
						if(sender.hasPermission("main.socialspy.other") || Method.isPermissioned("socialspy.other")) {
							Player target = Bukkit.getServer().getPlayer(args[0]);
							if(target != null) {
								File useryml = new File(Bukkit.getPluginManager().getPlugin("DortaRa").getDataFolder()+"/data/users/" + target.getName()+".yml");
								FileConfiguration user = YamlConfiguration.loadConfiguration(useryml);
								Boolean socialspy = Boolean.parseBoolean(user.getString("userdata.socialspy"));
								if(socialspy) { user.set("userdata.socialspy", false); target.sendMessage(Main.mess("Messages.offSpy")); sender.sendMessage(Main.mess("Messages.DONE")); }
								else { user.set("userdata.socialspy", true); target.sendMessage(Main.mess("Messages.onSpy")); sender.sendMessage(Main.mess("Messages.DONE")); }
								try {
									user.save(useryml);
								} catch (IOException e) { e.printStackTrace(); }
							}
							else sender.sendMessage(Main.mess("Messages.NoPlayer"));
						}
						else sender.sendMessage(Main.mess("Messages.No-Perm"));
					}
					else sender.sendMessage(Main.mess("Messages.Args"));
				}

				// /spymail reads or clears another player's stored mail. "read" and "clear" take
				// two arguments, "clearindex" takes a third, and each has its own node.
				if(cmd.getName().equalsIgnoreCase("spymail")) {
					//spymail <player> <read/clear/clearindex> [index] //
					if(args.length == 0) {
						if(sender.hasPermission("main.spymail") || Method.isPermissioned("spymail"))
							sender.sendMessage("§rUsage: /spymail <player> <read/clear/clearindex>");
						else
							sender.sendMessage(Main.mess("Messages.No-Perm"));
					}
					else if(args.length == 2) {
						if(args[1].equalsIgnoreCase("read")) {
							if(sender.hasPermission("main.spymail.read") || Method.isPermissioned("spymail.read")) {
								// The name resolves through userFile, so a name that leads outside
								// the users folder or has no file is answered with NoPlayer,
								// whether or not that player is online.
								File useryml = userFile(args[0]);
								if(useryml != null && useryml.exists()) {
									FileConfiguration user = YamlConfiguration.loadConfiguration(useryml);
									if(user.getStringList("userdata.mail") != null) {
										List<String> mail = user.getStringList("userdata.mail");
										if(!mail.isEmpty()) {
											String[] array = mail.toArray(new String[0]);
											sender.sendMessage(Main.mess("Messages.MailRead").replaceAll("%player%", args[0]));
											// Lines are numbered from 1, the same numbering that
											// /spymail clearindex expects.
											for(int i=0; i<array.length; i++) { int index = i+1; sender.sendMessage("§r§l" + index + ") " + array[i]); }
										}
										else sender.sendMessage(Main.mess("Messages.NoMail"));
									}
									else sender.sendMessage(Main.mess("Messages.NoMail"));
								}
								else sender.sendMessage(Main.mess("Messages.NoPlayer"));
							}
							else sender.sendMessage(Main.mess("Messages.No-Perm"));
						}
						else if(args[1].equalsIgnoreCase("clear")) {
							if(sender.hasPermission("main.spymail.clear") || Method.isPermissioned("spymail.clear")) {
								File useryml = userFile(args[0]);
								if(useryml != null && useryml.exists()) {
									FileConfiguration user = YamlConfiguration.loadConfiguration(useryml);
									if(user.getStringList("userdata.mail") != null) {
										List<String> mail = user.getStringList("userdata.mail");
										if(!mail.isEmpty()) {
											// Setting the key to null removes it from the file, so
											// a later read finds no mail.
											user.set("userdata.mail", null);
											try {
												user.save(useryml);
											} catch (IOException e) {
												e.printStackTrace();
											}
											sender.sendMessage(Main.mess("Messages.DONE"));
										}
										else sender.sendMessage(Main.mess("Messages.NoMail"));
									}
									else sender.sendMessage(Main.mess("Messages.NoMail"));
								}
								else sender.sendMessage(Main.mess("Messages.NoPlayer"));
							}
							else sender.sendMessage(Main.mess("Messages.No-Perm"));
						}
						else if(args[1].equalsIgnoreCase("clearindex")) {
							// The two-argument clearindex form only shows usage, because the index
							// is missing.
							sender.sendMessage("§rUsage: /spymail <player> clearindex <index>");
						}
						else sender.sendMessage(Main.mess("Messages.Args"));
					}
					else if(args.length == 3) {
						if(args[1].equalsIgnoreCase("clearindex")) {
							if(sender.hasPermission("main.spymail.clearindex") || Method.isPermissioned("spymail.clearindex")) {
								File useryml = userFile(args[0]);
								if(useryml != null && useryml.exists()) {
									FileConfiguration user = YamlConfiguration.loadConfiguration(useryml);
									if(NumberUtils.isNumber(args[2])) {
										if(user.getStringList("userdata.mail") != null) {
											List<String> mail = user.getStringList("userdata.mail");
											if(!mail.isEmpty()) {
												String[] array = mail.toArray(new String[0]);
												// The index is 1-based and must lie between 1 and
												// the number of lines: with three lines, 3 removes
												// the last one and 4 gives NoIndex.
												if(Method.parseId(args[2]) > 0 && Method.parseId(args[2]) <= array.length) {
													// The entry is removed by value, so if the same text
													// is stored twice the first copy goes; either way
													// the list ends up with one fewer line of that text.
													mail.remove(array[Method.parseId(args[2])-1]);
													user.set("userdata.mail", mail);
													try {
														user.save(useryml);
													} catch (IOException e) {
														e.printStackTrace();
													}
													// The reply echoes the index as typed, not the
													// removed text.
													sender.sendMessage(Main.mess("Messages.RemovedIndex").replaceAll("%index%", args[2]));
												}
												else sender.sendMessage(Main.mess("Messages.NoIndex"));
											}
											else sender.sendMessage(Main.mess("Messages.NoMail"));
										}
										else sender.sendMessage(Main.mess("Messages.NoMail"));
									}
									else sender.sendMessage(Main.mess("Messages.NoIndex"));
								}
								else sender.sendMessage(Main.mess("Messages.NoPlayer"));
							}
							else sender.sendMessage(Main.mess("Messages.No-Perm"));
						}
						else sender.sendMessage(Main.mess("Messages.Args"));
					}
					else sender.sendMessage(Main.mess("Messages.Args"));
				}

				// One argument sends the sender to a world's spawn; two arguments send the named
				// player there and require the world.other node or key.
				if(cmd.getName().equalsIgnoreCase("world")) {
					//world [player] <world>//
					if(args.length == 0) {
						sender.sendMessage("§rUsage: /world <world>");
					}
					else if(args.length == 1) {
						if(sender.hasPermission("main.world") || Method.isPermissioned("world")) {
							// Main.findWorld resolves the typed name, and null gives NoWorld; the
							// world is looked up before the sender type is checked.
							World world = Main.findWorld(args[0]);
							if(!(sender instanceof Player)) System.out.println("YOU MUST BE A PLAYER!");
							else if(world != null) {

								Player p = (Player)sender;
								Location loc = world.getSpawnLocation();
								Location lastloc = p.getLocation();
								p.teleport(loc);
								// Here Method.safety runs before the back entry is saved, but
								// lastloc was read before the teleport, so back still holds the
								// old location.
								Method.safety(p);

								UserCMDS.back.remove(p);
								UserCMDS.back.put(p, lastloc);

								sender.sendMessage(Main.mess("Messages.World").replaceAll("%world%", args[0]));
							}
							else sender.sendMessage(Main.mess("Messages.NoWorld"));
						}
						else sender.sendMessage(Main.mess("Messages.No-Perm"));
					}
					else if(args.length == 2) {
						if(sender.hasPermission("main.world.other") || Method.isPermissioned("world.other")) {

							Player p = Bukkit.getServer().getPlayer(args[0]);
							if(p != null) {
								World world = Main.findWorld(args[1]);
								if(world != null) {

									Location loc = world.getSpawnLocation();
									Location lastloc = p.getLocation();
									p.teleport(loc);
									Method.safety(p);

									UserCMDS.back.remove(p);
									UserCMDS.back.put(p, lastloc);

									p.sendMessage(Main.mess("Messages.World").replaceAll("%world%", args[1]));
									sender.sendMessage(Main.mess("Messages.DONE"));
								}
								else sender.sendMessage(Main.mess("Messages.NoWorld"));
							}
							else sender.sendMessage(Main.mess("Messages.NoPlayer"));
						}
						else sender.sendMessage(Main.mess("Messages.No-Perm"));
					}
					else sender.sendMessage(Main.mess("Messages.Args"));
				}

				// /top moves a player, keeping x and z, up to the highest spot above them where
				// the block has type id 0 and the block beneath it does not.
				if(cmd.getName().equalsIgnoreCase("top")) {
					//top [player]//
					if(args.length == 0) {
						if(sender.hasPermission("main.top") || Method.isPermissioned("top")) {
							if(sender instanceof Player) {
								Player p = (Player)sender;
								int yok = 0;
								int y = (int)p.getLocation().getY();
								Location loc = p.getLocation();
								// The loop checks heights from one above the player's block height
								// up to 256, and the last match wins. A player at y 64 under a
								// solid roof at 70 with nothing above it ends with yok at 71.
								for(int i = y; i<256; i++) {
									y++;
									loc.setY(y);
									// loc2 is a fresh copy of the player's location set one block
									// below loc, so both checks use the same column.
									double y2 = loc.getY()-1;
									Location loc2 = p.getLocation();
									loc2.setY(y2);
									if(loc.getBlock().getTypeId() == 0 && loc2.getBlock().getTypeId() != 0) yok = y;
								}
								// yok stays 0 when nothing matches; then nobody moves, but the Top
								// message is still sent.
								if(yok != 0) {
									loc.setY(yok);
									Location lastloc = p.getLocation();
									p.teleport(loc);
									UserCMDS.back.remove(p);
									UserCMDS.back.put(p, lastloc);
								}
								sender.sendMessage(Main.mess("Messages.Top"));
							}
							else System.out.println("YOU MUST BE A PLAYER!");
						}
						else { sender.sendMessage(Main.mess("Messages.No-Perm")); }
					}
					else if(args.length == 1) {
						if(sender.hasPermission("main.top.other") || Method.isPermissioned("top.other")) {
							Player p = Bukkit.getServer().getPlayer(args[0]);
							if(p != null) {
								int yok = 0;
								int y = (int)p.getLocation().getY();
								Location loc = p.getLocation();
								for(int i = y; i<256; i++) {
									y++;
									loc.setY(y);
									double y2 = loc.getY()-1;
									Location loc2 = p.getLocation();
									loc2.setY(y2);
									if(loc.getBlock().getTypeId() == 0 && loc2.getBlock().getTypeId() != 0) yok = y;
								}
								if(yok != 0) {
									loc.setY(yok);
									Location lastloc = p.getLocation();
									p.teleport(loc);
									UserCMDS.back.remove(p);
									UserCMDS.back.put(p, lastloc);
								}
								p.sendMessage(Main.mess("Messages.Top"));
								sender.sendMessage(Main.mess("Messages.DONE"));
							}
							else sender.sendMessage(Main.mess("Messages.NoPlayer"));
						}
						else { sender.sendMessage(Main.mess("Messages.No-Perm")); }
					}
					else sender.sendMessage(Main.mess("Messages.Args"));
				}

				// History is shown only for names that have a data file inside the users folder,
				// and Method2.history builds the listing.
				if(cmd.getName().equalsIgnoreCase("history")) {
					//history <player> //
					if(sender.hasPermission("main.history") || Method.isPermissioned("history")) {
						if(args.length == 1) {
							File useryml = userFile(args[0]);
							if(useryml != null && useryml.exists()) { 
								Method2.history(args[0], sender);
							}
							else sender.sendMessage(Main.mess("Messages.NoPlayer"));
						}
						else sender.sendMessage("§rUsage: /history <player>");
					}
					else sender.sendMessage(Main.mess("Messages.No-Perm"));
				}

				// Without arguments, the sender's own firstlogin value is shown; with a name, the
				// value stored in that player's file is shown, whether or not they are online.
				if(cmd.getName().equalsIgnoreCase("firstlogin")) {
					// firstlogin [player] //
					if(sender.hasPermission("main.firstlogin") || Method.isPermissioned("firstjoin")) {
						if(args.length == 0) {
							if(sender instanceof Player) {
								File useryml = new File(Bukkit.getPluginManager().getPlugin("DortaRa").getDataFolder()+"/data/users/" + sender.getName()+".yml");
								FileConfiguration user = YamlConfiguration.loadConfiguration(useryml);
								// A missing key gives null, and string concatenation then shows
								// the text "null".
								String first = user.getString("userdata.firstlogin");
								sender.sendMessage("§e" + sender.getName() + "§7: §c" + first);
							}
							else { System.out.println("YOU MUST BE A PLAYER"); }

						}
						else if(args.length == 1) {
							File useryml = userFile(args[0]);
							if(useryml != null && useryml.exists()) {
								FileConfiguration user = YamlConfiguration.loadConfiguration(useryml);
								String first = user.getString("userdata.firstlogin");
								sender.sendMessage("§e" + args[0] + "§7: §c" + first);
							}
							else { sender.sendMessage(Main.mess("Messages.NoPlayer")); }
						}
						else { sender.sendMessage(Main.mess("Messages.Args")); }
					}
					else sender.sendMessage(Main.mess("Messages.No-Perm"));
				}
			}
		// Every branch has sent its own reply, so true keeps the server from adding the usage.
		return true;
	}

	/**
	 * Maps a player name to data/users/<name>.yml. It returns null if the file's canonical path is
	 * not inside the canonical users folder or cannot be worked out.
	 */
	private static File userFile(String name) {
		File base = new File(Bukkit.getPluginManager().getPlugin("DortaRa").getDataFolder()+"/data/users/");
		File file = new File(base, name + ".yml");
		try {
			// Canonical paths resolve ".." and links, so "Steve" stays inside the folder and is
			// returned, while "../config" points outside it and yields null; callers report null
			// as NoPlayer.
			if(!file.getCanonicalFile().toPath().startsWith(base.getCanonicalFile().toPath())) return null;
		} catch (IOException e) { return null; }
		return file;
	}
}
