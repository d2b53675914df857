package DortaRa.Nothing00;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeAll;

/**
 * The one stand-in server of the whole run, with the plug-in loaded from plugin.yml as the server
 * loads it. Punishment.bannedPlayers and the plug-in's static lists outlive a test, so each test
 * uses players of its own.
 */
abstract class ServerTest {
	static CraftServer server;
	static Main plugin;

	@BeforeAll
	static void start() throws Exception {
		if (server == null) {
			server = new CraftServer(Files.createTempDirectory("server").toFile());
			plugin = (Main) server.loadPlugin();
		}
	}

	static Player join(String name) throws Exception {
		return server.join(name, "127.0.0.1");
	}

	/** An online operator, who holds every node. */
	static Player staff(String name) throws Exception {
		Player p = join(name);
		p.setOp(true);
		return p;
	}

	static List<String> received(CommandSender s) {
		return s instanceof Player ? ((Player) s).getMessages() : server.getConsoleMessages();
	}

	/** Runs the command line as the sender and gives what the sender received meanwhile. */
	static List<String> cmd(CommandSender s, String line) {
		int before = received(s).size();
		server.dispatchCommand(s, line);
		return new ArrayList<String>(received(s).subList(before, received(s).size()));
	}

	static String last(List<String> messages) {
		return messages.isEmpty() ? null : messages.get(messages.size() - 1);
	}

	static String last(CommandSender s) {
		return last(received(s));
	}

	static String mess(String key) {
		return Main.mess("Messages." + key);
	}

	static File data(String path) {
		return new File(plugin.getDataFolder(), path);
	}

	static FileConfiguration user(String name) {
		return YamlConfiguration.loadConfiguration(data("data/users/" + name + ".yml"));
	}

	static void setConfig(String path, Object value) {
		plugin.getConfig().set(path, value);
	}

	/** Grants the nodes to everyone through user-permissions, with use-permissions false, until reset. */
	static void fallback(String... nodes) {
		setConfig("use-permissions", false);
		setConfig("user-permissions", java.util.Arrays.asList(nodes));
	}

	static void resetFallback() {
		setConfig("use-permissions", null);
		setConfig("user-permissions", null);
	}

	/** The first stack of that material in the player's inventory. */
	static ItemStack find(Player p, Material m) {
		for (ItemStack i : p.getInventory().getContents()) {
			if (i != null && i.getType() == m) {
				return i;
			}
		}
		return null;
	}
}
