/*
 * Static command handlers and lookups for a Bukkit server plugin: enchanting the held item,
 * kicking, experience, god and fly toggles, hats, walk and fly speed, punishment history counts,
 * help pages read from text files, and prefix and suffix lookup in another plugin's
 * permissions.yml. Each command handler checks a Bukkit permission or isPermissioned, branches on
 * the argument count, and answers the sender with text from Main.mess, filled by replacing
 * %placeholder% tokens. godded and flyed are shared static name lists that god and fly toggle. The
 * history methods read YAML files under the plugin's data folder, choosing the file by the
 * create-file-history and divide-per-file settings from Main.conf.
 */
package DortaRa.Nothing00;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;

public class Method2 extends Method
{

	/**
	 * With exactly two arguments, joins them as "enchantment:level" (for example "sharpness 5"
	 * becomes "sharpness:5"), passes that text and the held stack to Main.enchant, and puts the
	 * returned stack back in the hand. The sender is cast to Player. When the permission check
	 * fails, nothing is sent.
	 */
	public static void enchantcommand(String[] args,CommandSender sender){
		if (sender.hasPermission("main.enchant") || isPermissioned("enchant")) {
					if (args.length == 2) {
						
						Player p = (Player) sender;
						
						ItemStack item = p.getItemInHand();

						// Type id 0 is air, so an empty hand gets the ItemHand message instead of
						// an enchant attempt.
						if (item.getTypeId() != 0) {

							String en = args[0] + ":" + args[1];

							item = Main.enchant(en, item, sender);
							p.setItemInHand(null);
							p.setItemInHand(item);
						} else {
							sender.sendMessage(Main.mess("Messages.ItemHand"));
						}
					} else {
						sender.sendMessage("/enchant <enchantment> <level>");
					}
				}
	}
	
	/**
	 * One argument kicks with the configured Kick.Motivation text as the reason. Two or more
	 * arguments build the reason from every word after the name. Targets holding main.untouchable
	 * are refused. After a kick, the sender is told, every online player gets the kicknotify line,
	 * and Method.punish records a "kick" of type "NORMAL" with the sender as the admin.
	 */
	public static  void kicker(	String[] args,CommandSender sender)
	{
		if (sender.hasPermission("main.kick") || isPermissioned("kick")) {
					if (args.length == 1) {
						Player targetPlayer = Bukkit.getServer().getPlayer(
								args[0]);
						if (targetPlayer != null) {

							if (!targetPlayer.hasPermission("main.untouchable")) {

								// The shown reason is the Kicked message, a space, then the
								// configured motivation with & turned into the § colour code.
								String cause = Main.mess("Messages.Kicked")
										+ " "
										+ Main.conf(
												"Kick.Motivation")
												.replaceAll("&", "§");
								
								targetPlayer.kickPlayer(cause);
								sender.sendMessage(Main.mess(
										"Messages.Kick").replaceAll("%player%",targetPlayer.getName()));
								// The broadcast reaches the sender again if they are an online
								// player, on top of the Kick confirmation above.
								for(Player allp:Bukkit.getServer().getOnlinePlayers())
								{
									allp.sendMessage((Main.mess(
											"Messages.kicknotify").replaceAll("%player%",targetPlayer.getName()).replaceAll("%admin%",sender.getName())) + " " + Main.conf(
													"Kick.Motivation")
													.replaceAll("&", "§"));
								}
								// The record receives the configured motivation as read, before
								// any & conversion.
								Method.punish("kick", targetPlayer.getName() , sender.getName(), Main.conf(
												"Kick.Motivation"), "NORMAL");
							} else {
								sender.sendMessage(Main.mess("Messages.Untouchable"));
							}
						} else {
							sender.sendMessage(Main.mess("Messages.NoPlayer"));
						}
					} else if (args.length >= 2) {
						Player targetPlayer = Bukkit.getServer().getPlayer(
								args[0]);
						if (targetPlayer != null) {

							if (!targetPlayer.hasPermission("main.untouchable")) {

								String motivation = "";

								// The first word starts the reason and each later word is appended
								// after a space. For example, args ["Steve","spam","in","chat"]
								// give "spam in chat".
								for (int i = 1; i < args.length; i++) {
									if (i == 1) {
										motivation = args[1];
									} else {
										motivation = motivation + " "+ args[i];
									}
								}

								// '&' is turned into the '§' colour code only for display. The
								// punishment record below keeps the raw text.
								String motiv = Main.mess("Messages.Kicked")
										+ " "
										+ motivation.replaceAll("&", "§");

								targetPlayer.kickPlayer(motiv);

								sender.sendMessage(Main.mess(
										"Messages.Kick").replaceAll("%player%",targetPlayer.getName()));
								for(Player allp:Bukkit.getServer().getOnlinePlayers())
								{
									allp.sendMessage((Main.mess(
											"Messages.kicknotify").replaceAll("%player%",targetPlayer.getName()).replaceAll("%admin%",sender.getName())) + " " + motivation
													.replaceAll("&", "§"));
								}
								Method.punish("kick", targetPlayer.getName() , sender.getName(), motivation, "NORMAL");
							} else {
								sender.sendMessage(Main.mess("Messages.Untouchable"));
							}

						} else {
							sender.sendMessage(Main.mess("Messages.NoPlayer"));
						}

					} else {
						sender.sendMessage("/kick <player> [motivation]");
					}
				} else {
					sender.sendMessage(Main.mess("Messages.No-Perm"));
				}
	}

	/**
	 * "show" takes two arguments (show, player). "set" and "give" take three (verb, player,
	 * amount). The player is args[1] in both forms. show accepts only the main.xp.show permission,
	 * while set and give also accept isPermissioned. A first word that doesn't match the argument
	 * count's verbs sends nothing.
	 */
	public static void addxp(String[] args, CommandSender sender)
	{
		if (sender.hasPermission("main.xp") || isPermissioned("xp")) {

					if (args.length == 2) {

						// The lookup runs before the verb is checked, so targetPlayer is null for
						// an offline name and is tested inside each branch.
						Player targetPlayer = Bukkit.getServer().getPlayer(
								args[1]);
						if (args[0].equalsIgnoreCase("show")) {
							if (sender.hasPermission("main.xp.show")) {

								if (targetPlayer != null) {
									int x = targetPlayer.getTotalExperience();
									String exp = x + "";
									sender.sendMessage(Main.mess(
											"Messages.ShowXP").replaceAll(
											"%player%", targetPlayer.getName())
											.replaceAll("%count%", exp));
								} else {
									sender.sendMessage(Main
											.mess("Messages.NoPlayer"));
								}
							} else {
								sender.sendMessage(Main
										.mess("Messages.No-Perm"));
							}
						}

					} else if (args.length == 3) {

						Player targetPlayer = Bukkit.getServer().getPlayer(
								args[1]);

						if (args[0].equalsIgnoreCase("set")) {
							if (sender.hasPermission("main.xp.set") || isPermissioned("xp.set"))
							{
								if (targetPlayer != null) {

									int x = 0;

									// A non-numeric amount falls back to 1. Numeric text is
									// converted by Method.parseId.
									if (Main.isNumeric(args[2])) {
										x = Method.parseId(args[2]);
									} else {
										x = 1;
									}

									// Level, bar progress and total are zeroed before giveExp, so
									// the player ends with exactly x points. For example, "set
									// Steve 50" clears everything and then gives 50.
									targetPlayer.setLevel(0);
									targetPlayer.setExp(0);
									targetPlayer.setTotalExperience(0);
									targetPlayer.giveExp(x);
									String exp = x + "";
									sender.sendMessage(Main.mess("Messages.SetXP")
											.replaceAll("%player%",targetPlayer.getName()).replaceAll(
													"%count%", exp));

								} else {
									sender.sendMessage(Main
											.mess("Messages.NoPlayer"));
								}
							}
							else
							{
								sender
								.sendMessage(Main
										.mess("Messages.No-Perm"));
							}

						} else if (args[0].equalsIgnoreCase("give")) {

							if (sender.hasPermission("main.xp.give") || isPermissioned("xp.give"))

							{

								if (targetPlayer != null) {

									// The old total is read before giveExp so the reported count
									// is old plus added. For example, a total of 100 plus "give
									// Steve 30" reports 130.
									int x = targetPlayer.getTotalExperience();

									int xc = 0;

									if (Main.isNumeric(args[2])) {
										xc = Method.parseId(args[2]);
									} else {
										xc = 1;
									}

									targetPlayer.giveExp(xc);
									xc += x;
									String exp = xc + "";
									sender
											.sendMessage(Main
													.mess("Messages.DONE"));
									// The GiveXP line goes to the target, and its %player% holds
									// the giver's name, not the target's.
									targetPlayer
											.sendMessage(Main.mess(
													"Messages.GiveXP")
													.replaceAll("%player%",
															sender.getName())
													.replaceAll("%count%",
															exp));
								} else {
									sender.sendMessage(Main
											.mess("Messages.NoPlayer"));
								}

							}
							else
							{
								sender.sendMessage(Main
										.mess("Messages.No-Perm"));
							}

						}
					} else {

						sender
								.sendMessage("/xp set|show|give <player> <amount>");
					}

				} else {
					sender.sendMessage(Main.mess("Messages.No-Perm"));
				}
	}
	
	
	/**
	 * Names of players whose god mode is on. The contains check before add keeps each name in the
	 * list at most once.
	 */
	public static ArrayList<String> godded = new ArrayList<String>();
	
	/**
	 * No arguments toggles the sender, and one name toggles that player under main.god.other. Both
	 * forms refuse players standing in a world listed in no-god-in-worlds. A console sender with
	 * no arguments only gets a line on standard output.
	 */
	public static void god(CommandSender sender, String[] args)
	{
		// The world list is read from the plugin's config on each call, so edits to the loaded
		// config apply to the next command.
		List<String> worlds = Bukkit.getPluginManager().getPlugin("DortaRa").getConfig().getStringList("no-god-in-worlds");
		if (args.length == 0) {
			if (sender instanceof Player) {
				Player p = (Player) sender;
				// The world check comes before the permission check, so a player without
				// permission who stands in a listed world sees GodWorld rather than No-Perm.
				if (!worlds.contains(p.getWorld().getName())) {

					if (sender.hasPermission("main.god")
							|| isPermissioned("god")) {
						if (godded.contains(p.getName())) {
							godded.remove(p.getName());
							sender
									.sendMessage(Main.mess("Messages.offGod"));
						} else {
							godded.add(p.getName());
							sender.sendMessage(Main.mess("Messages.onGod"));
						}
					} else {
						sender.sendMessage(Main.mess("Messages.No-Perm"));
					}

				} else {
					sender.sendMessage(Main.mess("Messages.GodWorld"));
				}
			} else {
				System.out.println("YOU MUST BE A PLAYER");
			}
		} else if (args.length == 1) {
			if (sender.hasPermission("main.god.other")
					|| isPermissioned("god.other")) {

				Player targetPlayer = Bukkit.getServer().getPlayer(args[0]);

				if (targetPlayer != null) {

					Player p = targetPlayer;

					if (!worlds.contains(p.getWorld().getName())) {

						// The target is toggled and told, and the sender receives only DONE.
						if (godded.contains(p.getName())) {
							godded.remove(p.getName());
							p.sendMessage(Main.mess("Messages.offGod"));
						} else {
							godded.add(p.getName());
							p.sendMessage(Main.mess("Messages.onGod"));
						}
						sender.sendMessage(Main.mess("Messages.DONE"));
					} else {
						sender.sendMessage(Main.mess("Messages.GodWorld"));
					}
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
	 * No arguments puts the sender's held block on their own head. "remove" takes off the sender's
	 * hat. A player name moves the sender's held block onto that player's head. "remove <player>"
	 * takes off another player's hat. Other argument counts get the Args message.
	 */
	public static void hat(CommandSender sender, String[] args)
	{
		if (args.length == 0) {
			if (sender.hasPermission("main.hat")
					|| isPermissioned("hat")) {

				if (sender instanceof Player) {
					Player p = (Player) sender;
					// Legacy ids below 256 are blocks, and 0 is air, so only a held block can
					// become a hat.
					if (p.getItemInHand().getTypeId() < 256
							&& p.getItemInHand().getTypeId() != 0
							&& p.getItemInHand() != null) {

						// The held block and the helmet swap places, so nothing is copied or lost.
						ItemStack helmet = p.getInventory().getHelmet();
						p.getInventory().setHelmet(p.getItemInHand());
						p.setItemInHand(helmet);
						p.updateInventory();
						sender.sendMessage(Main.mess("Messages.Head"));
					} else {
						sender.sendMessage(Main.mess("Messages.InvalidItem"));
					}
				} else {
					System.out.println("YOU MUST BE A PLAYER");
				}
			} else {
				sender.sendMessage(Main.mess("Messages.No-Perm"));
			}
		}

		else if (args.length == 1) {
			if (sender instanceof Player) {

				if (args[0].equalsIgnoreCase("remove")) {
					Player p = (Player) sender;
					takeOffHat(p);
					sender.sendMessage(Main.mess("Messages.RemoveHat"));
				} else {
					// Putting a hat on another player accepts only the main.hat.other permission
					// here, without the isPermissioned alternative.
					if (sender.hasPermission("main.hat.other")) {
						Player targetPlayer = Bukkit.getServer().getPlayer(
								args[0]);

						if (targetPlayer != null) {

							Player p = (Player) sender;

							if (p.getItemInHand().getTypeId() < 256
									&& p.getItemInHand().getTypeId() != 0
									&& p.getItemInHand() != null) {

								// The target's current helmet goes to their inventory first so
								// setHelmet does not overwrite it. Clearing the sender's hand
								// afterwards moves the stack rather than duplicating it.
								takeOffHat(targetPlayer);
								targetPlayer.getInventory().setHelmet(
										p.getItemInHand());
								p.setItemInHand(null);
								targetPlayer.updateInventory();
								targetPlayer.sendMessage(Main
										.mess("Messages.Head"));
								sender.sendMessage(Main.mess("Messages.DONE"));
							} else {
								sender.sendMessage(Main
										.mess("Messages.InvalidItem"));
							}
						} else {
							sender.sendMessage(Main.mess("Messages.NoPlayer"));
						}
					} else {
						sender.sendMessage(Main.mess("Messages.No-Perm"));
					}
				}
			} else {
				System.out.println("YOU MUST BE A PLAYER!");
			}
		}

		else if (args.length == 2) {
			// The permission check is folded into the same condition as the "remove" test, so any
			// other first word is answered with No-Perm.
			if (args[0].equalsIgnoreCase("remove") && (sender
					.hasPermission("main.hat.other")
					|| isPermissioned("hat.other"))) {
				Player targetPlayer = Bukkit.getServer().getPlayer(args[1]);

				if (targetPlayer != null) {

					takeOffHat(targetPlayer);

					targetPlayer.sendMessage(Main
							.mess("Messages.RemoveHat"));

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

	/** Moves the player's helmet into their inventory, dropping at their feet what does not fit. */
	private static void takeOffHat(Player p) {
		ItemStack hat = p.getInventory().getHelmet();
		// The helmet slot is emptied before addItem so the same stack is never both worn and in
		// the inventory.
		p.getInventory().setHelmet(null);
		if (hat != null) {
			// addItem returns the stacks that did not fit, and each of them is dropped at the
			// player's location.
			for (ItemStack left : p.getInventory().addItem(hat).values()) {
				p.getWorld().dropItem(p.getLocation(), left);
			}
		}
	}
	

	
	/**
	 * Names of players whose flight has been switched on by fly. Like godded, each name appears at
	 * most once.
	 */
	public static ArrayList<String> flyed = new ArrayList<String>();
	
	/**
	 * The toggle direction comes from membership in flyed, not from the player's current
	 * allow-flight flag. Adding sets allowFlight true, and removing sets it false. One argument
	 * applies this to another player under main.fly.other and sends DONE to the sender.
	 */
	public static void fly(String[] args, CommandSender sender)
	{
		if (args.length == 0) {

			if (sender instanceof Player) {

				Player p = (Player) sender;

				if (sender.hasPermission("main.fly") || isPermissioned("fly")) {

					if (flyed.contains(p.getName())) {
						flyed.remove(p.getName());
						p.setAllowFlight(false);
						sender.sendMessage(Main.mess("Messages.offFly"));
					} else {
						flyed.add(p.getName());
						p.setAllowFlight(true);
						sender.sendMessage(Main.mess("Messages.onFly"));
					}
				} else {
					sender.sendMessage(Main.mess("Messages.No-Perm"));
				}
			} else {
				System.out.println("YOU MUST BE A PLAYER");
			}

		}

		else if (args.length == 1) {
			if (sender.hasPermission("main.fly.other") || isPermissioned("fly.other")) {

				Player targetPlayer = Bukkit.getServer().getPlayer(args[0]);

				if (targetPlayer != null) {

					Player p = targetPlayer;

					if (flyed.contains(p.getName())) {
						flyed.remove(p.getName());
						p.setAllowFlight(false);
						p.sendMessage(Main.mess("Messages.offFly"));
					} else {
						flyed.add(p.getName());
						p.setAllowFlight(true);
						p.sendMessage(Main.mess("Messages.onFly"));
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
	
	/**
	 * Turns a level word into a walk speed. Levels 0 to 10 follow the table below, levels above 10
	 * map to 1.0, negative levels map to 0.3, and non-numeric text counts as level 1 (0.2). For
	 * example, "4" gives 0.5. The message reports the level, not the float, so "-2" reports -2
	 * while the speed is set to 0.3.
	 */
	public static void walkspeed(String args, Player player)
	{
		
		int val = 0;
		
		float v = 0;
		if(Main.isNumeric(args))
		{
			val = Method.parseId(args);
		}
		else
		{
			val = 1;
		}
		
		if(val>=0)
		{
			switch(val)
			{
			case 0: v = 0;break;
			case 1: v = 0.2f;break;
			case 2: v = 0.3f;break;
			case 3: v = 0.4f;break;
			case 4: v = 0.5f;break;
			case 5: v = 0.6f;break;
			case 6: v = 0.7f;break;
			case 7: v = 0.8f;break;
			case 8: v = 0.9f;break;
			case 9: v = 0.95f;break;
			case 10: v = 1f;break;
			default: v = 1f;break;
			}
		}
		else
		{
			v = 0.3f; 
		}
		
		player.setWalkSpeed(v);
		
		String vs = val+"";
		
		player.sendMessage(Main.mess("Messages.Speed").replaceAll("%type%", "Walk").replaceAll("%count%", vs));
	}
	
	/**
	 * Uses the same level table and fallbacks as walkspeed but applies the result with setFlySpeed
	 * and names the type "Fly". For example, "9" gives 0.95.
	 */
	public static void flyspeed(String args, Player player)
	{
		
		int val = 0;
		
		float v = 0;
		if(Main.isNumeric(args))
		{
			val = Method.parseId(args);
		}
		else
		{
			val = 1;
		}
		
		if(val>=0)
		{
			switch(val)
			{
			case 0: v = 0;break;
			case 1: v = 0.2f;break;
			case 2: v = 0.3f;break;
			case 3: v = 0.4f;break;
			case 4: v = 0.5f;break;
			case 5: v = 0.6f;break;
			case 6: v = 0.7f;break;
			case 7: v = 0.8f;break;
			case 8: v = 0.9f;break;
			case 9: v = 0.95f;break;
			case 10: v = 1f;break;
			default: v = 1f;break;
			}
		}
		else
		{
			v = 0.3f; 
		}
		
		player.setFlySpeed(v);
		
		String vs = val+"";
		
		player.sendMessage(Main.mess("Messages.Speed").replaceAll("%type%", "Fly").replaceAll("%count%", vs));
	}
	
	/**
	 * Counts a player's bans. It returns -1 when create-file-history is off. With divide-per-file
	 * on, it returns the size of the Bans.<name> list in bandata.yml. Otherwise it counts the
	 * History.<name> entries in punishment-history.yml that contain "(ban)".
	 */
	public static int nban(String nome)
	{
	
		// Boolean.parseBoolean treats anything but "true" in any letter case, including null, as
		// false, so a missing setting disables history.
		if(Boolean.parseBoolean(Main.conf("create-file-history")))
		{
			if(Boolean.parseBoolean(Main.conf("divide-per-file")))
			{
				File bans = new File(Bukkit.getPluginManager().getPlugin("DortaRa").getDataFolder() + "/data/bandata.yml");
				 // The file is loaded from disk on every call, so counts reflect the file's
				 // current contents.
				 FileConfiguration ban = YamlConfiguration.loadConfiguration(bans);
					 
					 if(ban.getStringList("Bans."+nome)!=null)
					 {
						 List<String> banlist = ban.getStringList("Bans."+nome);
						 return banlist.size();
					 }
					 else
					 {
						 return 0;
					 }
			}
			else
			{
				File logs = new File(Bukkit.getPluginManager().getPlugin("DortaRa").getDataFolder() + "/data/punishment-history.yml");
				FileConfiguration log = YamlConfiguration.loadConfiguration(logs);
				
				if(log.getStringList("History."+nome)!=null)
				{
					List<String> punishlist = log.getStringList("History."+nome);
					String[] array = punishlist.toArray(new String[0]);
					 
					 int cont = 0;
					 // A plain substring test. For example, entries "x (ban)", "y (kick)", "z
					 // (ban)" give 2.
					 for(int i=0;i<array.length;i++)
					 {
						 if(array[i].contains("(ban)"))
						 {
							 cont++;
						 }
					 }
					 return cont;
				}
				else
				{
					return 0;
				}
			}
		}
		else
		{
			return -1;
		}
	}
	
	/**
	 * Same structure as nban, using mutedata.yml and the Mutes.<name> list, or counting History
	 * entries that contain "(mute)". It returns -1 when history is off.
	 */
	public static int nmute(String nome)
	{ 
	 if(Boolean.parseBoolean(Main.conf("create-file-history")))
	 {
		 if(Boolean.parseBoolean(Main.conf("divide-per-file")))
		 {
			 File mutes = new File(Bukkit.getPluginManager().getPlugin("DortaRa").getDataFolder() + "/data/mutedata.yml");
			 FileConfiguration mute = YamlConfiguration.loadConfiguration(mutes);
			 
			 if(mute.getStringList("Mutes."+nome)!=null)
			 {
				 List<String> mutelist = mute.getStringList("Mutes."+nome);
				 return mutelist.size();
			 }
			 else
			 {
				 return 0;
			 }
		 }
		 else
		 {
			 File logs = new File(Bukkit.getPluginManager().getPlugin("DortaRa").getDataFolder() + "/data/punishment-history.yml");
			 FileConfiguration log = YamlConfiguration.loadConfiguration(logs);
			 
			 if(log.getStringList("History."+nome)!=null)
			 {
				 List<String> punishlist = log.getStringList("History."+nome);
				 String[] array = punishlist.toArray(new String[0]);
				 
				 int cont = 0;
				 for(int i=0;i<array.length;i++)
				 {
					 if(array[i].contains("(mute)"))
					 {
						 cont++;
					 }
				 }
				 return cont;
			 }
			 else
			 {
				 return 0;
			 }
		 }
	 }
	 else
	 {
		 return -1;
	 }
	}
	
	/**
	 * Same structure as nban, using kickdata.yml and the Kicks.<name> list, or counting History
	 * entries that contain "(kick)". It returns -1 when history is off.
	 */
	public static int nkick(String nome)
	{
		if(Boolean.parseBoolean(Main.conf("create-file-history")))
		{
			if(Boolean.parseBoolean(Main.conf("divide-per-file")))
			{
				File kicks = new File(Bukkit.getPluginManager().getPlugin("DortaRa").getDataFolder() + "/data/kickdata.yml");
				 FileConfiguration kick = YamlConfiguration.loadConfiguration(kicks);
					 
					 if(kick.getStringList("Kicks."+nome)!=null)
					 {
						 List<String> kicklist = kick.getStringList("Kicks."+nome);
						 return kicklist.size();
					 }
					 else
					 {
						 return 0;
					 }
			}
			else
			{
				File logs = new File(Bukkit.getPluginManager().getPlugin("DortaRa").getDataFolder() + "/data/punishment-history.yml");
				FileConfiguration log = YamlConfiguration.loadConfiguration(logs);
				
				if(log.getStringList("History."+nome)!=null)
				{
					List<String> punishlist = log.getStringList("History."+nome);
					String[] array = punishlist.toArray(new String[0]);
					 
					 int cont = 0;
					 for(int i=0;i<array.length;i++)
					 {
						 if(array[i].contains("(kick)"))
						 {
							 cont++;
						 }
					 }
					 return cont;
				}
				else
				{
					return 0;
				}
			}
		}
		else
		{
			return -1;
		}
	}

	/**
	 * Returns the user's userdata.jailed value, or the text "false" when it is absent, so the
	 * %jail% placeholder always gets a string.
	 */
	public static String getJail(String nome)
	{
		// The file name is the name exactly as passed, so on a case-sensitive file system,
		// different letter case points to a different file.
		File useryml = new File (Bukkit.getPluginManager().getPlugin("DortaRa").getDataFolder()+"/data/users/" + nome + ".yml");
		 FileConfiguration user = YamlConfiguration.loadConfiguration(useryml);
		 
		 if(user.getString("userdata.jailed")!=null)
		 {
			 return user.getString("userdata.jailed");
		 }
		 else
		 {
			 return "false";
		 }
	}
	 
	/**
	 * Sends each line of the Messages.History list from messages.yml, with & turned into § and
	 * placeholders filled with the ban, mute and kick counts, the jail value, a fixed data
	 * directory text and the total. When create-file-history is off, only NoHistory is sent.
	 */
	public static void history(String nome,CommandSender sender)
	{
		if(Boolean.parseBoolean(Main.conf("create-file-history")))
		{
		 File messages = new File(Bukkit.getPluginManager().getPlugin("DortaRa").getDataFolder()+"/messages.yml");
		 FileConfiguration msg = YamlConfiguration.loadConfiguration(messages);
		 
		 // The list is read straight from messages.yml rather than through Main.mess, so each list
		 // entry becomes one chat line.
		 List<String> list = msg.getStringList("Messages.History");
		 
		 String[] array = list.toArray(new String[0]);
		 
		 // This branch runs only with history on, so none of the three counts is -1 here. For
		 // example, 2 bans, 1 mute and 0 kicks give a %tot% of 3.
		 int tot = nban(nome)+nmute(nome)+nkick(nome);
		 
		 for(int i=0;i<array.length;i++) {
		 // Colour codes are converted before the placeholders are filled, so & inside an inserted
		 // value such as the player name stays as typed. Each line reloads the count files through
		 // nban, nmute and nkick.
		 sender.sendMessage(array[i].replaceAll("&", "§")
				 .replaceAll("%player%",nome)
				 .replaceAll("%ban%",nban(nome)+"")
				 .replaceAll("%mute%",nmute(nome)+"")
				 .replaceAll("%kick%", nkick(nome)+"")
				 .replaceAll("%jail%", getJail(nome))
				 .replaceAll("%dir%", "/plugins/DortaRa/data/").replaceAll("%tot%", tot+""));
		 }
		}
		else
		{
			sender.sendMessage(Main.mess("Messages.NoHistory"));
		}
	}
	
	/**
	 * A null page shows help/1.txt. Any other value shows help/<value>.txt, but only when that
	 * file exists and resolves inside the help folder. Each line has & turned into § and is sent
	 * on its own. A missing page gets NoPage.
	 */
	public static void help(CommandSender sender,String args)
	{
		
		if(args==null)
		{
			File help = new File(Bukkit.getPluginManager().getPlugin("DortaRa").getDataFolder()+"/help/1.txt");
			
			if(!help.exists())
			{
				sender.sendMessage(Main.mess("Messages.NoPage"));
			}
			else
			{
				try {
					List<String> words = new ArrayList<String>();
					BufferedReader reader = new BufferedReader(new FileReader(Bukkit.getPluginManager().getPlugin("DortaRa").getDataFolder()+"/help/1.txt"));
				
					try {
						
						String line;
						
						// An IOException while reading stops the loop, and the lines read so far
						// are still sent below.
						while((line=reader.readLine())!=null)
						{
							words.add(line);
						}
						
						
					} catch (IOException e2) {
						
						e2.printStackTrace();
						
					}

					// The close has its own try, so it runs even after a read error.
					try {
						reader.close();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
					
					String[] helps = words.toArray(new String[0]);
					
					for(int i=0;i<helps.length;i++) {
						helps[i] = helps[i].replaceAll("&", "§");
					sender.sendMessage(helps[i]);
					}
					
				} catch (FileNotFoundException e1) {
					
					e1.printStackTrace();
				}
				
			}
		}
		
		else
		{
		File helpFolder = new File(Bukkit.getPluginManager().getPlugin("DortaRa").getDataFolder()+"/help");
		File help = new File(Bukkit.getPluginManager().getPlugin("DortaRa").getDataFolder()+"/help/"+args+".txt");
		// The containment test means a page name such as "../x" that resolves outside the help
		// folder is answered with NoPage, even if the file exists.
		if(help.exists() && isInsideFolder(helpFolder, help))
		{
			
			
				try {
					List<String> words = new ArrayList<String>();
					BufferedReader reader = new BufferedReader(new FileReader(Bukkit.getPluginManager().getPlugin("DortaRa").getDataFolder()+"/help/"+args+".txt"));
				
					try {
						
						String line;
						
						while((line=reader.readLine())!=null)
						{
							words.add(line);
						}
						
						
					} catch (IOException e2) {
						
						e2.printStackTrace();
						
					}

					try {
						reader.close();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
					
					String[] helps = words.toArray(new String[0]);
					
					for(int i=0;i<helps.length;i++) {
						helps[i] = helps[i].replaceAll("&", "§");
					sender.sendMessage(helps[i]);
					}
					
				} catch (FileNotFoundException e1) {
					
					e1.printStackTrace();
				}
			
				
			
		}
		else
		{
			sender.sendMessage(Main.mess("Messages.NoPage"));
		}
		}
		
	}
	
	/**
	 * Canonical paths resolve ".." and symbolic links before comparing. Appending the separator
	 * keeps a sibling such as "help2/a.txt" from matching the base "help". A failure to resolve
	 * returns false.
	 */
	private static boolean isInsideFolder(File base, File file)
	{
		try {
			String basePath = base.getCanonicalPath();
			String filePath = file.getCanonicalPath();
			return filePath.startsWith(basePath + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
	
	/**
	 * Returns "" unless the other permissions plugin is loaded. The order is: the user's own
	 * prefix; then, if the user lists groups, the prefix of the first group; otherwise, the prefix
	 * of the first group marked default, or of the first group key when none is default, because
	 * pos starts at 0. For example, with groups [admin, member] and member marked default, a user
	 * with no entry gets member's prefix. & becomes § in the result.
	 */
	public static String getPrefix(Player p)
	{	
		String prefix = "";
			
			boolean found = false;
			
			// Compares each loaded plugin with the lookup result by identity. When getPlugin
			// returns null, no loaded plugin equals it and found stays false.
			for(Plugin pl:Bukkit.getPluginManager().getPlugins())
			{
				if(pl==Bukkit.getPluginManager().getPlugin("PermissionsPlus"))
				{
					found = true;
				}
			}
			
			if(found)
			{

				File permissions = new File(Bukkit.getPluginManager().getPlugin("PermissionsPlus").getDataFolder()+"/permissions.yml");
				 FileConfiguration perm = YamlConfiguration.loadConfiguration(permissions);
				 
				 if(perm.getString("Users."+p.getName()+".prefix")!=null)
				 {
					 prefix = perm.getString("Users."+p.getName()+".prefix").replaceAll("&", "§");
				 }
				 else if(perm.get("Users."+p.getName()+".group")!=null && !perm.getStringList("Users."+p.getName()+".group").isEmpty())
				 {
					 List<String> groups = perm.getStringList("Users."+p.getName()+".group");
					 
					 if(!groups.isEmpty())
					 {
						 
						 String[] array = groups.toArray(new String[0]);
						 
						 // Only the first listed group is checked. If it has no prefix, the result
						 // stays "" without trying later groups.
						 if(perm.getString("Groups."+array[0]+".prefix")!=null)
						 {
						 prefix = perm.getString("Groups."+array[0]+".prefix").replaceAll("&","§");
						 }
					 }
				 }
				 else
				 {
					 Set<String> grouplist = perm.getConfigurationSection("Groups").getKeys(false);
					 
					 String[] groups = grouplist.toArray(new String[0]);
					 
					 int i=0;
					 
					 int pos = 0;
					 
					 boolean defaultFound = false;
					 
					 // The loop stops at the first group whose default parses as true, leaving pos
					 // at 0 when none does.
					 while(i<groups.length && defaultFound==false)
					 {
						 if(perm.getString("Groups."+groups[i]+".default")!=null && Boolean.parseBoolean(perm.getString("Groups."+groups[i]+".default")))
						 {
							 pos = i;
							 defaultFound = true;
						 }
						 else
						 {
							 i++;
						 }
					 }
					 
					 if(perm.getString("Groups."+groups[pos]+".prefix")!=null)
					 {
					 prefix = perm.getString("Groups."+groups[pos]+".prefix").replaceAll("&","§");
					 }
				 }
			}
			return prefix;
	}
	
	/**
	 * Same resolution order as getPrefix, reading the suffix key instead: the user's suffix, then
	 * the first listed group's, then the default group's or the first group's. It returns "" when
	 * the plugin isn't loaded or no suffix is found.
	 */
	public static String getSuffix(Player p)
	{
		String suffix = "";
			
			boolean found = false;
			
			for(Plugin pl:Bukkit.getPluginManager().getPlugins())
			{
				if(pl==Bukkit.getPluginManager().getPlugin("PermissionsPlus"))
				{
					found = true;
				}
			}
			
			if(found)
			{

				File permissions = new File(Bukkit.getPluginManager().getPlugin("PermissionsPlus").getDataFolder()+"/permissions.yml");
				 FileConfiguration perm = YamlConfiguration.loadConfiguration(permissions);
				 
				 if(perm.getString("Users."+p.getName()+".suffix")!=null)
				 {
					 suffix = perm.getString("Users."+p.getName()+".suffix").replaceAll("&", "§");
				 }
				 else if(perm.get("Users."+p.getName()+".group")!=null && !perm.getStringList("Users."+p.getName()+".group").isEmpty())
				 {
					 List<String> groups = perm.getStringList("Users."+p.getName()+".group");
					 
					 if(!groups.isEmpty())
					 {
						 
						 String[] array = groups.toArray(new String[0]);
						 
						 if(perm.getString("Groups."+array[0]+".suffix")!=null)
						 {
							 suffix = perm.getString("Groups."+array[0]+".suffix").replaceAll("&","§");
						 }
					 }
				 }
				 else
				 {
					 Set<String> grouplist = perm.getConfigurationSection("Groups").getKeys(false);
					 
					 String[] groups = grouplist.toArray(new String[0]);
					 
					 int i=0;
					 
					 int pos = 0;
					 
					 boolean defaultFound = false;
					 
					 while(i<groups.length && defaultFound==false)
					 {
						 if(perm.getString("Groups."+groups[i]+".default")!=null && Boolean.parseBoolean(perm.getString("Groups."+groups[i]+".default")))
						 {
							 pos = i;
							 defaultFound = true;
						 }
						 else
						 {
							 i++;
						 }
					 }
					 
					 if(perm.getString("Groups."+groups[pos]+".suffix")!=null)
					 {
						 suffix = perm.getString("Groups."+groups[pos]+".suffix").replaceAll("&","§");
					 }
				 }
			}
			return suffix;
	}

	/**
	 * Reads the other plugin's permissions.yml without first checking that the plugin is loaded.
	 * Users are keyed by UUID, keys are lowercase, and values sit under options. The fallback
	 * order matches getPrefix: the user's options.prefix, then the first listed group's, then the
	 * group with options.default true, or the first group key.
	 */
	public static String getPexPrefix(Player p)
	{
		String prefix = "";
		
		File permissions = new File(Bukkit.getPluginManager().getPlugin("PermissionsEx").getDataFolder()+"/permissions.yml");
		FileConfiguration perm = YamlConfiguration.loadConfiguration(permissions);
		
		 if(perm.getString("users."+p.getUniqueId().toString()+".options.prefix")!=null)
		 {
			 prefix = perm.getString("users."+p.getUniqueId().toString()+".options.prefix").replaceAll("&", "§");
		 }
		 else if(perm.get("users."+p.getUniqueId().toString()+".group")!=null && !perm.getStringList("users."+p.getUniqueId().toString()+".group").isEmpty())
		 {
			 List<String> groups = perm.getStringList("users."+p.getUniqueId().toString()+".group");
			 
			 if(!groups.isEmpty())
			 {
				 
				 String[] array = groups.toArray(new String[0]);
				 
				 if(perm.getString("groups."+array[0]+".options.prefix")!=null)
				 {
				 prefix = perm.getString("groups."+array[0]+".options.prefix").replaceAll("&","§");
				 }
			 }
		 }
		 else
		 {
			 // Reached when the user has no prefix and no non-empty group list.
			 Set<String> grouplist = perm.getConfigurationSection("groups").getKeys(false);
			 
			 String[] groups = grouplist.toArray(new String[0]);
			 
			 int i=0;
			 
			 int pos = 0;
			 
			 boolean defaultFound = false;
			 
			 while(i<groups.length && defaultFound==false)
			 {
				 if(perm.getString("groups."+groups[i]+".options.default")!=null && Boolean.parseBoolean(perm.getString("groups."+groups[i]+".options.default")))
				 {
					 pos = i;
					 defaultFound = true;
				 }
				 else
				 {
					 i++;
				 }
			 }
			 
			 if(perm.getString("groups."+groups[pos]+".options.prefix")!=null)
			 {
			 prefix = perm.getString("groups."+groups[pos]+".options.prefix").replaceAll("&","§");
			 }
		 }
		return prefix;
	}
	
	/**
	 * Mirror of getPexPrefix for options.suffix, with the same UUID keys and the same user, first
	 * group, then default group order.
	 */
	public static String getPexSuffix(Player p)
	{
		String suffix = "";
		
		File permissions = new File(Bukkit.getPluginManager().getPlugin("PermissionsEx").getDataFolder()+"/permissions.yml");
		FileConfiguration perm = YamlConfiguration.loadConfiguration(permissions);
		
		 if(perm.getString("users."+p.getUniqueId().toString()+".options.suffix")!=null)
		 {
			 suffix = perm.getString("users."+p.getUniqueId().toString()+".options.suffix").replaceAll("&", "§");
		 }
		 else if(perm.get("users."+p.getUniqueId().toString()+".group")!=null && !perm.getStringList("users."+p.getUniqueId().toString()+".group").isEmpty())
		 {
			 List<String> groups = perm.getStringList("users."+p.getUniqueId().toString()+".group");
			 
			 if(!groups.isEmpty())
			 {
				 
				 String[] array = groups.toArray(new String[0]);
				 
				 if(perm.getString("groups."+array[0]+".options.suffix")!=null)
				 {
				 suffix = perm.getString("groups."+array[0]+".options.suffix").replaceAll("&","§");
				 }
			 }
		 }
		 else
		 {
			 Set<String> grouplist = perm.getConfigurationSection("groups").getKeys(false);
			 
			 String[] groups = grouplist.toArray(new String[0]);
			 
			 int i=0;
			 
			 int pos = 0;
			 
			 boolean defaultFound = false;
			 
			 while(i<groups.length && defaultFound==false)
			 {
				 if(perm.getString("groups."+groups[i]+".options.default")!=null && Boolean.parseBoolean(perm.getString("groups."+groups[i]+".options.default")))
				 {
					 pos = i;
					 defaultFound = true;
				 }
				 else
				 {
					 i++;
				 }
			 }
			 
			 if(perm.getString("groups."+groups[pos]+".options.suffix")!=null)
			 {
			 suffix = perm.getString("groups."+groups[pos]+".options.suffix").replaceAll("&","§");
			 }
		 }
		return suffix;
	}
	
	/**
	 * Only the given file's name is compared, ignoring case, against every entry in data/users,
	 * and its directory part plays no role. For example, "steve.yml" matches a stored "Steve.yml".
	 * An empty folder returns false.
	 */
	public static boolean existsIgnoreCase(File file)
	{
		File users = new File(Bukkit.getPluginManager().getPlugin("DortaRa").getDataFolder()+"/data/users/");
		 
		 File[] files = users.listFiles();
		 
		 int i=0;
		 
		 boolean found = false;
		 
		 if(files.length>0)
		 {
			 
			 while(i<files.length && found==false)
			 {
				 if(files[i].getName().equalsIgnoreCase(file.getName()))
				 {
					found = true;
				 }
				 else
				 {
					 i++;
				 }
			 }
			 if(found)
			 {
				 return true;
			 }
			 else
			 {
				 return false;
			 } 
		 }
		 else{
			 return false;
		 }
	}
	
	/**
	 * Finds the data/users entry whose name matches the given file's name ignoring case, and
	 * returns the userdata.username stored in that file. It returns null when no entry matches, or
	 * when the key is absent.
	 */
	public static String getNameFromFile(File file)
	{
		File users = new File(Bukkit.getPluginManager().getPlugin("DortaRa").getDataFolder()+"/data/users/");
		 
		 File[] files = users.listFiles();
		 
		 int i=0;
		 
		 boolean found = false;
		 
		 // On a match, i is left at that entry, and the file is rebuilt from the stored name so
		 // the on-disk letter case is used.
		 while(i<files.length && found==false)
		 {
			 if(files[i].getName().equalsIgnoreCase(file.getName()))
			 {
				found = true;
			 }
			 else
			 {
				 i++;
			 }
		 }
		 if(found)
		 {
			 File usersyml = new File (Bukkit.getPluginManager().getPlugin("DortaRa").getDataFolder()+"/data/users/" + files[i].getName());
			 FileConfiguration user = YamlConfiguration.loadConfiguration(usersyml);
			 
			 return user.getString("userdata.username");
		 }
		 else
		 {
			 return null;
		 }
	}
	
	/**
	 * A linear, case-insensitive membership test that stops at the first match. For example,
	 * ["Spawn","home"] with "HOME" gives true. An empty list gives false.
	 */
	public static boolean containsIgnoreCase(List<String> cmds,String cmd)
	{
		String[] cmdsa = cmds.toArray(new String[0]);
		
		int i=0;
		
		boolean found = false;
		
		while(i<cmdsa.length && found == false)
		{
			if(cmdsa[i].equalsIgnoreCase(cmd))
			{
				found = true;
			}
			else
			{
				i++;
			}
		}
		
		if(found)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
}
