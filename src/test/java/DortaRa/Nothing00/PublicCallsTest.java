/*
 * Checks the plug-in's public calls (Economy, Method2, Method and Books) on the shared server from
 * ServerTest. Most checks read back the YAML files these calls write, or write the files they
 * read. A test that needs another plug-in's data first calls otherPlugin. That registers an empty
 * plug-in of the given name once and returns its data folder. The test then saves a
 * permissions.yml there or reads the balances stored there. Each test joins players with names of
 * its own, because user files and registered plug-ins stay on the shared server after a test.
 */
package DortaRa.Nothing00;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import org.bukkit.Material;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BookMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.Test;

class PublicCallsTest extends ServerTest {

	/** A plain other plug-in with a name and a data folder, as the public calls look for. */
	static File otherPlugin(String name) {
		// A plug-in is registered only the first time its name is asked for. Later calls reuse the
		// one already in the shared manager, so files written to its folder stay.
		if (server.getPluginManager().getPlugin(name) == null) {
			JavaPlugin other = new JavaPlugin() {
			};
			// The data folder is placed beside this plug-in's own folder, for example
			// <plugins>/MultiEconomy, which is where the public calls look.
			other.init(server, name, new File(plugin.getDataFolder().getParentFile(), name), Collections.<String>emptyList());
			server.getPluginManager().addPlugin(other);
		}
		return server.getPluginManager().getPlugin(name).getDataFolder();
	}

	@Test
	void enableWritesTheDefaultFilesAndHandsEveryCommandToAnExecutor() {
		assertTrue(data("config.yml").isFile() && data("messages.yml").isFile() && data("help/1.txt").isFile());
		assertTrue(data("data/users").isDirectory());
		for (PluginCommand c : plugin.getCommands()) {
			// Each declared command must be handled by a separate executor, not by the Main
			// instance; the command name labels a failure.
			assertNotSame(plugin, c.getExecutor(), c.getName());
		}
	}

	@Test
	void economyOnTheBuiltInFilesAndOnMultiEconomy() throws Exception {
		join("EcoUser");
		Economy eco = new Economy(null, true);
		eco.addMoney("EcoUser", 10.5);
		eco.takeMoney("EcoUser", 20);
		// 10.5 minus 20 would be -9.5, but the stored balance is 0.0, so taking more than the
		// balance leaves zero.
		assertEquals("0.0", user("EcoUser").getString("userdata.balance"));
		eco.setMoney("EcoUser", 1234.567);
		assertTrue(eco.spendMoney("EcoUser", 100));
		// 1234.567 minus 100 leaves 1134.567; spending 5000 is more than that, so it is refused
		// and returns false.
		assertFalse(eco.spendMoney("EcoUser", 5000));
		// 1134.567 is shown grouped and rounded to two places with a dollar sign, as 1,134.57$.
		assertEquals(mess("Balance").replace("%player%", "EcoUser").replace("%balance%", "1,134.57$"), eco.getBalance("EcoUser"));
		assertEquals(mess("NoEco"), new Economy("DortaRa", false).getBalance("EcoUser"));
		File players = new File(otherPlugin("MultiEconomy"), "Players");
		Economy multi = new Economy("MultiEconomy", true);
		multi.setMoney("EcoMulti", 50);
		multi.addMoney("EcoMulti", 25);
		multi.takeMoney("EcoMulti", 5);
		// 50 plus 25 minus 5 is 70, stored in MultiEconomy's Players/EcoMulti.yml under
		// Money.balance.
		assertEquals("70.0", YamlConfiguration.loadConfiguration(new File(players, "EcoMulti.yml")).getString("Money.balance"));
		// No plug-in is loaded under this name, so the balance still comes from the built-in user
		// files.
		assertTrue(new Economy("NotLoaded", true).getBalance("EcoUser").contains("1,134.57"));
	}

	@Test
	void prefixAndSuffixFromPermissionsPlus() throws Exception {
		Player own = join("PrefOwn"), grouped = join("PrefGroup"), plain = join("PrefPlain");
		assertEquals("", Method2.getPrefix(own));
		YamlConfiguration perm = new YamlConfiguration();
		perm.set("Users.PrefOwn.prefix", "&a[Own]");
		perm.set("Users.PrefGroup.group", Arrays.asList("mod"));
		// The member group is neither assigned to anyone nor marked default, so its values must
		// not show up below.
		perm.set("Groups.member.prefix", "&7[Member]");
		perm.set("Groups.member.suffix", "&7~");
		perm.set("Groups.mod.prefix", "&c[Mod]");
		perm.set("Groups.mod.suffix", "&c!");
		perm.set("Groups.guest.default", true);
		perm.set("Groups.guest.prefix", "&8[Guest]");
		perm.save(new File(otherPlugin("PermissionsPlus"), "permissions.yml"));
		assertEquals("§a[Own]", Method2.getPrefix(own));
		assertEquals("§c[Mod]", Method2.getPrefix(grouped));
		assertEquals("§c!", Method2.getSuffix(grouped));
		// PrefPlain has no entry of its own, so it gets the group marked default; that group has
		// no suffix, so the suffix is empty.
		assertEquals("§8[Guest]", Method2.getPrefix(plain));
		assertEquals("", Method2.getSuffix(plain));
	}

	@Test
	void pexPrefixAndSuffixByUuid() throws Exception {
		Player own = join("PexOwn"), grouped = join("PexGroup"), plain = join("PexPlain");
		YamlConfiguration perm = new YamlConfiguration();
		// PermissionsEx keys users by UUID rather than by name, and keeps prefix and suffix under
		// options.
		perm.set("users." + own.getUniqueId() + ".options.suffix", "&b>");
		perm.set("users." + grouped.getUniqueId() + ".group", Arrays.asList("admin"));
		perm.set("groups.admin.options.prefix", "&4[Admin]");
		perm.set("groups.default.options.default", true);
		perm.set("groups.default.options.prefix", "&7[User]");
		perm.set("groups.default.options.suffix", "&7:");
		perm.save(new File(otherPlugin("PermissionsEx"), "permissions.yml"));
		assertEquals("§b>", Method2.getPexSuffix(own));
		assertEquals("§4[Admin]", Method2.getPexPrefix(grouped));
		assertEquals("§7[User]", Method2.getPexPrefix(plain));
		assertEquals("§7:", Method2.getPexSuffix(plain));
	}

	@Test
	void userFilesAndListsMatchIgnoringCase() throws Exception {
		join("CaseUser");
		assertTrue(Method2.existsIgnoreCase(new File("caseuser.yml")));
		// The name comes back as it is spelled in the user file, not as it was asked for.
		assertEquals("CaseUser", Method2.getNameFromFile(new File("CASEUSER.yml")));
		assertFalse(Method2.existsIgnoreCase(new File("caseless.yml")));
		assertNull(Method2.getNameFromFile(new File("caseless.yml")));
		assertTrue(Method2.containsIgnoreCase(Arrays.asList("Home", "Spawn"), "SPAWN"));
		assertFalse(Method2.containsIgnoreCase(Arrays.asList("Home", "Spawn"), "warp"));
	}

	@Test
	void skullServerVersionAndBooks() {
		ItemStack skull = Method.getSkull("Notch");
		assertEquals(Material.SKULL_ITEM, skull.getType());
		// Durability 3 is the player-head form of SKULL_ITEM.
		assertEquals(3, skull.getDurability());
		assertEquals("Notch", ((SkullMeta) skull.getItemMeta()).getOwner());
		assertEquals("v1_8_R3", Method.getServerVersion());
		assertEquals("Staff", ((BookMeta) Books.getBook("rules").getItemMeta()).getAuthor());
		// A book name with no entry gives null rather than an empty book.
		assertNull(Books.getBook("none"));
	}
}
