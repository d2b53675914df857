/*
 * Handles the spawn, warp and home commands. Each kind of saved position lives in YAML under the
 * plugin's data folder: one spawn point in spawn.yml, named warps in warps.yml, and a list of
 * homes in one file per user under data/users. onCommand picks a block by command name, checks a
 * permission node or the Method.isPermissioned alternative, and then reads or rewrites the
 * matching file from disk on that call, so positions are never cached between commands. A teleport
 * either goes through Method.countdown when a configured delay applies, or happens at once and
 * stores the player's previous location in UserCMDS.back.
 */
package DortaRa.Nothing00;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

/**
 * One instance serves every command routed here; its only state is the two file fields, and
 * everything else is read from disk per call.
 */
public class Warps implements CommandExecutor {
	
	/**
	 * Built once when the object is created, so the plugin registered as DortaRa must already be
	 * loaded at that point; the file holds the single spawn point under the Spawn section.
	 */
	public final File spawnyml = new File(Bukkit.getPluginManager().getPlugin("DortaRa").getDataFolder() + "/spawn.yml");
	/**
	 * Holds warp positions under Warps.<name> plus an Active-Warps string list; the warp and
	 * delwarp commands act only on a name found in both places.
	 */
	public final File warpsyml = new File(Bukkit.getPluginManager().getPlugin("DortaRa").getDataFolder() + "/warps.yml");
	
	/**
	 * Returns true only when the file's canonical parent is exactly the canonical data/users
	 * folder, so a typed name such as "../warps" that resolves into another folder, or a name that
	 * lands in a deeper subfolder, gives false. The adminhome command calls this before it reads
	 * or writes a file built from a typed player name.
	 */
	static boolean isInUsersFolder(File file) {
		try {
			// getCanonicalFile resolves "." and ".." segments and links, so both sides of the
			// comparison are in the same normalized form before equals runs.
			File base = new File(Bukkit.getPluginManager().getPlugin("DortaRa").getDataFolder() + "/data/users").getCanonicalFile();
			File parent = file.getCanonicalFile().getParentFile();
			return base.equals(parent);
		} catch (IOException e) {
			// A path that cannot be resolved counts as outside the folder, which the adminhome
			// caller reports as an unknown player.
			return false;
		}
	}
	
	/**
	 * Each command name is tested with its own if rather than else-if; since a command has one
	 * name, at most one block does any work on a call.
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String CommandLabel, final String[] args) {
		// Senders that are neither players nor the console, such as command blocks, get no reply
		// and the method still returns true.
		if (sender instanceof Player || sender instanceof ConsoleCommandSender) {
			if (cmd.getName().equalsIgnoreCase("setspawn")) {
				if (sender instanceof Player) {
					// Only the node suffix is passed to Method.isPermissioned, not the sender, so
					// that alternative cannot depend on who ran the command.
					if (sender.hasPermission("main.setspawn") || Method.isPermissioned("setspawn")) {
						Player p = (Player) sender;
						// Loading a file that does not exist yet yields an empty configuration, so
						// the values set below go into it either way and the save writes them out.
						FileConfiguration spawn = YamlConfiguration.loadConfiguration(spawnyml);
						String world = p.getLocation().getWorld().getName();
						// Coordinates are narrowed from double to float before saving, keeping
						// about seven significant digits; the spawn command parses them back as
						// double.
						float x = (float) p.getLocation().getX();
						float y = (float) p.getLocation().getY();
						float z = (float) p.getLocation().getZ();
						float yaw = p.getLocation().getYaw();
						float pitch = p.getLocation().getPitch();
						if (!spawnyml.exists()) {
							try {
								spawnyml.createNewFile();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						// Overwrites any earlier spawn, since there is only ever one Spawn
						// section.
						spawn.set("Spawn.world", world);
						spawn.set("Spawn.x", x);
						spawn.set("Spawn.y", y);
						spawn.set("Spawn.z", z);
						spawn.set("Spawn.yaw", yaw);
						spawn.set("Spawn.pitch", pitch);
						try {
							spawn.save(spawnyml);
						} catch (IOException e) {
							e.printStackTrace();
						}
						sender.sendMessage(Main.mess("Messages.setSpawn"));
					} else {
						sender.sendMessage(Main.mess("Messages.No-Perm"));
					}
				} else {
					// The console gets this notice on standard output rather than as a chat
					// message.
					System.out.println("YOU MUST BE A PLAYER!");
				}
			}
			
			if (cmd.getName().equalsIgnoreCase("spawn")) {
				if (sender instanceof Player) {
					if (sender.hasPermission("main.spawn") || Method.isPermissioned("spawn")) {
						// A missing file is reported as no spawn, separately from a saved spawn
						// whose world cannot be found.
						if (spawnyml.exists()) {
							FileConfiguration spawn = YamlConfiguration.loadConfiguration(spawnyml);
							World world = Main.findWorld(spawn.getString("Spawn.world"));
							// Values are read back as strings and parsed, e.g. a saved float 12.5
							// comes back as "12.5" and becomes the double 12.5.
							double x = Double.parseDouble(spawn.getString("Spawn.x"));
							double y = Double.parseDouble(spawn.getString("Spawn.y"));
							double z = Double.parseDouble(spawn.getString("Spawn.z"));
							float yaw = Float.parseFloat(spawn.getString("Spawn.yaw"));
							float pitch = Float.parseFloat(spawn.getString("Spawn.pitch"));
							// The Location is built before the world is checked; a null world is
							// only caught on the next line, before any teleport.
							final Location loc = new Location(world, x, y, z, yaw, pitch);
							// When Main.findWorld gives null for the saved world name, no teleport
							// happens and the spawn is reported as invalid.
							if (world != null) {
								// Boolean.parseBoolean is true only for "true" in any letter case,
								// so a missing or misspelled setting turns the delay off; the
								// bypass node skips the delay even when it is on.
								if (Boolean.parseBoolean(Main.conf("Teleport.spawn-delay")) && !sender.hasPermission("main.spawn.bypassdelay")) {
									Long time = Long.parseLong(Main.conf("Teleport.spawn-delay-time"));
									Method.countdown((Player) sender, time, loc, "spawn", Main.mess("Messages.Spawn"));
								} else {
									// Captured before the teleport so the back map receives where
									// the player stood, not the spawn point.
									final Location lastloc = ((Player) sender).getLocation();
									((Player) sender).teleport(loc);
									sender.sendMessage(Main.mess("Messages.Spawn"));
									// Removing before putting leaves exactly one entry for this
									// player, holding the pre-teleport location.
									UserCMDS.back.remove(sender);
									UserCMDS.back.put((Player) sender, lastloc);
									Method.safety((Player) sender);
								}
							} else {
								sender.sendMessage(Main.mess("Messages.InvalidSpawn"));
							}
						} else {
							sender.sendMessage(Main.mess("Messages.NoSpawn"));
						}
					} else {
						sender.sendMessage(Main.mess("Messages.No-Perm"));
					}
				} else {
					System.out.println("YOU MUST BE A PLAYER!");
				}
			}
			
			// Shared by the warp blocks below; each one overwrites it with the list just read from
			// warps.yml, so nothing carries over between calls.
			List<String> warpname = new ArrayList<String>();
			
			if (cmd.getName().equalsIgnoreCase("setwarp")) {
				if (sender instanceof Player) {
					if (sender.hasPermission("main.setwarp") || Method.isPermissioned("setwarp")) {
						// Only exactly one argument creates a warp; none prints the usage line and
						// more sends the Args message.
						if (args.length == 0) {
							sender.sendMessage("§rUsage: /setwarp <warp>");
						} else if (args.length == 1) {
							FileConfiguration warps = YamlConfiguration.loadConfiguration(warpsyml);
							// On first use the file is created and seeded with empty Warps and
							// Active-Warps sections, which also stay in the in-memory
							// configuration used below.
							if (!warpsyml.exists()) {
								try {
									warpsyml.createNewFile();
								} catch (IOException e) {
									e.printStackTrace();
								}
								warps.createSection("Warps");
								warps.createSection("Active-Warps");
								try {
									warps.save(warpsyml);
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
							Player p = (Player) sender;
							// Lowercased here and in the warp and delwarp commands, so "Mine" and
							// "mine" name the same warp.
							String warp = args[0].toLowerCase();
							warpname = warps.getStringList("Active-Warps");
							// The name is refused when it is in either the Warps section or the
							// Active-Warps list, so an entry present in only one place also blocks
							// re-creation.
							if ((warps.contains("Warps." + warp) && warpname.contains(warp)) || (warps.contains("Warps." + warp) || warpname.contains(warp))) {
								sender.sendMessage(Main.mess("Messages.WarpExist"));
							} else {
								String world = p.getLocation().getWorld().getName();
								float x = (float) p.getLocation().getX();
								float y = (float) p.getLocation().getY();
								float z = (float) p.getLocation().getZ();
								float yaw = p.getLocation().getYaw();
								float pitch = p.getLocation().getPitch();
								// Each field gets its own key, e.g. Warps.mine.x, matching the
								// keys the warp command reads back.
								warps.set("Warps." + warp + ".world", world);
								warps.set("Warps." + warp + ".x", x);
								warps.set("Warps." + warp + ".y", y);
								warps.set("Warps." + warp + ".z", z);
								warps.set("Warps." + warp + ".yaw", yaw);
								warps.set("Warps." + warp + ".pitch", pitch);
								// The name is appended and the whole list written back with set,
								// so the saved Active-Warps includes the new warp.
								warpname.add(warp);
								warps.set("Active-Warps", warpname);
								try {
									warps.save(warpsyml);
								} catch (IOException e) {
									e.printStackTrace();
								}
								sender.sendMessage(Main.mess("Messages.WarpCreated").replace("%warp%", warp));
							}
						} else {
							sender.sendMessage(Main.mess("Messages.Args"));
						}
					} else {
						sender.sendMessage(Main.mess("Messages.No-Perm"));
					}
				} else {
					System.out.println("YOU MUST BE A PLAYER!");
				}
				
			}
			
			if (cmd.getName().equalsIgnoreCase("warp")) {
				if (sender instanceof Player) {
					if (sender.hasPermission("main.warp") || Method.isPermissioned("warp")) {
						FileConfiguration warps = YamlConfiguration.loadConfiguration(warpsyml);
						if (args.length == 0) {
							// Listing with no argument needs both main.warp.list and main.warps;
							// unlike the warps command, no Method.isPermissioned alternative is
							// checked here.
							if (sender.hasPermission("main.warp.list") && sender.hasPermission("main.warps")) {
								if (!warpsyml.exists()) {
									sender.sendMessage(Main.mess("Messages.NoWarps"));
								} else {
									warpname = warps.getStringList("Active-Warps");
									if (!warpname.isEmpty()) {
										// Turns e.g. ["mine","shop"] into "§emine§7, §eshop": the
										// first name starts the string and each later name is
										// prefixed by a grey comma.
										String[] warplist = warpname.toArray(new String[0]);
										String list = "";
										for (int i = 0; i < warplist.length; i++) {
											if (i == 0) {
												list = "§e" + warplist[0];
											} else {
												list = list + "§7, §e" + warplist[i];
											}
										}
										sender.sendMessage(Main.mess("Messages.Warps"));
										sender.sendMessage(list);
									} else {
										sender.sendMessage(Main.mess("Messages.NoWarps"));
									}
								}
							} else {
								sender.sendMessage(Main.mess("Messages.No-Perm"));
							}
						} else if (args.length == 1) {
							String warp = args[0].toLowerCase();
							boolean ok = false;
							// With per-warp-permission set to true, a warp needs main.warp.<name>
							// (e.g. main.warp.mine), the wildcard main.warp.*, or the
							// isPermissioned alternative; with it off, every warp is allowed.
							if (Boolean.parseBoolean(Main.conf("per-warp-permission"))) {
								if (sender.hasPermission("main.warp." + warp) || Method.isPermissioned("warp." + warp) || sender.hasPermission("main.warp.*")) {
									ok = true;
								} else {
									ok = false;
									sender.sendMessage(Main.mess("Messages.No-Perm"));
								}
							} else {
								ok = true;
							}
							if (ok) {
								// Without a warp file no name can match, so this is reported as a
								// missing warp rather than as no warps.
								if (!warpsyml.exists()) {
									sender.sendMessage(Main.mess("Messages.WarpNoExist"));
								} else {
									warpname = warps.getStringList("Active-Warps");
									// A teleport needs both the section and the Active-Warps
									// entry; either one alone reads as a missing warp.
									if (warps.contains("Warps." + warp) && warpname.contains(warp)) {
										World world = Main.findWorld(warps.getString("Warps." + warp + ".world"));
										double x = Double.parseDouble(warps.getString("Warps." + warp + ".x"));
										double y = Double.parseDouble(warps.getString("Warps." + warp + ".y"));
										double z = Double.parseDouble(warps.getString("Warps." + warp + ".z"));
										float yaw = Float.parseFloat(warps.getString("Warps." + warp + ".yaw"));
										float pitch = Float.parseFloat(warps.getString("Warps." + warp + ".pitch"));
										final Location loc = new Location(world, x, y, z, yaw, pitch);
										if (world != null) {
											// The delay bypass here is main.warps.bypassdelay or
											// the isPermissioned alternative, while the spawn
											// delay only checks main.spawn.bypassdelay.
											if (Boolean.parseBoolean(Main.conf("Teleport.warp-delay")) && !sender.hasPermission("main.warps.bypassdelay") && !Method.isPermissioned("warp.bypassdelay")) {
												Long time = Long.parseLong(Main.conf("Teleport.warp-delay-time"));
												Method.countdown((Player) sender, time, loc, "warp", Main.mess("Messages.Warp").replace("%warp%", warp));
											} else {
												// Same order as for spawn: save the current spot,
												// teleport, reply, then replace the back entry with
												// the saved spot.
												final Location lastloc = ((Player) sender).getLocation();
												((Player) sender).teleport(loc);
												sender.sendMessage(Main.mess("Messages.Warp").replace("%warp%", warp));
												UserCMDS.back.remove(sender);
												UserCMDS.back.put((Player) sender, lastloc);
												Method.safety((Player) sender);
											}
										} else {
											sender.sendMessage(Main.mess("Messages.InvalidWarp"));
										}
									} else {
										sender.sendMessage(Main.mess("Messages.WarpNoExist"));
									}
								}	
							}
						} else {
							sender.sendMessage(Main.mess("Messages.Args"));
						}
					} else {
						sender.sendMessage(Main.mess("Messages.No-Perm"));
					}
				} else {
					System.out.println("YOU MUST BE A PLAYER!");
				}
			}
			
			if (cmd.getName().equalsIgnoreCase("delwarp")) {
				if (sender instanceof Player) {
					if (sender.hasPermission("main.delwarp") || Method.isPermissioned("delwarp")) {
						if (args.length == 0) {
							sender.sendMessage("§rUsage: /delwarp <warp>");
						} else if (args.length == 1) {
							String warp = args[0].toLowerCase();
							FileConfiguration warps = YamlConfiguration.loadConfiguration(warpsyml);
							// Unlike setwarp, a missing file is not created here; it is reported
							// as having no warps.
							if (warpsyml.exists()) {
								warpname = warps.getStringList("Active-Warps");
								if (warps.contains("Warps." + warp) && warpname.contains(warp)) {
									// Setting the section to null drops Warps.<name> together with
									// all its coordinate keys.
									warps.set("Warps." + warp, null);
									// The name is also dropped from Active-Warps so the list and
									// the sections stay in step.
									warpname.remove(warp);
									warps.set("Active-Warps", warpname);
									try {
										warps.save(warpsyml);
									} catch (IOException e) {
										e.printStackTrace();
									}
									sender.sendMessage( Main.mess("Messages.WarpRemoved").replace("%warp%", warp));
								} else {
									sender.sendMessage(Main.mess("Messages.WarpNoExist"));
								}
							} else {
								sender.sendMessage(Main.mess("Messages.NoWarps"));
							}
						} else {
							sender.sendMessage(Main.mess("Messages.Args"));
						}
					} else {
						sender.sendMessage(Main.mess("Messages.No-Perm"));
					}
				} else {
					System.out.println("YOU MUST BE A PLAYER!");
				}
			}
			
			// There is no Player check here, so the console can list warps too.
			if (cmd.getName().equalsIgnoreCase("warps")) {
				FileConfiguration warps = YamlConfiguration.loadConfiguration(warpsyml);
				// Each of the two required nodes, warp.list and warps, may come from the sender's
				// permission or from Method.isPermissioned; the four clauses cover every pairing.
				if ((sender.hasPermission("main.warp.list") && sender.hasPermission("main.warps"))
						|| (Method.isPermissioned("warps") && sender.hasPermission("main.warp.list"))
						|| (Method.isPermissioned("warp.list") && sender.hasPermission("main.warps"))
						|| (Method.isPermissioned("warp.list") && Method.isPermissioned("warps"))) {
					if (!warpsyml.exists()) {
						sender.sendMessage(Main.mess("Messages.NoWarps"));
					} else {
						warpname = warps.getStringList("Active-Warps");
						if (!warpname.isEmpty()) {
							String[] warplist = warpname.toArray(new String[0]);
							String list = "";
							for (int i = 0; i < warplist.length; i++) {
								if (i == 0) {
									list = "§e" + warplist[0];
								} else {
									list = list + "§7, §e" + warplist[i];
								}
							}
							sender.sendMessage(Main.mess("Messages.Warps"));
							sender.sendMessage(list);
						} else {
							sender.sendMessage(Main.mess("Messages.NoWarps"));
						}
					}
				} else {
					sender.sendMessage(Main.mess("Messages.No-Perm"));
				}
			}
			
			if (cmd.getName().equalsIgnoreCase("sethome")) {
				if (sender instanceof Player) {
					if (sender.hasPermission("main.sethome") || Method.isPermissioned("sethome")) {
						// Holding both staff and vip adds their limits, e.g. staff 5 and vip 3
						// give 8 homes; otherwise the first matching group's limit applies,
						// falling back to sethome.default.
						int max = 0;
						if (sender.hasPermission("main.sethome.staff") && sender.hasPermission("main.sethome.vip")) {
							max = Integer.parseInt(Main.conf("sethome.staff")) + Integer.parseInt(Main.conf("sethome.vip"));
						} else if (sender.hasPermission("main.sethome.staff")) {
							max = Integer.parseInt(Main.conf("sethome.staff"));
						} else if (sender.hasPermission("main.sethome.vip")) {
							max = Integer.parseInt(Main.conf("sethome.vip"));
						} else {
							max = Integer.parseInt(Main.conf("sethome.default"));
						}
						// Each player's homes live in data/users/<sender name>.yml as one string
						// list under userdata.homes.
						File useryml = new File(Bukkit.getPluginManager().getPlugin("DortaRa").getDataFolder() + "/data/users" + "/" + sender.getName() + ".yml");
						FileConfiguration user = YamlConfiguration.loadConfiguration(useryml);
						boolean procedi = false;
						if (user.getStringList("userdata.homes") != null) {
							List<String> home = user.getStringList("userdata.homes");
							if (!home.isEmpty()) {
								// The count before adding is compared, so with a max of 3 and
								// three homes saved the new one is refused; an empty list skips
								// this test, so even a max of 0 lets the first home through.
								if (home.size() >= max) {
									sender.sendMessage(Main.mess("Messages.MaxHome"));
								} else {
									procedi = true;
								}
							} else {
								procedi = true;
							}
						} else {
							procedi = true;
						}
						if (procedi == true) {
							Player p = (Player) sender;
							String world = p.getLocation().getWorld().getName();
							float x = (float) p.getLocation().getX();
							float y = (float) p.getLocation().getY();
							float z = (float) p.getLocation().getZ();
							float yaw = p.getLocation().getYaw();
							float pitch = p.getLocation().getPitch();
							String name = "";
							List<String> home = new ArrayList<String>();
							if (user.getStringList("userdata.homes") != null) {
								home = user.getStringList("userdata.homes");
							}
							// A typed name gets ")" appended, e.g. "base" becomes "base)"; with no
							// argument the next number is used, so two saved homes give "3)".
							if (args.length == 1) {
								name = args[0] +")";
							} else if (args.length == 0) {
								int nhome = home.size() + 1;
								name = nhome +")";
							} else {
								sender.sendMessage(Main.mess("Messages.Args"));
							}
							// More than one argument leaves the name empty after the Args message,
							// so nothing is saved.
							if (!name.isEmpty()) {
								String[] array = home.toArray(new String[0]);
								boolean existing = false;
								// Compares the first token of each entry, ")" included, ignoring
								// case, so "Base" clashes with a saved "base)".
								for (int i = 0; i < array.length && existing != true; i++) {
									String[] split = array[i].split(" ");
									if (split[0].equalsIgnoreCase(name)) {
										existing = true;
									}
								}
								if (existing) {
									sender.sendMessage(Main.mess("Messages.ExistingHome"));
								} else {
									// One home is one space-separated line, e.g. "base) world 10.5
									// 64.0 -3.25 90.0 0.0"; readers split on spaces and take
									// tokens 1 to 6 as world, x, y, z, yaw and pitch.
									String saved = name + " " + world + " " + x + " " + y + " " + z + " " + yaw + " " + pitch;
									home.add(saved);
									user.set("userdata.homes", home);
									try {
										// The confirmation is sent only when the save does not
										// throw.
										user.save(useryml);
										sender.sendMessage(Main.mess("Messages.setHome"));
									} catch (IOException e) {
										e.printStackTrace();
									}
								}
							}
						}
					} else {
						sender.sendMessage(Main.mess("Messages.No-Perm"));
					}
				} else {
					System.out.println("YOU MUST BE A PLAYER!");
				}
			}
			
			if (cmd.getName().equalsIgnoreCase("home")) {
				// The permission is tested before the Player check here, so a console without it
				// gets No-Perm instead of the player-only notice.
				if (sender.hasPermission("main.home") || Method.isPermissioned("home")) {
					if (sender instanceof Player) {
						Player p = (Player) sender;
						if (args.length == 0) {
							File useryml = new File(Bukkit.getPluginManager().getPlugin("DortaRa").getDataFolder() + "/data/users" + "/" + sender.getName() + ".yml");
							FileConfiguration user = YamlConfiguration.loadConfiguration(useryml);
							if (user.getStringList("userdata.homes") != null) {
								List<String> home = user.getStringList("userdata.homes");
								if (!home.isEmpty()) {
									// With several homes, no argument lists them; with exactly
									// one, it goes straight there.
									if (home.size() > 1) {
										sender.sendMessage(Main.mess("Messages.HomeList"));
										String[] array = home.toArray(new String[0]);
										String[] names = new String[array.length];
										for (int i = 0; i < array.length; i++) {
											// replace strips every ")" from the first token, so
											// "base)" lists as "base" and a default "3)" as "3".
											String[] split = array[i].split(" ");
											names[i] = split[0].replace(")", "");
										}
										final String list = "§e" + String.join("§7, §e", names);
										sender.sendMessage(list);
									} else {
										// Token 0 is the name; the position starts at token 1 of
										// the only entry.
										String[] array = home.toArray(new String[0]);
										String[] split = array[0].split(" ");
										World world = Main.findWorld(split[1]);
										double x = Double.parseDouble(split[2]);
										double y = Double.parseDouble(split[3]);
										double z = Double.parseDouble(split[4]);
										float yaw = Float.parseFloat(split[5]);
										float pitch = Float.parseFloat(split[6]);
										Location loc = new Location(world, x, y, z, yaw, pitch);
										Method.home(p, loc);
									}
								} else {
									sender.sendMessage(Main.mess("Messages.NoHome"));
								}
							} else {
								sender.sendMessage(Main.mess("Messages.NoHome"));
							}
						} else if (args.length == 1) {
							File useryml = new File(Bukkit.getPluginManager().getPlugin("DortaRa").getDataFolder() + "/data/users" + "/" + sender.getName() + ".yml");
							FileConfiguration user = YamlConfiguration.loadConfiguration(useryml);
							if (user.getStringList("userdata.homes") != null) {
								List<String> home = user.getStringList("userdata.homes");
								if (!home.isEmpty()) {
									String[] array = home.toArray(new String[0]);
									boolean t = false;
									int index = 0;
									// The loop stops at the first entry whose stripped name equals
									// the argument, ignoring case, and index then points at that
									// entry.
									for (int i = 0; i < array.length && t != true; i++) {
										String[] split = array[i].split(" ");
										String name = split[0].replace(")", "");
										if (name.equalsIgnoreCase(args[0])) {
											t = true;
											index = i;
										}
									}
									if(t) {
										// The found entry is split again rather than keeping the
										// tokens from the search loop.
										String[] split = array[index].split(" ");
										World world = Main.findWorld(split[1]);
										double x = Double.parseDouble(split[2]);
										double y = Double.parseDouble(split[3]);
										double z = Double.parseDouble(split[4]);
										float yaw = Float.parseFloat(split[5]);
										float pitch = Float.parseFloat(split[6]);
										Location loc = new Location(world, x, y, z, yaw, pitch);
										Method.home(p, loc);
									} else {
										sender.sendMessage(Main.mess("Messages.InvalidHome"));
									}
								} else {
									sender.sendMessage(Main.mess("Messages.NoHome"));
								}
							} else {
								sender.sendMessage(Main.mess("Messages.NoHome"));
							}
						} else {
							sender.sendMessage(Main.mess("Messages.Args"));
						}
					} else {
						System.out.println("YOU MUST BE A PLAYER!");
					}
				} else {
					sender.sendMessage(Main.mess("Messages.No-Perm"));
				}
			}
			
			if (cmd.getName().equalsIgnoreCase("delhome")) {
				if (sender instanceof Player) {
					if (sender.hasPermission("main.delhome") || Method.isPermissioned("delhome")) {
						if (args.length == 0) {
							File useryml = new File(Bukkit.getPluginManager().getPlugin("DortaRa").getDataFolder() + "/data/users" + "/" + sender.getName() + ".yml");
							FileConfiguration user = YamlConfiguration.loadConfiguration(useryml);
							if (user.getStringList("userdata.homes") != null) {
								List<String> home = user.getStringList("userdata.homes");
								if (!home.isEmpty()) {
									// With several homes and no argument, delhome only lists them;
									// with exactly one, it deletes it without needing its name.
									if (home.size() > 1) {
										sender.sendMessage(Main.mess("Messages.HomeList"));
										String[] array = home.toArray(new String[0]);
										String[] names = new String[array.length];
										for (int i = 0; i < array.length; i++) {
											String[] split = array[i].split(" ");
											names[i] = split[0].replace(")", "");
										}
										final String list = "§e" + String.join("§7, §e", names);
										sender.sendMessage(list);
									} else {
										// Setting the key to null removes the whole homes list,
										// which with one entry is that home.
										user.set("userdata.homes", null);
										try {
											user.save(useryml);
											sender.sendMessage(Main.mess("Messages.delHome"));
										} catch (IOException e) {
											e.printStackTrace();
										}
									}
								} else {
									sender.sendMessage(Main.mess("Messages.NoHome"));
								}
							} else {
								sender.sendMessage(Main.mess("Messages.NoHome"));
							}
						} else if (args.length == 1) {
							File useryml = new File(Bukkit.getPluginManager().getPlugin("DortaRa").getDataFolder() + "/data/users" + "/" + sender.getName() + ".yml");
							FileConfiguration user = YamlConfiguration.loadConfiguration(useryml);
							if (user.getStringList("userdata.homes") != null) {
								List<String> home = user.getStringList("userdata.homes");
								if (!home.isEmpty()) {
									String[] array = home.toArray(new String[0]);
									boolean t = false;
									int index = 0;
									for (int i = 0; i < array.length && t != true; i++) {
										String[] split = array[i].split(" ");
										String name = split[0].replace(")", "");
										if (name.equalsIgnoreCase(args[0])) {
											t = true;
											index = i;
										}
									}
									if (t) {
										// Removes by value, so the first entry with this exact
										// text goes; array was copied from home, so the text
										// matches.
										home.remove(array[index]);
										user.set("userdata.homes", home);
										try {
											user.save(useryml);
											sender.sendMessage(Main.mess("Messages.delHome"));
										} catch (IOException e) {
											e.printStackTrace();
										}
									} else {
										sender.sendMessage(Main.mess("Messages.InvalidHome"));
									}
								} else {
									sender.sendMessage(Main.mess("Messages.NoHome"));
								}
							} else {
								sender.sendMessage(Main.mess("Messages.NoHome"));
							}
						} else {
							sender.sendMessage(Main.mess("Messages.Args"));
						}
					} else {
						sender.sendMessage(Main.mess("Messages.No-Perm"));
					}
				} else {
					System.out.println("YOU MUST BE A PLAYER!");
				}
			}
			
			if (cmd.getName().equalsIgnoreCase("adminhome")) {
				if (sender.hasPermission("main.adminhome") || Method.isPermissioned("adminhome")) {
					// The arguments are a player name, then either nothing (list that player's
					// homes) or an action and a home name; two arguments, or more than three, get
					// the Args message.
					if (args.length == 0) {
						sender.sendMessage("§rUsage: /adminhome <player> <tp/delete/set> <home>");
					} else if (args.length == 1) {
						if (sender.hasPermission("main.home.other") || Method.isPermissioned("home.other")) {
							// The typed name becomes part of the path, which is why
							// isInUsersFolder checks where it resolves before the file is read.
							File useryml = new File(Bukkit.getPluginManager().getPlugin("DortaRa").getDataFolder() + "/data/users" + "/" + args[0] + ".yml");
							// A player counts as known only when their user file already exists;
							// no file is created for an unknown name.
							if (isInUsersFolder(useryml) && useryml.exists()) {
								FileConfiguration user = YamlConfiguration.loadConfiguration(useryml);
								if (user.getStringList("userdata.homes") != null) {
									List<String> home = user.getStringList("userdata.homes");
									if (!home.isEmpty()) {
										sender.sendMessage(Main.mess("Messages.HomeList"));
										String[] array = home.toArray(new String[0]);
										String[] names = new String[array.length];
										for (int i = 0; i < array.length; i++) {
											String[] split = array[i].split(" ");
											names[i] = split[0].replace(")", "");
										}
										final String list = "§e" + String.join("§7, §e", names);
										sender.sendMessage(list);
									} else {
										sender.sendMessage(Main.mess("Messages.NoHome"));
									}
								} else {
									sender.sendMessage(Main.mess("Messages.NoHome"));
								}
							} else {
								sender.sendMessage(Main.mess("Messages.NoPlayer"));
							}
						} else {
							sender.sendMessage(Main.mess("Messages.No-Perm"));
						}
					} else if (args.length == 3) {
						File useryml = new File(Bukkit.getPluginManager().getPlugin("DortaRa").getDataFolder() + "/data/users" + "/" + args[0] + ".yml");
						// The folder test and the file's existence are both required before the
						// action word is even read.
						if (isInUsersFolder(useryml) && useryml.exists()) {
							if (args[1].equalsIgnoreCase("tp")) {
								// Only tp and set need a Player sender; listing and delete also
								// work from the console.
								if (sender instanceof Player) {
									if (sender.hasPermission("main.adminhome.teleport") || Method.isPermissioned("adminhome.teleport")) {
										FileConfiguration user = YamlConfiguration.loadConfiguration(useryml);
										if (user.getStringList("userdata.homes") != null) {
											List<String> home = user.getStringList("userdata.homes");
											if (!home.isEmpty()) {
												String[] array = home.toArray(new String[0]);
												boolean t = false;
												int index = 0;
												for (int i = 0; i < array.length && t != true; i++) {
													String[] split = array[i].split(" ");
													String name = split[0].replace(")", "");
													if (name.equalsIgnoreCase(args[2])) {
														t = true;
														index = i;
													}
												}
												if (t) {
													String[] split = array[index].split(" ");
													World world = Main.findWorld(split[1]);
													double x = Double.parseDouble(split[2]);
													double y = Double.parseDouble(split[3]);
													double z = Double.parseDouble(split[4]);
													float yaw = Float.parseFloat(split[5]);
													float pitch = Float.parseFloat(split[6]);
													Location loc = new Location(world, x, y, z, yaw, pitch);
													Method.home((Player)sender, loc);
												} else {
													sender.sendMessage(Main.mess("Messages.InvalidHome"));
												}
											} else {
												sender.sendMessage(Main.mess("Messages.NoHome"));
											}
										} else {
											sender.sendMessage(Main.mess("Messages.NoHome"));
										}
									} else {
										sender.sendMessage(Main.mess("Messages.No-Perm"));
									}
								} else {
									System.out.println("YOU MUST BE A PLAYER!");
								}
							} else if (args[1].equalsIgnoreCase("delete")) {
								// Deleting needs main.delhome.other, a node separate from the ones
								// for listing and teleporting.
								if (sender.hasPermission("main.delhome.other") || Method.isPermissioned("delhome.other")) {
									FileConfiguration user = YamlConfiguration.loadConfiguration(useryml);
									if (user.getStringList("userdata.homes") != null) {
										List<String> home = user.getStringList("userdata.homes");
										if (!home.isEmpty()) {
											String[] array = home.toArray(new String[0]);
											boolean t = false;
											int index = 0;
											for (int i = 0; i < array.length && t != true; i++) {
												String[] split = array[i].split(" ");
												String name = split[0].replace(")", "");
												if (name.equalsIgnoreCase(args[2])) {
													t = true;
													index = i;
												}
											}
											if (t) {
												home.remove(array[index]);
												user.set("userdata.homes", home);
												try {
													user.save(useryml);
													sender.sendMessage(Main.mess("Messages.delHome"));
												} catch (IOException e) {
													e.printStackTrace();
												}
											} else {
												sender.sendMessage(Main.mess("Messages.InvalidHome"));
											}
										} else {
											sender.sendMessage(Main.mess("Messages.NoHome"));
										}
									} else {
										sender.sendMessage(Main.mess("Messages.NoHome"));
									}
								} else {
									sender.sendMessage(Main.mess("Messages.No-Perm"));
								}
							} else if (args[1].equalsIgnoreCase("set")) {
								if (sender.hasPermission("main.adminhome.set") || Method.isPermissioned("adminhome.set")) {
									if (sender instanceof Player) {
										FileConfiguration user = YamlConfiguration.loadConfiguration(useryml);
										// Proceeds with or without homes already set. No home limit
										// applies here.
										boolean procedi = false;
										if (user.getStringList("userdata.homes") != null) {
											List<String> home = user.getStringList("userdata.homes");
											if (!home.isEmpty()) {
												procedi = true;
											} else {
												procedi = true;
											}
										} else {
											procedi = true;
										}
										if (procedi == true) {
											Player p = (Player) sender;
											String world = p.getLocation().getWorld().getName();
											float x = (float) p.getLocation().getX();
											float y = (float) p.getLocation().getY();
											float z = (float) p.getLocation().getZ();
											float yaw = p.getLocation().getYaw();
											float pitch = p.getLocation().getPitch();
											String name = "";
											List<String> home = new ArrayList<String>();
											if (user.getStringList("userdata.homes") != null) {
												home = user.getStringList("userdata.homes");
											}
											// There is no home limit and no automatic numbering
											// here; the third argument always names the home, with
											// ")" appended as in sethome.
											name = args[2] +")";
											if (!name.isEmpty()) {
												String[] array = home.toArray(new String[0]);
												boolean existing = false;
												for (int i = 0; i < array.length && existing != true; i++) {
													String[] split = array[i].split(" ");
													if (split[0].equalsIgnoreCase(name)) {
														existing = true;
													}
												}
												if (existing) {
													sender.sendMessage(Main.mess("Messages.ExistingHome"));
												} else {
													// Uses the sethome entry format, but is saved in the
													// target player's file while the position comes from
													// the sender.
													String saved = name + " " + world + " " + x + " " + y + " " + z + " " + yaw + " " + pitch;
													home.add(saved);
													user.set("userdata.homes", home);
													try {
														user.save(useryml);
														sender.sendMessage(Main.mess("Messages.setHome"));
													} catch (IOException e) {
														e.printStackTrace();
													}
												}
											} else {
												sender.sendMessage(Main.mess("Messages.Args"));
											}
										}
									} else {
										System.out.println("YOU MUST BE A PLAYER!");
									}
								} else {
									sender.sendMessage(Main.mess("Messages.No-Perm"));
								}
							} else {
								sender.sendMessage(Main.mess("Messages.Args"));
							}
						} else {
							sender.sendMessage(Main.mess("Messages.NoPlayer"));
						}
					} else {
						sender.sendMessage(Main.mess("Messages.Args"));
					}
				} else {
					sender.sendMessage(Main.mess("Messages.No-Perm"));
				}
			}			
		}
		// Every path has sent its own reply, so true keeps the server from adding the usage.
		return true;
	}
}
