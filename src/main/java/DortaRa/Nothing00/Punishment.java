/*
 * Runs the plugin's moderation commands: mute, unmute, tempmute, ban, unban, unbanall, tempban,
 * createjail, jails, deljail, jail, unjail and lookup. One onCommand method picks the block to run
 * by comparing the command name. Most actions load a per-player YAML file under data/users named
 * after the player, change keys under userdata, save it, and reply with texts from Main.mess whose
 * placeholders such as %player%, %admin% and %motivation% are filled in. Bans also go into the
 * server's name ban list, held in a shared static field. Jail spots are kept in a separate
 * jails.yml. Lookup reads back the keys the other commands write, so the stored formats must stay
 * in step.
 */
package DortaRa.Nothing00;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.math.NumberUtils;
import org.bukkit.BanList;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

/**
 * As a CommandExecutor, one instance can serve every command handled here, because each block
 * below tests cmd.getName() and only the block for the matching name does any work.
 */
public class Punishment implements CommandExecutor{

	/**
	 * Fetched once, when the class is first loaded, so Bukkit must already have a running server
	 * by then. Ban and tempban add names to this list; unban and unbanall pardon names from it.
	 */
	public static BanList bannedPlayers = Bukkit.getServer().getBanList(BanList.Type.NAME);
	
	/**
	 * The annotation silences warnings for deprecated Bukkit calls used below, such as looking up
	 * an OfflinePlayer by a name string.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String CommandLabel, String[] args) {
		// Only players and the console get past this test. Any other sender type gets no reply and
		// goes straight to the final return.
		if(sender instanceof Player || sender instanceof ConsoleCommandSender){
			/* MUTE */
			if(cmd.getName().equalsIgnoreCase("mute")) {
				// Access is granted if the sender has main.mute or if
				// Method.isPermissioned("mute") returns true. The second test is not passed the
				// sender. Every command below uses the same two-part check with its own name.
				if(sender.hasPermission("main.mute") || Method.isPermissioned("mute")){
					// With no arguments only the usage line is printed. This text is fixed in the
					// code and does not come from the messages file.
					if(args.length == 0){
						sender.sendMessage("§rUsage: /mute <player> <motivation>");
					}else if(args.length == 1){
						// getPlayer finds only players who are online, so mute needs the target to
						// be online. An offline or unknown name ends with NoPlayer.
						Player p = Bukkit.getServer().getPlayer(args[0]);
						if(p != null){
							// Per-player data lives at <plugin data folder>/data/users/<name>.yml.
							// The name comes from the matched Player and not from the typed
							// argument.
							File useryml = new File(Bukkit.getPluginManager().getPlugin("DortaRa").getDataFolder() + "/data/users/" + p.getName() + ".yml");
							FileConfiguration user = YamlConfiguration.loadConfiguration(useryml);
							// The flag is read as a string and then parsed. A missing key gives
							// null, and Boolean.parseBoolean(null) is false, so a player with no
							// file or no key counts as not muted.
							if(Boolean.parseBoolean(user.getString("userdata.muted"))){
								sender.sendMessage(Main.mess("Messages.AlreadyMuted"));
							}else{
								// The untouchable test runs only after the already-muted test. A
								// protected player who is already muted therefore gets
								// AlreadyMuted, not Untouchable.
								if(!p.hasPermission("main.untouchable")){
									// With no reason typed, the default text under the
									// Mute.Motivation config key is used. Its & colour codes are
									// turned into § codes.
									String motivation = Main.conf("Mute.Motivation").replaceAll("&", "§");
									user.set("userdata.muted", true);
									// Stored as the reason, one space, then the sender's name.
									// Lookup splits this on spaces and takes the last word as the
									// author. For example, "Spamming chat Admin" gives the reason
									// "Spamming chat" and the author "Admin".
									user.set("userdata.mute-motivation", motivation + " " + sender.getName());
									try {
										// A failed save is only printed to the log. The messages
										// and the punish call below still run, so players can be
										// told about a mute that was never written to disk.
										user.save(useryml);
									} catch (IOException e) {
										e.printStackTrace();
									}
									p.sendMessage(Main.mess("Messages.Muted"));
									// The reason goes in through replace, which inserts the text
									// literally. replaceAll would treat a $ or \ in the
									// replacement as group syntax.
									sender.sendMessage(Main.mess("Messages.Mute").replaceAll("%player%", p.getName()).replace("%motivation%", motivation));
									// getOnlinePlayers includes the target and the sender, so both
									// of them also receive the broadcast.
									for(Player allp : Bukkit.getServer().getOnlinePlayers()){
										allp.sendMessage(Main.mess("Messages.MuteNotify").replaceAll("%player%", p.getName()).replaceAll("%admin%", sender.getName()).replace("%motivation%", motivation));
									}
									// Permanent punishments are passed to Method.punish with the
									// tag "permanently"; the temporary commands pass "temp_" plus
									// the duration argument.
									Method.punish("mute", p.getName(), sender.getName(), motivation, "permanently");
								}else{
									sender.sendMessage(Main.mess("Messages.Untouchable"));
								}
							}
						}else{
							sender.sendMessage(Main.mess("Messages.NoPlayer"));
						}
					}else if(args.length >= 2){
						Player p = Bukkit.getServer().getPlayer(args[0]);
						if(p != null){
							File useryml = new File(Bukkit.getPluginManager().getPlugin("DortaRa").getDataFolder() + "/data/users/" + p.getName() + ".yml");
							FileConfiguration user = YamlConfiguration.loadConfiguration(useryml);
							if(Boolean.parseBoolean(user.getString("userdata.muted"))){
								sender.sendMessage(Main.mess("Messages.AlreadyMuted"));
							}else{
								if(!p.hasPermission("main.untouchable")){
									String motivation = "";
									// Joins args[1] and everything after it with single spaces.
									// For example, /mute Steve too much spam gives the reason "too
									// much spam".
									for(int i = 1; i < args.length; i++){
										if(i == 1){
											motivation = args[1];
										}else{
											motivation = motivation + " " + args[i]; 	
										}
									}
									user.set("userdata.muted", true);
									user.set("userdata.mute-motivation", motivation + " " + sender.getName());
									try {
										user.save(useryml);
									} catch (IOException e) {
										e.printStackTrace();
									}
									p.sendMessage(Main.mess("Messages.Muted"));
									sender.sendMessage(Main.mess("Messages.Mute").replaceAll("%player%", p.getName()).replace("%motivation%", motivation));
									for(Player allp : Bukkit.getServer().getOnlinePlayers()){
										allp.sendMessage(Main.mess("Messages.MuteNotify").replaceAll("%player%", p.getName()).replaceAll("%admin%", sender.getName()).replace("%motivation%", motivation));
									}
									Method.punish("mute", p.getName(), sender.getName(), motivation, "permanently");
								}else{
									sender.sendMessage(Main.mess("Messages.Untouchable"));
								}
							}
						}else{
							sender.sendMessage(Main.mess("Messages.NoPlayer"));
						}
					}
				}else{
					sender.sendMessage(Main.mess("Messages.No-Perm"));
				}
			}
			
			
			/* UNMUTE */
			if(cmd.getName().equalsIgnoreCase("unmute")) {
				if(sender.hasPermission("main.unmute") || Method.isPermissioned("unmute")){
					if(args.length == 0){
						sender.sendMessage("§rUsage: /unmute <player>");
					}else if(args.length == 1){
						// As with mute, only an online target can be unmuted.
						Player p = Bukkit.getServer().getPlayer(args[0]);
						if(p != null){
							File useryml = new File(Bukkit.getPluginManager().getPlugin("DortaRa").getDataFolder() + "/data/users/" + p.getName() + ".yml");
							FileConfiguration user = YamlConfiguration.loadConfiguration(useryml);
							// Only a stored true leads to any change. A false or missing flag gets
							// NoMute.
							if(Boolean.parseBoolean(user.getString("userdata.muted"))){
								// The flag is set to false rather than removed. Mute, tempmute and
								// lookup all treat false and a missing key the same way.
								user.set("userdata.muted", false);
								// Setting a YAML key to null removes it. The reason and any end
								// time left by tempmute are dropped so that lookup no longer
								// reports them. The guards just skip keys that are already absent.
								if(user.getString("userdata.mute-motivation") != null){
									user.set("userdata.mute-motivation", null);
								}
								if(user.getString("userdata.unmute") != null){
									user.set("userdata.unmute", null);
								}
								try {
									user.save(useryml);
								} catch (IOException e) {
									e.printStackTrace();
								}
								sender.sendMessage(Main.mess("Messages.unMute").replaceAll("%player%", p.getName()));
								p.sendMessage(Main.mess("Messages.unMuted"));
							}else{
								sender.sendMessage(Main.mess("Messages.NoMute"));
							}
						}else{
							sender.sendMessage(Main.mess("Messages.NoPlayer"));
						}
					}else{
						// Anything other than exactly one argument is rejected with Args. Extra
						// words are not ignored.
						sender.sendMessage(Main.mess("Messages.Args"));
					}
				}else{
					sender.sendMessage(Main.mess("Messages.No-Perm"));
				}
			}
			
			
			/* TEMPMUTE */
			if(cmd.getName().equalsIgnoreCase("tempmute")){
				if(sender.hasPermission("main.tempmute") || Method.isPermissioned("tempmute")){
					// At least a name and a duration are needed, such as 30m or 2h.
					if(args.length == 0 || args.length == 1){
						sender.sendMessage("§rUsage: /tempmute <player> <m/h> <motivation>");
					}else if(args.length == 2){
						Player p = Bukkit.getServer().getPlayer(args[0]);
						if(p != null){
							File useryml = new File(Bukkit.getPluginManager().getPlugin("DortaRa").getDataFolder() + "/data/users/" + p.getName() + ".yml");
							FileConfiguration user = YamlConfiguration.loadConfiguration(useryml);
							if(Boolean.parseBoolean(user.getString("userdata.muted"))){
								sender.sendMessage(Main.mess("Messages.AlreadyMuted"));
							}else{
								if(!p.hasPermission("main.untouchable")){
									// In the two-argument form there is no typed reason, so the
									// default Mute.Motivation text is used.
									String motivation = Main.conf("Mute.Motivation").replaceAll("&", "§");
									// These keys are set only in memory here. The file is saved
									// only inside the branch further down where a positive
									// duration was parsed. A bad or zero duration therefore leaves
									// the file as it was.
									user.set("userdata.muted", true);
									user.set("userdata.mute-motivation", motivation + " " + sender.getName());
									// m and h both start at 0, and at most one of them gets set.
									// The later test m > 0 || h > 0 decides whether the mute goes
									// ahead at all.
									int m = 0;
									int h = 0;
									String mm = "";
									String hh = "";
									// "m" is tested before "h", and every m in the argument is
									// stripped. "30m" becomes "30". "1h30m" becomes "1h30", which
									// is not a number and gets the Args message.
									if(args[1].contains("m")){
										String min = args[1].replaceAll("m", "");
										// NumberUtils.isNumber from Commons Lang checks that the
										// stripped text is numeric before Method.parseId is called
										// on it.
										if(NumberUtils.isNumber(min)){
											m = Method.parseId(min);
											// A value above 1 takes the TimeFormat.minutes word,
											// so 5 gives "5 " plus that text. A value of 1 or less
											// takes TimeFormat.minute. The number shown is the
											// stripped text as typed.
											if(m > 1){
												mm = min + " " + Main.conf("TimeFormat.minutes");
											}
											else{
												mm = min + " " + Main.conf("TimeFormat.minute");
											}
										}else{
											sender.sendMessage(Main.mess("Messages.Args"));
										}
									}else if(args[1].contains("h")){
										String hours = args[1].replaceAll("h", "");
										if(NumberUtils.isNumber(hours)){
											h = Method.parseId(hours);
											if(h > 1){
												hh = hours + " " + Main.conf("TimeFormat.hours");
											}
											else{
												hh = hours + " " + Main.conf("TimeFormat.hour");
											}
										}else{
											sender.sendMessage(Main.mess("Messages.Args"));
										}
									}
									else{
										sender.sendMessage(Main.mess("Messages.Args"));
									}
									// A duration that is zero or could not be parsed skips this
									// whole block. Nothing is saved, announced or passed to
									// Method.punish.
									if(m > 0||h > 0){
										String typetime = "";
										// Only one of mm and hh can be non-empty, so an empty hh
										// means the minutes text is used. For example, "2h" leaves
										// mm empty and fills hh, so hh is chosen.
										if(hh.isEmpty()){
											typetime = mm;
										}else{
											typetime = hh;
										}
										// Minutes go in the second argument of Method.calcolopena
										// and hours in the third. The string it returns is stored
										// as the end of the mute, and lookup shows it after
										// "Temporary: ".
										user.set("userdata.unmute", Method.calcolopena(0, m, h, 0, 0, 0));
										try {
											user.save(useryml);
										} catch (IOException e) {
											e.printStackTrace();
										}
										// The target is told the duration text, such as "30 " plus
										// the minutes word, not the computed end time.
										p.sendMessage(Main.mess("Messages.tempMuted").replaceAll("%time%", typetime));
										sender.sendMessage(Main.mess("Messages.Mute").replaceAll("%player%", p.getName()).replace("%motivation%", motivation));
										for(Player allp : Bukkit.getServer().getOnlinePlayers()){
											allp.sendMessage(Main.mess("Messages.MuteNotify").replaceAll("%player%", p.getName()).replaceAll("%admin%", sender.getName()).replace("%motivation%", motivation));
										}
										// The punishment tag is "temp_" plus the duration exactly
										// as typed, for example "temp_30m".
										Method.punish("mute", p.getName(), sender.getName(), motivation, "temp_" + args[1]);
									}
								}else{
									sender.sendMessage(Main.mess("Messages.Untouchable"));
								}
							}
						}else{
							sender.sendMessage(Main.mess("Messages.NoPlayer"));
						}
					}else if(args.length > 2){
						Player p = Bukkit.getServer().getPlayer(args[0]);
						if(p != null){
							File useryml = new File(Bukkit.getPluginManager().getPlugin("DortaRa").getDataFolder() + "/data/users/" + p.getName() + ".yml");
							FileConfiguration user = YamlConfiguration.loadConfiguration(useryml);
							if(Boolean.parseBoolean(user.getString("userdata.muted"))){
								sender.sendMessage(Main.mess("Messages.AlreadyMuted"));
							}else{
								if(!p.hasPermission("main.untouchable")){
									String motivation = "";
									// The reason starts at args[2] because args[1] holds the
									// duration. For example, /tempmute Steve 10m be nice gives "be
									// nice".
									for(int i = 2; i < args.length; i++){
										if(i == 2){
											motivation = args[2];
										}else{
											motivation = motivation + " " + args[i]; 	
										}
									}
									// & colour codes in a typed reason are turned into § codes
									// before the reason is stored or shown.
									motivation = motivation.replaceAll("&", "§");
									user.set("userdata.muted", true);
									user.set("userdata.mute-motivation", motivation + " " + sender.getName());
									int m = 0;
									int h = 0;
									String mm = "";
									String hh = "";
									// The duration is parsed the same way as in the two-argument
									// form. Only the source of the reason differs.
									if(args[1].contains("m")){
										String min = args[1].replaceAll("m", "");
										if(NumberUtils.isNumber(min)){
											m = Method.parseId(min);
											if(m > 1){
												mm = min + " " + Main.conf("TimeFormat.minutes");
											}
											else{
												mm = min + " " + Main.conf("TimeFormat.minute");
											}
										}else{
											sender.sendMessage(Main.mess("Messages.Args"));
										}
									}else if(args[1].contains("h")){
										String hours = args[1].replaceAll("h", "");
										if(NumberUtils.isNumber(hours)){
											h = Method.parseId(hours);
											if(h > 1){
												hh = hours + " " + Main.conf("TimeFormat.hours");
											}
											else{
												hh = hours + " " + Main.conf("TimeFormat.hour");
											}
										}else{
											sender.sendMessage(Main.mess("Messages.Args"));
										}
									}
									else{
										sender.sendMessage(Main.mess("Messages.Args"));
									}
									// As before, the file is saved, the messages are sent and the
									// punishment is recorded only when a positive amount was
									// parsed.
									if(m > 0||h > 0){
										String typetime = "";
										if(hh.isEmpty()){
											typetime = mm;
										}else{
											typetime = hh;
										}
										user.set("userdata.unmute", Method.calcolopena(0, m, h, 0, 0, 0));
										try {
											user.save(useryml);
										} catch (IOException e) {
											e.printStackTrace();
										}
										p.sendMessage(Main.mess("Messages.tempMuted").replaceAll("%time%", typetime));
										sender.sendMessage(Main.mess("Messages.Mute").replaceAll("%player%", p.getName()).replace("%motivation%", motivation));
										for(Player allp : Bukkit.getServer().getOnlinePlayers()){
											allp.sendMessage(Main.mess("Messages.MuteNotify").replaceAll("%player%", p.getName()).replaceAll("%admin%", sender.getName()).replace("%motivation%", motivation));
										}
										Method.punish("mute", p.getName(), sender.getName(), motivation, "temp_" + args[1]);
									}
								}else{
									sender.sendMessage(Main.mess("Messages.Untouchable"));
								}
							}
						}else{
							sender.sendMessage(Main.mess("Messages.NoPlayer"));
						}
					}
					
				}else{
					sender.sendMessage(Main.mess("Messages.No-Perm"));
				}
			}
			
			
			
			
			/* BAN */
			if(cmd.getName().equalsIgnoreCase("ban")) {
				if(sender.hasPermission("main.ban") || Method.isPermissioned("ban")){
					if(args.length == 0){
						// The usage line names only the player. A reason may still follow, as the
						// branch for two or more arguments shows.
						sender.sendMessage("§rUsage: /ban <player>");
					}else if(args.length == 1){
						// Both lookups run. onp is the online player, if there is one. The offline
						// record offp decides below whether the target is online.
						Player onp = Bukkit.getServer().getPlayer(args[0]);
						OfflinePlayer offp = Bukkit.getServer().getOfflinePlayer(args[0]);
						if(onp != null || offp != null){
							// Offline targets cannot be kicked. OfflinePlayer has no permission
							// check, so operator status is the protection test in this branch.
							if(!offp.isOnline()){
								File useryml = new File(Bukkit.getPluginManager().getPlugin("DortaRa").getDataFolder() + "/data/users/" + offp.getName() + ".yml");
								FileConfiguration user = YamlConfiguration.loadConfiguration(useryml);
								if(!offp.isOp()){
									String motivation = Main.conf("Ban.Motivation").replaceAll("&", "§");
									// isBanned reflects the server ban list. A player banned by
									// any means, including outside this plugin, gets
									// AlreadyBanned.
									if(!offp.isBanned()){
										// The sender and every online player are told about the
										// ban before anything is written.
										sender.sendMessage(Main.mess("Messages.Ban").replaceAll("%player%", offp.getName()));
										for(Player allp : Bukkit.getServer().getOnlinePlayers()){
											allp.sendMessage(Main.mess("Messages.BanNotify").replaceAll("%player%", offp.getName()).replaceAll("%admin%", sender.getName()).replace("%motivation%", motivation));
										}
										// The user file is updated, and the ban passed to
										// Method.punish, only when the file already exists.
										// Loading a missing file above just gives an empty config.
										if(useryml.exists()){
											Method.punish("ban", offp.getName(), sender.getName(), motivation, "permanently");
											user.set("userdata.ban", "Permanently");
											user.set("userdata.ban-motivation", motivation + " " + sender.getName());
											try {
												user.save(useryml);
											} catch (IOException e) {
												e.printStackTrace();
											}
										}
										// The name is added to the server ban list whether or not
										// a user file exists. Expiry and source are both passed as
										// null.
										bannedPlayers.addBan(offp.getName(), motivation, null,null);
									}else{
										sender.sendMessage(Main.mess("Messages.AlreadyBanned"));
									}
								}else{
									sender.sendMessage(Main.mess("Messages.Untouchable"));
								}
							}else{
								// Online branch: protection is the main.untouchable permission, as
								// in mute.
								File useryml = new File(Bukkit.getPluginManager().getPlugin("DortaRa").getDataFolder() + "/data/users/" + onp.getName() + ".yml");
								FileConfiguration user = YamlConfiguration.loadConfiguration(useryml);
								if(!onp.hasPermission("main.untouchable")){
									String motivation = Main.conf("Ban.Motivation").replaceAll("&", "§");
									if(!onp.isBanned()){
										// The online player is kicked first, with the Banned
										// message. Each literal "//br" in that message becomes a
										// newline, so the kick screen can show several lines.
										onp.kickPlayer(Main.mess("Messages.Banned").replace("%motivation%", motivation).replaceAll("//br", "\n"));
										sender.sendMessage(Main.mess("Messages.Ban").replaceAll("%player%", onp.getName()));
										for(Player allp : Bukkit.getServer().getOnlinePlayers()){
											allp.sendMessage(Main.mess("Messages.BanNotify").replaceAll("%player%", onp.getName()).replaceAll("%admin%", sender.getName()).replace("%motivation%", motivation));
										}
										if(useryml.exists()){
											Method.punish("ban", onp.getName(), sender.getName(), motivation, "permanently");
											user.set("userdata.ban", "Permanently");
											user.set("userdata.ban-motivation", motivation + " " + sender.getName());
											try {
												user.save(useryml);
											} catch (IOException e) {
												e.printStackTrace();
											}
										}
										// The ban list entry is added after the kick and after the
										// file update, the same as in the offline branch.
										bannedPlayers.addBan(onp.getName(), motivation, null,null);
									}else{
										sender.sendMessage(Main.mess("Messages.AlreadyBanned"));
									}
								}else{
									sender.sendMessage(Main.mess("Messages.Untouchable"));
								}
							}
						}else{
							sender.sendMessage(Main.mess("Messages.NoPlayer"));
						}
					}else if(args.length >= 2){
						Player onp = Bukkit.getServer().getPlayer(args[0]);
						OfflinePlayer offp = Bukkit.getServer().getOfflinePlayer(args[0]);
						if(onp != null || offp != null){
							if(!offp.isOnline()){
								File useryml = new File(Bukkit.getPluginManager().getPlugin("DortaRa").getDataFolder() + "/data/users/" + offp.getName() + ".yml");
								FileConfiguration user = YamlConfiguration.loadConfiguration(useryml);
								if(!offp.isOp()){
									// Here the reason starts at args[1], because /ban takes no
									// duration. For example, /ban Steve x-ray again gives "x-ray
									// again".
									String motivation = args[1];
									for(int i = 2; i < args.length;i++){
										motivation = motivation + " " + args[i];
									}
									// & codes in the typed reason become § codes before the reason
									// is broadcast, stored and put on the ban list.
									motivation = motivation.replaceAll("&", "§");
									if(!offp.isBanned()){
										sender.sendMessage(Main.mess("Messages.Ban").replaceAll("%player%", offp.getName()));
										for(Player allp : Bukkit.getServer().getOnlinePlayers()){
											allp.sendMessage(Main.mess("Messages.BanNotify").replaceAll("%player%", offp.getName()).replaceAll("%admin%", sender.getName()).replace("%motivation%", motivation));
										}
										if(useryml.exists()){
											Method.punish("ban", offp.getName(), sender.getName(), motivation, "permanently");
											user.set("userdata.ban", "Permanently");
											user.set("userdata.ban-motivation", motivation + " " + sender.getName());
											try {
												user.save(useryml);
											} catch (IOException e) {
												e.printStackTrace();
											}
										}
										bannedPlayers.addBan(offp.getName(), motivation, null,null);
									}else{
										sender.sendMessage(Main.mess("Messages.AlreadyBanned"));
									}
								}else{
									sender.sendMessage(Main.mess("Messages.Untouchable"));
								}
							}else{
								File useryml = new File(Bukkit.getPluginManager().getPlugin("DortaRa").getDataFolder() + "/data/users/" + onp.getName() + ".yml");
								FileConfiguration user = YamlConfiguration.loadConfiguration(useryml);
								if(!onp.hasPermission("main.untouchable")){
									String motivation = args[1];
									for(int i = 2; i < args.length;i++){
										motivation = motivation + " " + args[i];
									}
									motivation = motivation.replaceAll("&", "§");
									if(!onp.isBanned()){
										// The kick message gets the typed reason. It goes in
										// through replace so that any $ or \ in it stays literal.
										onp.kickPlayer(Main.mess("Messages.Banned").replace("%motivation%", motivation).replaceAll("//br", "\n"));
										sender.sendMessage(Main.mess("Messages.Ban").replaceAll("%player%", onp.getName()));
										for(Player allp : Bukkit.getServer().getOnlinePlayers()){
											allp.sendMessage(Main.mess("Messages.BanNotify").replaceAll("%player%", onp.getName()).replaceAll("%admin%", sender.getName()).replace("%motivation%", motivation));
										}
										if(useryml.exists()){
											Method.punish("ban", onp.getName(), sender.getName(), motivation, "permanently");
											user.set("userdata.ban", "Permanently");
											user.set("userdata.ban-motivation", motivation + " " + sender.getName());
											try {
												user.save(useryml);
											} catch (IOException e) {
												e.printStackTrace();
											}
										}
										bannedPlayers.addBan(onp.getName(), motivation, null,null);
									}else{
										sender.sendMessage(Main.mess("Messages.AlreadyBanned"));
									}
								}else{
									sender.sendMessage(Main.mess("Messages.Untouchable"));
								}
							}
						}else{
							sender.sendMessage(Main.mess("Messages.NoPlayer"));
						}
					}
				}else{
					sender.sendMessage(Main.mess("Messages.No-Perm"));
				}
			}

			
			


			/* UNBAN */

			if(cmd.getName().equalsIgnoreCase("unban")){
				if(sender.hasPermission("main.unban") || Method.isPermissioned("unban")){
					if(args.length == 0){
						sender.sendMessage("§rUsage: /unban <player>");
					}else if(args.length == 1){
						// The offline record is used so that players who are not online can be
						// unbanned.
						OfflinePlayer p = Bukkit.getServer().getOfflinePlayer(args[0]);
						if(p != null){
							File useryml = new File(Bukkit.getPluginManager().getPlugin("DortaRa").getDataFolder() + "/data/users/" + p.getName() + ".yml");
							// Without a user file the reply is NoPlayer, even if the name is on
							// the server ban list. A name banned without a file is not pardoned by
							// this command.
							if(useryml.exists()){
								// The user file is cleared only when the server ban list also
								// shows the player as banned. Otherwise the reply is NoBanned.
								if(p.isBanned()){
									// The reason, the end time and the ban type are all removed,
									// so lookup no longer reports a ban for this player.
									FileConfiguration user = YamlConfiguration.loadConfiguration(useryml);
									if(user.getString("userdata.ban-motivation") != null){
										user.set("userdata.ban-motivation", null);
									}
									if(user.getString("userdata.unban") != null){
										user.set("userdata.unban", null);
									}
									if(user.getString("userdata.ban") != null){
										user.set("userdata.ban", null);
									}
									try {
										user.save(useryml);
									} catch (IOException e) {
										e.printStackTrace();
									}
									// The pardon comes after the file save and takes the name off
									// the server ban list.
									bannedPlayers.pardon(p.getName());
									sender.sendMessage(Main.mess("Messages.Unban").replaceAll("%player%", p.getName()));
								}else{
									sender.sendMessage(Main.mess("Messages.NoBanned"));
								}
							}else{
								sender.sendMessage(Main.mess("Messages.NoPlayer"));
							}
						}else{
							sender.sendMessage(Main.mess("Messages.NoPlayer"));
						}
					}else{
						sender.sendMessage(Main.mess("Messages.Args"));
					}
				}else{
					sender.sendMessage(Main.mess("Messages.No-Perm"));
				}
			}

			/* UNBANALL */

			if(cmd.getName().equalsIgnoreCase("unbanall")){
				if(sender.hasPermission("main.unbanall") || Method.isPermissioned("unbanall")){
					// Visits every player the server has a record of. Only players with a user
					// file have their keys cleared and get pardoned. A list entry for a name that
					// has no file stays in place.
					for(OfflinePlayer p : Bukkit.getServer().getOfflinePlayers()){
						File useryml = new File(Bukkit.getPluginManager().getPlugin("DortaRa").getDataFolder() + "/data/users/" + p.getName() + ".yml");
						if(useryml.exists()){
							FileConfiguration user = YamlConfiguration.loadConfiguration(useryml);
							if(user.getString("userdata.ban-motivation") != null){
								user.set("userdata.ban-motivation", null);
							}
							if(user.getString("userdata.unban") != null){
								user.set("userdata.unban", null);
							}
							if(user.getString("userdata.ban") != null){
								user.set("userdata.ban", null);
							}
							try {
								user.save(useryml);
							} catch (IOException e) {
								e.printStackTrace();
							}
							bannedPlayers.pardon(p.getName());
						}
					}
					// One reply is sent at the end with "All" in place of %player%, however many
					// players were actually cleared.
					sender.sendMessage(Main.mess("Messages.Unban").replaceAll("%player%", "All"));
				}else{
					sender.sendMessage(Main.mess("Messages.No-Perm"));
				}
			}


			/* TEMPBAN */

			if(cmd.getName().equalsIgnoreCase("tempban")){
				if(sender.hasPermission("main.tempban") || Method.isPermissioned("tempban")){
					if(args.length == 0 || args.length == 1){
						// At least a name and a duration are needed. The duration takes an h, d or
						// y suffix.
						sender.sendMessage("§rUsage:/tempban <player> <y/d/h/m> <motivatio>");
					}else if(args.length == 2){
						Player onp = Bukkit.getServer().getPlayer(args[0]);
						OfflinePlayer offp = Bukkit.getServer().getOfflinePlayer(args[0]);
						if(onp != null || offp != null){
							// The online and offline split works as in /ban: operator status
							// protects offline targets, and main.untouchable protects online ones.
							if(!offp.isOnline()){
								File useryml = new File(Bukkit.getPluginManager().getPlugin("DortaRa").getDataFolder() + "/data/users/" + offp.getName() + ".yml");
								FileConfiguration user = YamlConfiguration.loadConfiguration(useryml);
								if(!offp.isOp()){
									String motivation = Main.conf("Ban.Motivation").replaceAll("&", "§");
									if(!offp.isBanned()){
										// Unlike /ban, a tempban needs the target's user file to
										// exist, because the end time is kept there. Without it
										// the reply is NoPlayer and nothing else happens.
										if(useryml.exists()){
											// h, d and y start at 0 and at most one of them is
											// set, so exactly one unit decides the length.
											int h = 0;
											int d = 0;
											int y = 0;
											String yy = "";
											String dd = "";
											String hh = "";
											// Units are tested in the order h, d, y. "12h" goes to
											// hours, "3d" to days and "1y" to years. "1d12h"
											// enters the h branch and strips to "1d12", which is
											// not numeric, so the reply is Args.
											if(args[1].contains("h")){
												String hour = args[1].replaceAll("h", "");
												if(NumberUtils.isNumber(hour)){
													h = Method.parseId(hour);
													if(h > 1){
														// A count above 1 uses the plural TimeFormat word
														// and 1 or less uses the singular one, as with the
														// mute minutes.
														hh = hour + " " + Main.conf("TimeFormat.hours");
													}
													else{
														hh = hour + " " + Main.conf("TimeFormat.hour");
													}
												}else{
													sender.sendMessage(Main.mess("Messages.Args"));
												}
											}else if(args[1].contains("d")){
												String day = args[1].replaceAll("d", "");
												if(NumberUtils.isNumber(day)){
													d = Method.parseId(day);
													if(d > 1){
														dd = day + " " + Main.conf("TimeFormat.days");
													}
													else{
														dd = day + " " + Main.conf("TimeFormat.day");
													}
												}else{
													sender.sendMessage(Main.mess("Messages.Args"));
												}
											}else if(args[1].contains("y")){
												String year = args[1].replaceAll("y", "");
												if(NumberUtils.isNumber(year)){
													y = Method.parseId(year);
													if(y > 1){
														yy = year + " " + Main.conf("TimeFormat.years");
													}
													else{
														yy = year + " " + Main.conf("TimeFormat.year");
													}
												}else{
													sender.sendMessage(Main.mess("Messages.Args"));
												}
											}
											else{
												sender.sendMessage(Main.mess("Messages.Args"));
											}
											// If no unit gave a positive count, nothing is stored,
											// announced or banned, and only the Args reply (if
											// any) was sent.
											if(y > 0||h > 0||d> 0){
												String typetime = "";
												// Picks the one non-empty duration text. For "3d",
												// hh and yy are empty, so the third test selects dd.
												if(hh.isEmpty()&&dd.isEmpty()){
													typetime = yy;
												}else if(dd.isEmpty()&&yy.isEmpty()){
													typetime = hh;
												}else if(yy.isEmpty()&&hh.isEmpty()){
													typetime = dd;
												}
												// Hours, days and years go in the third, fourth and
												// sixth arguments of Method.calcolopena. The
												// returned string is stored under userdata.unban,
												// and lookup shows it as the temporary end.
												user.set("userdata.unban", Method.calcolopena(0, 0, h, d, 0, y));
												// The sender sees the duration text, such as "3 "
												// plus the days word, in place of %time%.
												sender.sendMessage(Main.mess("Messages.tempBan").replaceAll("%player%", offp.getName()).replaceAll("%time%", typetime));
												for(Player allp : Bukkit.getServer().getOnlinePlayers()){
													allp.sendMessage(Main.mess("Messages.BanNotify").replaceAll("%player%", offp.getName()).replaceAll("%admin%", sender.getName()).replace("%motivation%", motivation));
												}
												// Method.punish is called with a tag such as
												// "temp_3d" before the file is saved.
												Method.punish("ban", offp.getName(), sender.getName(), motivation, "temp_" + args[1]);
												// "Temporarily" marks the ban type in the file.
												// Lookup reports a temporary ban whenever
												// userdata.unban is set.
												user.set("userdata.ban", "Temporarily");
												user.set("userdata.ban-motivation", motivation + " " + sender.getName());
												try {
													user.save(useryml);
												} catch (IOException e) {
													e.printStackTrace();
												}
												// The server ban list entry has no expiry. The end
												// time exists only in userdata.unban in the user
												// file.
												bannedPlayers.addBan(offp.getName(), motivation, null,null);
											}
										}else{
											// Reached when no user file exists for the target. No
											// ban is placed.
											sender.sendMessage(Main.mess("Messages.NoPlayer"));
										}
									}else{
										sender.sendMessage(Main.mess("Messages.AlreadyBanned"));
									}
								}else{
									sender.sendMessage(Main.mess("Messages.Untouchable"));
								}
							}else{
								File useryml = new File(Bukkit.getPluginManager().getPlugin("DortaRa").getDataFolder() + "/data/users/" + onp.getName() + ".yml");
								FileConfiguration user = YamlConfiguration.loadConfiguration(useryml);
								if(!onp.hasPermission("main.untouchable")){
									String motivation = Main.conf("Ban.Motivation").replaceAll("&", "§");
									if(!onp.isBanned()){
										if(useryml.exists()){
											int h = 0;
											int d = 0;
											int y = 0;
											String yy = "";
											String dd = "";
											String hh = "";
											if(args[1].contains("h")){
												String hour = args[1].replaceAll("h", "");
												if(NumberUtils.isNumber(hour)){
													h = Method.parseId(hour);
													if(h > 1){
														hh = hour + " " + Main.conf("TimeFormat.hours");
													}
													else{
														hh = hour + " " + Main.conf("TimeFormat.hour");
													}
												}else{
													sender.sendMessage(Main.mess("Messages.Args"));
												}
											}else if(args[1].contains("d")){
												String day = args[1].replaceAll("d", "");
												if(NumberUtils.isNumber(day)){
													d = Method.parseId(day);
													if(d > 1){
														dd = day + " " + Main.conf("TimeFormat.days");
													}
													else{
														dd = day + " " + Main.conf("TimeFormat.day");
													}
												}else{
													sender.sendMessage(Main.mess("Messages.Args"));
												}
											}else if(args[1].contains("y")){
												String year = args[1].replaceAll("y", "");
												if(NumberUtils.isNumber(year)){
													y = Method.parseId(year);
													if(y > 1){
														yy = year + " " + Main.conf("TimeFormat.years");
													}
													else{
														yy = year + " " + Main.conf("TimeFormat.year");
													}
												}else{
													sender.sendMessage(Main.mess("Messages.Args"));
												}
											}
											else{
												sender.sendMessage(Main.mess("Messages.Args"));
											}
											if(y > 0||h > 0||d> 0){
												String typetime = "";
												if(hh.isEmpty()&&dd.isEmpty()){
													typetime = yy;
												}else if(dd.isEmpty()&&yy.isEmpty()){
													typetime = hh;
												}else if(yy.isEmpty()&&hh.isEmpty()){
													typetime = dd;
												}
												// The same computed end time is stored here and also
												// put into the kick message below.
												user.set("userdata.unban", Method.calcolopena(0, 0, h, d, 0, y));
												// For an online target, the kick message's %time% is
												// filled with the value returned by calcolopena, not
												// with the duration text the sender sees.
												onp.kickPlayer(Main.mess("Messages.tempBanned").replace("%motivation%", motivation).replaceAll("%time%", Method.calcolopena(0, 0, h, d, 0, y)).replaceAll("//br", "\n"));
												sender.sendMessage(Main.mess("Messages.tempBan").replaceAll("%player%", onp.getName()).replaceAll("%time%", typetime));
												for(Player allp : Bukkit.getServer().getOnlinePlayers()){
													allp.sendMessage(Main.mess("Messages.BanNotify").replaceAll("%player%", onp.getName()).replaceAll("%admin%", sender.getName()).replace("%motivation%", motivation));
												}
												Method.punish("ban", onp.getName(), sender.getName(), motivation, "temp_" + args[1]);
												user.set("userdata.ban", "Temporarily");
												user.set("userdata.ban-motivation", motivation + " " + sender.getName());
												try {
													user.save(useryml);
												} catch (IOException e) {
													e.printStackTrace();
												}
												bannedPlayers.addBan(onp.getName(), motivation, null,null);
											}
										}else{
											sender.sendMessage(Main.mess("Messages.NoPlayer"));
										}
									}else{
										sender.sendMessage(Main.mess("Messages.AlreadyBanned"));
									}
								}else{
									sender.sendMessage(Main.mess("Messages.Untouchable"));
								}
							}
						}else{
							sender.sendMessage(Main.mess("Messages.NoPlayer"));
						}
					}else if(args.length > 2){
						Player onp = Bukkit.getServer().getPlayer(args[0]);
						OfflinePlayer offp = Bukkit.getServer().getOfflinePlayer(args[0]);
						if(onp != null || offp != null){
							if(!offp.isOnline()){
								File useryml = new File(Bukkit.getPluginManager().getPlugin("DortaRa").getDataFolder() + "/data/users/" + offp.getName() + ".yml");
								FileConfiguration user = YamlConfiguration.loadConfiguration(useryml);
								if(!offp.isOp()){
									String motivation = "";
									// The reason starts at args[2], after the duration. For
									// example, /tempban Steve 2d griefing spawn gives "griefing
									// spawn".
									for(int i = 2; i < args.length; i++){
										if(i == 2){
											motivation = args[2];
										}else{
											motivation = motivation + " " + args[i]; 	
										}
									}
									// & codes in the typed reason are turned into § codes before
									// any message or file uses the reason.
									motivation = motivation.replaceAll("&", "§");
									if(!offp.isBanned()){
										if(useryml.exists()){
											int h = 0;
											int d = 0;
											int y = 0;
											String yy = "";
											String dd = "";
											String hh = "";
											if(args[1].contains("h")){
												String hour = args[1].replaceAll("h", "");
												if(NumberUtils.isNumber(hour)){
													h = Method.parseId(hour);
													if(h > 1){
														hh = hour + " " + Main.conf("TimeFormat.hours");
													}
													else{
														hh = hour + " " + Main.conf("TimeFormat.hour");
													}
												}else{
													sender.sendMessage(Main.mess("Messages.Args"));
												}
											}else if(args[1].contains("d")){
												String day = args[1].replaceAll("d", "");
												if(NumberUtils.isNumber(day)){
													d = Method.parseId(day);
													if(d > 1){
														dd = day + " " + Main.conf("TimeFormat.days");
													}
													else{
														dd = day + " " + Main.conf("TimeFormat.day");
													}
												}else{
													sender.sendMessage(Main.mess("Messages.Args"));
												}
											}else if(args[1].contains("y")){
												String year = args[1].replaceAll("y", "");
												if(NumberUtils.isNumber(year)){
													y = Method.parseId(year);
													if(y > 1){
														yy = year + " " + Main.conf("TimeFormat.years");
													}
													else{
														yy = year + " " + Main.conf("TimeFormat.year");
													}
												}else{
													sender.sendMessage(Main.mess("Messages.Args"));
												}
											}
											else{
												sender.sendMessage(Main.mess("Messages.Args"));
											}
											// Same flow as the two-argument form. Only the reason
											// comes from the typed words rather than from
											// Ban.Motivation.
											if(y > 0||h > 0||d> 0){
												String typetime = "";
												if(hh.isEmpty()&&dd.isEmpty()){
													typetime = yy;
												}else if(dd.isEmpty()&&yy.isEmpty()){
													typetime = hh;
												}else if(yy.isEmpty()&&hh.isEmpty()){
													typetime = dd;
												}
												user.set("userdata.unban", Method.calcolopena(0, 0, h, d, 0, y));
												sender.sendMessage(Main.mess("Messages.tempBan").replaceAll("%player%", offp.getName()).replaceAll("%time%", typetime));
												for(Player allp : Bukkit.getServer().getOnlinePlayers()){
													allp.sendMessage(Main.mess("Messages.BanNotify").replaceAll("%player%", offp.getName()).replaceAll("%admin%", sender.getName()).replace("%motivation%", motivation));
												}
												Method.punish("ban", offp.getName(), sender.getName(), motivation, "temp_" + args[1]);
												user.set("userdata.ban", "Temporarily");
												user.set("userdata.ban-motivation", motivation + " " + sender.getName());
												try {
													user.save(useryml);
												} catch (IOException e) {
													e.printStackTrace();
												}
												bannedPlayers.addBan(offp.getName(), motivation, null,null);
											}
										}else{
											sender.sendMessage(Main.mess("Messages.NoPlayer"));
										}
									}else{
										sender.sendMessage(Main.mess("Messages.AlreadyBanned"));
									}
								}else{
									sender.sendMessage(Main.mess("Messages.Untouchable"));
								}
							}else{
								File useryml = new File(Bukkit.getPluginManager().getPlugin("DortaRa").getDataFolder() + "/data/users/" + onp.getName() + ".yml");
								FileConfiguration user = YamlConfiguration.loadConfiguration(useryml);
								if(!onp.hasPermission("main.untouchable")){
									String motivation = "";
									for(int i = 2; i < args.length; i++){
										if(i == 2){
											motivation = args[2];
										}else{
											motivation = motivation + " " + args[i]; 	
										}
									}
									motivation = motivation.replaceAll("&", "§");
									if(!onp.isBanned()){
										if(useryml.exists()){
											int h = 0;
											int d = 0;
											int y = 0;
											String yy = "";
											String dd = "";
											String hh = "";
											if(args[1].contains("h")){
												String hour = args[1].replaceAll("h", "");
												if(NumberUtils.isNumber(hour)){
													h = Method.parseId(hour);
													if(h > 1){
														hh = hour + " " + Main.conf("TimeFormat.hours");
													}
													else{
														hh = hour + " " + Main.conf("TimeFormat.hour");
													}
												}else{
													sender.sendMessage(Main.mess("Messages.Args"));
												}
											}else if(args[1].contains("d")){
												String day = args[1].replaceAll("d", "");
												if(NumberUtils.isNumber(day)){
													d = Method.parseId(day);
													if(d > 1){
														dd = day + " " + Main.conf("TimeFormat.days");
													}
													else{
														dd = day + " " + Main.conf("TimeFormat.day");
													}
												}else{
													sender.sendMessage(Main.mess("Messages.Args"));
												}
											}else if(args[1].contains("y")){
												String year = args[1].replaceAll("y", "");
												if(NumberUtils.isNumber(year)){
													y = Method.parseId(year);
													if(y > 1){
														yy = year + " " + Main.conf("TimeFormat.years");
													}
													else{
														yy = year + " " + Main.conf("TimeFormat.year");
													}
												}else{
													sender.sendMessage(Main.mess("Messages.Args"));
												}
											}
											else{
												sender.sendMessage(Main.mess("Messages.Args"));
											}
											if(y > 0||h > 0||d> 0){
												String typetime = "";
												if(hh.isEmpty()&&dd.isEmpty()){
													typetime = yy;
												}else if(dd.isEmpty()&&yy.isEmpty()){
													typetime = hh;
												}else if(yy.isEmpty()&&hh.isEmpty()){
													typetime = dd;
												}
												user.set("userdata.unban", Method.calcolopena(0, 0, h, d, 0, y));
												// The kick happens before the sender is told and
												// before the ban list entry is added, the same order
												// as the two-argument online form.
												onp.kickPlayer(Main.mess("Messages.tempBanned").replace("%motivation%", motivation).replaceAll("%time%", Method.calcolopena(0, 0, h, d, 0, y)).replaceAll("//br", "\n"));
												sender.sendMessage(Main.mess("Messages.tempBan").replaceAll("%player%", onp.getName()).replaceAll("%time%", typetime));
												for(Player allp : Bukkit.getServer().getOnlinePlayers()){
													allp.sendMessage(Main.mess("Messages.BanNotify").replaceAll("%player%", onp.getName()).replaceAll("%admin%", sender.getName()).replace("%motivation%", motivation));
												}
												Method.punish("ban", onp.getName(), sender.getName(), motivation, "temp_" + args[1]);
												user.set("userdata.ban", "Temporarily");
												user.set("userdata.ban-motivation", motivation + " " + sender.getName());
												try {
													user.save(useryml);
												} catch (IOException e) {
													e.printStackTrace();
												}
												bannedPlayers.addBan(onp.getName(), motivation, null,null);
											}
										}else{
											sender.sendMessage(Main.mess("Messages.NoPlayer"));
										}
									}else{
										sender.sendMessage(Main.mess("Messages.AlreadyBanned"));
									}
								}else{
									sender.sendMessage(Main.mess("Messages.Untouchable"));
								}
							}
						}else{
							sender.sendMessage(Main.mess("Messages.NoPlayer"));
						}
					}
				}else{
					sender.sendMessage(Main.mess("Messages.No-Perm"));
				}
			}
			

			
			


			/* JailMC	 */

			/* Creazione Jail */
			File jailsyml = new File(Bukkit.getPluginManager().getPlugin("DortaRa").getDataFolder() + "/jails.yml");
			if(cmd.getName().equalsIgnoreCase("createjail")){
				// createjail needs a Player because the jail is placed at the sender's own
				// position. The console gets a line on standard output instead of a chat reply.
				if(sender instanceof Player){
					if(sender.hasPermission("main.jail.create") || Method.isPermissioned("jail.create")){
						if(args.length == 0){
							sender.sendMessage("§rUsage: /createjail <id>");
						}else if(args.length == 1){
							// Loaded before the existence check. For a file that does not exist
							// this is an empty config, to which the Jails section is added and
							// then saved.
							FileConfiguration jail = YamlConfiguration.loadConfiguration(jailsyml);
							if(!jailsyml.exists()){
								try {
									jailsyml.createNewFile();
								} catch (IOException e) {
									e.printStackTrace();
								}
								jail.createSection("Jails");
								try {
									jail.save(jailsyml);
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
							Player p = (Player)sender;
							// Ids are lower-cased here, in deljail and in jail. /createjail Main
							// and /jail Steve main therefore refer to the same entry.
							String jailname = args[0].toLowerCase();
							// An existing id is never overwritten. The sender must deljail it
							// first.
							if(jail.contains("Jails." + jailname)){
								sender.sendMessage(Main.mess("Messages.JailExist"));
							}else{
								String world = p.getLocation().getWorld().getName();
								// Coordinates are narrowed to float when stored. /jail later reads
								// each value back as a string and parses it.
								float x = (float) p.getLocation().getX();
								float y = (float) p.getLocation().getY();
								float z = (float) p.getLocation().getZ();
								float yaw = p.getLocation().getYaw();
								float pitch = p.getLocation().getPitch();
								jail.set("Jails." + jailname + ".world", world);
								jail.set("Jails." + jailname + ".x", x);
								jail.set("Jails." + jailname + ".y", y);
								jail.set("Jails." + jailname + ".z", z);
								jail.set("Jails." + jailname + ".yaw", yaw);
								jail.set("Jails." + jailname + ".pitch", pitch);
								try {
									jail.save(jailsyml);
								} catch (IOException e) {
									e.printStackTrace();
								}
								sender.sendMessage(Main.mess("Messages.JailCreated").replace("%jail%", jailname));
							}
						}else{
							sender.sendMessage(Main.mess("Messages.Args"));
						}
					}else{
						sender.sendMessage(Main.mess("Messages.No-Perm"));
					}
				}else{
					System.out.println("YOU MUST BE A PLAYER!");
				}
			}
			/* Jails */

			if(cmd.getName().equalsIgnoreCase("jails")){
				// The file is loaded before the permission check. For a file that does not exist
				// this gives an empty config.
				FileConfiguration jails = YamlConfiguration.loadConfiguration(jailsyml);
				if(sender.hasPermission("main.jails") || Method.isPermissioned("jails")){
					if(jailsyml.exists()){
						// Takes only the direct keys under Jails, which are the jail ids, not
						// their coordinate entries.
						Set<String> jailname = jails.getConfigurationSection("Jails").getKeys(false);
						if(!jailname.isEmpty()){
							String[] jaillist = jailname.toArray(new String[0]);
							// Joins the ids with a coloured comma. For example, ids a and b give
							// "§ea§7, §eb".
							String list = "§e" + String.join("§7, §e", jaillist);
							sender.sendMessage(Main.mess("Messages.Jails"));
							sender.sendMessage(list);
						}else{
							sender.sendMessage(Main.mess("Messages.NoJails"));
						}
					}else{
						sender.sendMessage(Main.mess("Messages.NoJails"));
					}
				}else{
					sender.sendMessage(Main.mess("Messages.No-Perm"));
				}
			}
			/* Eliminazione Jail */

			if(cmd.getName().equalsIgnoreCase("deljail")){
				// deljail is also limited to players. The console gets a line on standard output.
				if(sender instanceof Player){
					if(sender.hasPermission("main.jail.delete") || Method.isPermissioned("jail.delete")){
						if(args.length == 0){
							sender.sendMessage("§rUsage: /deljail <id>");
						}else if(args.length == 1){
							String jail = args[0].toLowerCase();
							FileConfiguration jails = YamlConfiguration.loadConfiguration(jailsyml);
							if(jailsyml.exists()){
								if(jails.contains("Jails." + jail)){
									// Setting the id to null removes the whole entry, including
									// all of its coordinates.
									jails.set("Jails." + jail, null);
									try {
										jails.save(jailsyml);
									} catch (IOException e) {
										e.printStackTrace();
									}
									sender.sendMessage(Main.mess("Messages.JailRemoved").replace("%jail%", jail));
								}else{
									sender.sendMessage(Main.mess("Messages.JailNoExist"));
								}
							}else{
								sender.sendMessage(Main.mess("Messages.NoJails"));
							}
						}else{
							sender.sendMessage(Main.mess("Messages.Args"));
						}
					}else{
						sender.sendMessage(Main.mess("Messages.No-Perm"));
					}
				}else{
					System.out.println("YOU MUST BE A PLAYER!");
				}
			}
			/* Jail */

			if(cmd.getName().equalsIgnoreCase("jail")){
				if(sender.hasPermission("main.jail") || Method.isPermissioned("jail")){
					// Exactly a player name and a jail id are needed. Any other count prints the
					// usage line.
					if(args.length == 2){
						// Only online players can be jailed, since the target is teleported
						// straight away.
						Player p = Bukkit.getServer().getPlayer(args[0]);
						if(p != null){
							if(!p.hasPermission("main.untouchable")){
								FileConfiguration jails = YamlConfiguration.loadConfiguration(jailsyml);
								String jail = args[1].toLowerCase();
								File useryml = new File(Bukkit.getPluginManager().getPlugin("DortaRa").getDataFolder() + "/data/users/" + p.getName() + ".yml");
								if(jailsyml.exists()){
									if(jails.contains("Jails." + jail)){
										// Main.findWorld resolves the stored world name. The
										// Location is built before the null test, and a null world
										// gives InvalidJail with no teleport.
										World world = Main.findWorld(jails.getString("Jails." + jail + ".world"));
										double x = Double.parseDouble(jails.getString("Jails." + jail + ".x"));
										double y = Double.parseDouble(jails.getString("Jails." + jail + ".y"));
										double z = Double.parseDouble(jails.getString("Jails." + jail + ".z"));
										float yaw = Float.parseFloat(jails.getString("Jails." + jail + ".yaw"));
										float pitch = Float.parseFloat(jails.getString("Jails." + jail + ".pitch"));
										Location loc = new Location(world, x, y, z, yaw, pitch);
										if(world != null){
											FileConfiguration user = YamlConfiguration.loadConfiguration(useryml);
											// A non-null userdata.jailed means the player is
											// already in a jail, and nothing is changed.
											if(user.getString("userdata.jailed") == null){
												// The position before the teleport is kept in
												// UserCMDS.back. The remove followed by put replaces
												// any older entry for this player.
												Location lastloc = p.getLocation();
												p.teleport(loc);
												p.sendMessage(Main.mess("Messages.Jail").replaceAll("%admin%", sender.getName()));
												sender.sendMessage(Main.mess("Messages.DONE"));
												UserCMDS.back.remove(p);
												UserCMDS.back.put(p, lastloc);
												// The name goes into AdminCMDS.toggled, and walk and
												// fly speeds drop to zero so the player cannot walk
												// or fly away. unjail undoes both of these.
												AdminCMDS.toggled.add(p.getName());
												p.setWalkSpeed(0.0f);
												p.setFlySpeed(0.0f);
												// The jail id is stored, which unjail checks and
												// lookup leaves alone.
												user.set("userdata.jailed", jail);
												try {
													user.save(useryml);
												} catch (IOException e) {
													e.printStackTrace();
												}
											}else{
												sender.sendMessage(Main.mess("Messages.AlreadyJailed"));
											}
										}else{
											sender.sendMessage(Main.mess("Messages.InvalidJail"));
										}
									}else{
										sender.sendMessage(Main.mess("Messages.JailNoExist"));
									}
								}else{
									sender.sendMessage(Main.mess("Messages.NoJails"));
								}
							}else{
								sender.sendMessage(Main.mess("Messages.Untouchable"));
							}
						}else{
							sender.sendMessage(Main.mess("Messages.NoPlayer"));
						}
					}else{
						sender.sendMessage("§rUsage: /jail <player> <jail>");
					}
				}else{
					sender.sendMessage(Main.mess("Messages.No-Perm"));
				}
			}
			/* unJail */

			if(cmd.getName().equals("unjail")){
				if(sender.hasPermission("main.unjail") || Method.isPermissioned("unjail")){
					// Exactly one argument is needed, and the target must be online.
					if(args.length == 1){
						Player p = Bukkit.getServer().getPlayer(args[0]);
						if(p!=null){
							File useryml = new File(Bukkit.getPluginManager().getPlugin("DortaRa").getDataFolder() + "/data/users/" + p.getName() + ".yml");
							FileConfiguration user = YamlConfiguration.loadConfiguration(useryml);
							// Only a player with a jail id stored can be released. Everyone else
							// gets NoJailed.
							if(user.getString("userdata.jailed") != null){
								// Undoes the jail: the name leaves AdminCMDS.toggled and both
								// speeds are set to 0.2f. The player is not teleported anywhere
								// and stays inside the jail.
								AdminCMDS.toggled.remove(p.getName());
								p.setWalkSpeed(0.2f);
								p.setFlySpeed(0.2f);
								// Setting the key to null removes it, so a later /jail is accepted
								// again.
								user.set("userdata.jailed", null);
								try {
									user.save(useryml);
								} catch (IOException e) {
									e.printStackTrace();
								}
								p.sendMessage(Main.mess("Messages.unJail").replaceAll("%admin%", sender.getName()));
								sender.sendMessage(Main.mess("Messages.DONE"));
							}else{
								sender.sendMessage(Main.mess("Messages.NoJailed"));
							}
						}else{
							sender.sendMessage(Main.mess("Messages.NoPlayer"));
						}
					}else{
						sender.sendMessage("§rUsage: /unjail <player>");
					}
				}else{
					sender.sendMessage(Main.mess("Messages.No-Perm"));
				}
			}



			/* Lookup */
			if(cmd.getName().equalsIgnoreCase("lookup")){
				if(sender.hasPermission("main.lookup") || Method.isPermissioned("lookup")){
					if(args.length == 0){
						sender.sendMessage("§rUsage: /lookup <player>");
					}else if(args.length == 1){
						// The file name is the argument as typed. No online lookup is
						// done, so offline players can be checked.
						File useryml = new File(Bukkit.getPluginManager().getPlugin("DortaRa").getDataFolder() + "/data/users/" + args[0] + ".yml");
						// A name with no user file gets NoPlayer, even if the server knows the
						// player.
						if(useryml.exists()){
							FileConfiguration user = YamlConfiguration.loadConfiguration(useryml);
							File messages = new File(Bukkit.getPluginManager().getPlugin("DortaRa").getDataFolder() + "/messages.yml");
							FileConfiguration msg = YamlConfiguration.loadConfiguration(messages);
							// The template lines are read straight from messages.yml under
							// Messages.Lookup, not through Main.mess. Each line is sent as a
							// separate message.
							List<String> lookupmsg = msg.getStringList("Messages.Lookup");
							String[] look = lookupmsg.toArray(new String[0]);
							// The object built from data/<database-name>.db, with the name taken
							// from the config, answers the IP-ban questions below.
							DB sql = new DB(Bukkit.getPluginManager().getPlugin("DortaRa").getDataFolder() + "/data/" + Main.conf("database-name") + ".db");
							String name = user.getString("userdata.username");
							String ip = user.getString("userdata.IP");
							// Only the text before the first colon of the stored IP value is used
							// for the IP checks.
							String[] ips = ip.split(":");
							String mute = null;
							String mutetype = null;
							String mutemotivation = null;
							String muteauthor = null;
							String ban = null;
							String bantype = null;
							String banmotivation = null;
							String banauthor = null;
							String banip = null;
							String banipmotiv = null;
							// Output is given only when at least one of a ban, a mute or an IP ban
							// applies. Otherwise the reply is NoLookup.
							if(user.getString("userdata.ban") != null || Boolean.parseBoolean(user.getString("userdata.muted")) || sql.isIPbanned(ips[0])){
								if(Boolean.parseBoolean(user.getString("userdata.muted"))){
									mute = "true";
									// Splits the stored "reason author" text back apart: every
									// word but the last is the reason, and the last word is the
									// author. If only one word is stored, that word becomes both
									// the reason and the author.
									String[] split = user.getString("userdata.mute-motivation").split(" ");
									mutemotivation = split[0];
									for(int i = 1; i < split.length-1; i++){
										mutemotivation = mutemotivation + " " + split[i]; 
									}
									muteauthor = split[split.length - 1];
								}else{
									mute = "false";
									mutemotivation = "none";
									muteauthor = "none";
								}
								// A stored unmute time means the mute is temporary and is shown
								// after "Temporary: ". Otherwise a muted player counts as
								// Permanent and an unmuted one as none.
								if(user.getString("userdata.unmute") != null){
									mutetype = "Temporary: " + user.getString("userdata.unmute");
								}else if(Boolean.parseBoolean(user.getString("userdata.muted"))){
									mutetype = "Permanent";
								}else{
									mutetype = "none";
								}
								// Ban fields are worked out the same way as the mute fields, from
								// userdata.ban and userdata.ban-motivation.
								if(user.getString("userdata.ban") != null){
									ban = "true";
									String[] split = user.getString("userdata.ban-motivation").split(" ");
									banmotivation = split[0];
									for(int i = 1; i < split.length-1; i++){
										banmotivation = banmotivation + " " + split[i]; 
									}
									banauthor = split[split.length - 1];
								}else{
									ban = "false";
									banmotivation = "none";
									banauthor = "none";
								}
								// Any stored unban time marks the ban as temporary, whatever the
								// userdata.ban value says.
								if(user.getString("userdata.unban") != null){
									bantype = "Temporary: " + user.getString("userdata.unban");
								}else if(user.getString("userdata.ban") != null){
									bantype = "Permanent";
								}else{
									bantype = "none";
								}
								// The IP-ban state is looked up again here for the template, using
								// the same IP text as the gate above.
								if(sql.isIPbanned(ips[0])){
									banip = "true";
									banipmotiv = sql.getBanIPMotivByIP(ips[0]);
								}else{
									banip = "false";
									banipmotiv = "none";
								}
								for(int i=0; i< look.length; i++){
									// In each template line, & codes become § codes first, and
									// then the placeholders are filled in. Reasons go in through
									// replace so that typed $ or \ characters stay literal.
									sender.sendMessage(look[i]
											.replaceAll("&", "§")
											.replaceAll("%player%", name)
											.replaceAll("%isbanned%", ban)
											.replaceAll("%ismuted%", mute)
											.replaceAll("%mutetype%", mutetype)
											.replaceAll("%bantype%", bantype)
											.replace("%banmotivation%", banmotivation)
											.replace("%mutemotivation%", mutemotivation)
											.replaceAll("%banauthor%", banauthor)
											.replaceAll("%muteauthor%", muteauthor)
											.replaceAll("%isIP%", banip)
											.replace("%banipmotivation%", banipmotiv)
											);
								}
							}else{
								sender.sendMessage(Main.mess("Messages.NoLookup"));
							}
						}else{
							sender.sendMessage(Main.mess("Messages.NoPlayer"));
						}
					}else{
						sender.sendMessage(Main.mess("Messages.Args"));
					}
				}else{	
					sender.sendMessage(Main.mess("Messages.No-Perm"));
				}
			}
		}
		// Every path has sent its own reply, so true keeps the server from adding the usage.
		return true;
	}
}
