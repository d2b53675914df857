/*
 * Checks spawn, warps, homes and adminhome by placing operators or permitted players with moveTo,
 * sending commands, and reading the player's location and messages. Names for warps and homes are
 * compared ignoring case. Spawn is checked both without a delay and with Teleport.spawn-delay set,
 * stepping the scheduler one second (20 ticks) at a time.
 */
package DortaRa.Nothing00;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class WarpsTest extends ServerTest {

	static void moveTo(Player p, double x, double y, double z) {
		server.move(p, new Location(p.getWorld(), x, y, z));
	}

	@Test
	void spawnTeleportsToTheSetSpawnAfterTheDelay() throws Exception {
		Player s = staff("SpawnStaff"), u = join("SpawnUser");
		u.addPermission("main.spawn");
		moveTo(s, 12, 64, -12);
		cmd(s, "/setspawn");
		cmd(u, "/spawn");
		assertEquals(12, u.getLocation().getX());
		// The spot left, x 0.5 after joining, becomes the back location.
		assertEquals(0.5, UserCMDS.back.get(u).getX());
		moveTo(u, 0, 64, 0);
		setConfig("Teleport.spawn-delay", true);
		try {
			assertEquals(mess("Countdown").replace("%time%", "3").replace("%type%", "spawn"), last(cmd(u, "/spawn")));
			server.getScheduler().advance(2 * 20);
			// After 2 of the 3 countdown seconds the player has not moved yet.
			assertEquals(0, u.getLocation().getX());
			server.getScheduler().advance(20);
			assertEquals(12, u.getLocation().getX());
			assertEquals(mess("Spawn"), last(u));
		} finally {
			setConfig("Teleport.spawn-delay", null);
		}
	}

	@Test
	void warpsAreSetUsedListedAndDeleted() throws Exception {
		Player s = staff("WarpStaff");
		moveTo(s, 21, 64, 0);
		cmd(s, "/setwarp Shop");
		moveTo(s, -21, 64, 0);
		cmd(s, "/setwarp mine");
		assertEquals(mess("WarpExist"), last(cmd(s, "/setwarp SHOP")));
		// Warps are stored lower-cased and listed in the order they were set.
		assertTrue(last(cmd(s, "/warps")).contains("§eshop§7, §emine"));
		cmd(s, "/warp shop");
		assertEquals(21, s.getLocation().getX());
		cmd(s, "/delwarp shop");
		assertEquals(mess("WarpNoExist"), last(cmd(s, "/warp shop")));
		assertEquals("§emine", last(cmd(s, "/warps")));
	}

	@Test
	void homesAreSetWithinTheLimitUsedAndDeleted() throws Exception {
		Player u = join("HomeUser");
		for (String c : new String[] { "sethome", "home", "delhome" }) {
			u.addPermission("main." + c);
		}
		moveTo(u, 33, 64, 33);
		assertEquals(mess("setHome"), last(cmd(u, "/sethome base")));
		// Without main.sethome.vip, a player may have only one home.
		assertEquals(mess("MaxHome"), last(cmd(u, "/sethome other")));
		u.addPermission("main.sethome.vip");
		assertEquals(mess("ExistingHome"), last(cmd(u, "/sethome BASE")));
		moveTo(u, -33, 64, 33);
		// A home set without a name is named by its number, here 2.
		cmd(u, "/sethome");
		// With two homes, /home without a name lists them.
		assertEquals("§ebase§7, §e2", last(cmd(u, "/home")));
		cmd(u, "/home base");
		assertEquals(33, u.getLocation().getX());
		assertEquals(mess("Home"), last(u));
		cmd(u, "/delhome base");
		u.getWorld().getBlockAt(-33, 64, 33).setType(Material.STONE);
		u.getWorld().getBlockAt(-33, 65, 33).setType(Material.STONE);
		cmd(u, "/home");
		assertEquals(-33, u.getLocation().getX());
		// With stone at y 64 and 65 where the home was set, the teleport lands at y 66 above them.
		assertEquals(66, u.getLocation().getY());
		// A deleted home gives InvalidHome.
		assertEquals(mess("InvalidHome"), last(cmd(u, "/home base")));
	}

	@Test
	void adminhomeListsUsesDeletesAndSetsAnothersHomes() throws Exception {
		Player s = staff("AdminHomeStaff"), u = staff("AdminHomeUser");
		moveTo(u, 44, 64, 0);
		cmd(u, "/sethome one");
		moveTo(s, -44, 64, 0);
		// Adminhome set stores the home at the admin's own location, x -44.
		cmd(s, "/adminhome AdminHomeUser set two");
		assertEquals("§eone§7, §etwo", last(cmd(s, "/adminhome AdminHomeUser")));
		cmd(s, "/adminhome AdminHomeUser tp one");
		assertEquals(44, s.getLocation().getX());
		cmd(s, "/adminhome AdminHomeUser delete one");
		assertEquals("§etwo", last(cmd(s, "/adminhome AdminHomeUser")));
		// A path in place of a player name is refused with NoPlayer.
		assertEquals(mess("NoPlayer"), last(cmd(s, "/adminhome ../config tp one")));
	}
}
