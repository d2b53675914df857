package DortaRa.Nothing00;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.EntityType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plug-in class the server starts. On enable it writes the default files, loads messages.yml and
 * hands each command of plugin.yml to the executor that handles it.
 */
public class Main extends JavaPlugin {

	public static Main plugin;
	private static FileConfiguration messages;

	@Override
	public void onEnable() {
		plugin = this;
		saveDefaultConfig();
		saveResource("messages.yml", false);
		saveResource("help/1.txt", false);
		new File(getDataFolder(), "data/users").mkdirs();
		messages = YamlConfiguration.loadConfiguration(new File(getDataFolder(), "messages.yml"));
		// Each row of names goes to the executor at the same place below.
		String[][] names = {
				{ "gamemode", "gmc", "gms", "gma", "vanish", "give", "item", "enchant", "kick", "xp", "day", "night", "sun", "storm",
					"thunder", "tp", "tphere", "invsee", "broadcast", "kickall", "kill", "tpall", "tppos", "tptoggle", "mobkill",
					"thor", "socialspy", "spymail", "world", "top", "history", "firstlogin", "god", "hat", "fly", "walkspeed", "flyspeed" },
				{ "list", "afk", "helpstaff", "msg", "tell", "reply", "back", "tpa", "tpahere", "tpaccept", "tpdeny", "mail", "motd",
					"help", "ping" },
				{ "mute", "unmute", "tempmute", "ban", "unban", "unbanall", "tempban", "createjail", "jails", "deljail", "jail",
					"unjail", "lookup" },
				{ "setspawn", "spawn", "setwarp", "warp", "delwarp", "warps", "sethome", "home", "delhome", "adminhome" },
				{ "setlockaccount", "unlockaccount" },
				{ "book" },
				{ "spawner" } };
		CommandExecutor[] executors = { new AdminCMDS(), new UserCMDS(), new Punishment(), new Warps(), new LockedAccount(),
				new Books(), new SpawnerCMDS() };
		for (int i = 0; i < names.length; i++) {
			for (String name : names[i]) {
				getCommand(name).setExecutor(executors[i]);
			}
		}
		Bukkit.getPluginManager().registerEvents(new PlayerListener(), this);
	}

	/** The text of a messages.yml key, with & turned into §. */
	public static String mess(String key) {
		return messages.getString(key).replaceAll("&", "§");
	}

	public static String conf(String key) {
		return plugin.getConfig().getString(key);
	}

	/** A whole number of at most nine digits, a leading minus allowed, optionally followed by :data. */
	public static boolean isNumeric(String s) {
		return s.matches("-?\\d{1,9}(:\\d{1,9})?");
	}

	public static Material getMaterial(String name) {
		return Material.getMaterial(name.split(":", -1)[0]);
	}

	@SuppressWarnings("deprecation")
	public static ItemStack convertStringToItem(String idData, int n) {
		String[] parts = idData.split(":");
		return new ItemStack(Method.parseId(parts[0]), n, (short) (parts.length > 1 ? Method.parseId(parts[1]) : 0));
	}

	public static ItemStack convertStringToItemName(String nameData, int n) {
		String[] parts = nameData.split(":");
		return new ItemStack(getMaterial(parts[0]), n, (short) (parts.length > 1 && isNumeric(parts[1]) ? Method.parseId(parts[1]) : 0));
	}

	/** Adds "enchantment:level" to the item; no item, an unknown name or a level that is no number leaves it as it was. */
	public static ItemStack enchant(String spec, ItemStack item, CommandSender sender) {
		if (item == null) {
			return null;
		}
		String[] parts = spec.split(":");
		Enchantment ench = Enchantment.getByName(parts[0].toUpperCase());
		if (ench == null || parts.length != 2 || !isNumeric(parts[1])) {
			sender.sendMessage(mess("Messages.InvalidEnchant"));
			return item;
		}
		item.addUnsafeEnchantment(ench, Integer.parseInt(parts[1]));
		return item;
	}

	public static EntityType getMob(String name) {
		for (EntityType type : EntityType.values()) {
			if (type.name().equalsIgnoreCase(name)) {
				return type;
			}
		}
		return null;
	}

	public static World findWorld(String name) {
		return Bukkit.getServer().getWorld(name);
	}
}
