/*
 * Handles /setlockaccount and /unlockaccount for players while the lockaccount-protection setting
 * is on. Setting a keyword calls insertkey; a true result also sets userdata.Keyword in the
 * player's YAML file, and a false one makes it call changekey instead. Unlocking calls keywordok
 * with the player's name, UUID and the given keyword, and calls removelock with the name when that
 * returns true.
 */
package DortaRa.Nothing00;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class LockedAccount implements CommandExecutor {
	
	public boolean onCommand(CommandSender sender, Command cmd, String CommandLabel, String[] args) {
	if (sender instanceof Player || sender instanceof ConsoleCommandSender) {
		if (cmd.getName().equalsIgnoreCase("setlockaccount")) {
			// Boolean.parseBoolean returns true only for "true" in any case; any other value,
			// including a missing one, sends the no-active-protect message.
			if(Boolean.parseBoolean(Main.conf("lockaccount-protection")))
			{
				if (sender instanceof Player) {
					if (args.length == 0) {
						sender.sendMessage("§rUsage: /setlockaccount <keyword>");
					}
					else if (args.length == 1) {
						// With database-name "locks" this opens <data folder>/data/locks.db, and a
						// new object is built for each command.
						final DB sql = new DB(Bukkit.getPluginManager().getPlugin("DortaRa").getDataFolder() + "/data/" + Main.conf("database-name") + ".db");
						String name = sender.getName();
						String uuid = ((Player)sender).getUniqueId().toString();
						String key = args[0];
						// insertkey's result picks the reply: true sends set-keyword-message,
						// while false sends change-keyword-message.
						if(sql.insertkey(name, uuid, key)) {
							File useryml = new File(Bukkit.getPluginManager().getPlugin("DortaRa").getDataFolder() + "/data/users/" + sender.getName() + ".yml");
							FileConfiguration user = YamlConfiguration.loadConfiguration(useryml);
							user.set("userdata.Keyword", true);
							try {
								user.save(useryml);
							} catch (IOException e) {
								e.printStackTrace();
							}
							// The keyword is put in place of {keyword} after §m, so it shows
							// struck through.
							sender.sendMessage(Main.conf("set-keyword-message").replaceAll("&", "§").replace("{keyword}", "§m" + args[0]));
						} else {
							sql.changekey(name, uuid, key);
							sender.sendMessage(Main.conf("change-keyword-message").replaceAll("&", "§").replace("{keyword}", "§m" + args[0]));
						}
						sql.selectAll();
					}
					else
					{
						sender.sendMessage(Main.mess("Messages.Args"));
					}
				} 
				else
				{
					System.out.println("YOU MUST BE A PLAYER!");
				}
			}
			else
			{
				sender.sendMessage(Main.conf("no-active-protect-message").replaceAll("&", "§"));
			}
			
		}
		// A separate if rather than else-if, which still works because each command has exactly
		// one name.
		if (cmd.getName().equalsIgnoreCase("unlockaccount")) {
			if(Boolean.parseBoolean(Main.conf("lockaccount-protection")))
			{
				if (sender instanceof Player) {
					if (args.length == 0) {
						sender.sendMessage("§rUsage: /unlockaccount <keyword>");
					}
					else if (args.length == 1) {
						final DB sql = new DB(Bukkit.getPluginManager().getPlugin("DortaRa").getDataFolder() + "/data/" + Main.conf("database-name") + ".db");
						String name = sender.getName();
						String uuid = ((Player)sender).getUniqueId().toString();
						String key = args[0];
						if(sql.keywordok(name, uuid, key)) {
							// The lock is removed by name only, although keywordok above was also
							// given the UUID.
							sql.removelock(sender.getName());
							sender.sendMessage(Main.conf("unlocked-message").replaceAll("&", "§"));
						} else {
							sender.sendMessage(Main.conf("unlock-wrong-message").replaceAll("&", "§"));
						}
					}
					else
					{
						sender.sendMessage(Main.mess("Messages.Args"));
					}
				} 
				else
				{
					System.out.println("YOU MUST BE A PLAYER!");
				}
			}
			else
			{
				sender.sendMessage(Main.conf("no-active-protect-message").replaceAll("&", "§"));
			}
			
		}
	}
	return true;
	}
}
