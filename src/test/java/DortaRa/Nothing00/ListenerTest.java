/*
 * Fires joins, chat, moves, damage and logins on a test server and checks what PlayerListener
 * writes to the user files and how it lets each event through. Time-limited punishments are ended
 * by writing a time long past into the user file, instead of waiting for it.
 */
package DortaRa.Nothing00;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class ListenerTest extends ServerTest {

	/**
	 * Writes one userdata value straight into the YAML file, the same file the listener reads back
	 * on the next event.
	 */
	static void setUserData(String name, String key, String value) throws Exception {
		FileConfiguration u = user(name);
		u.set("userdata." + key, value);
		u.save(data("data/users/" + name + ".yml"));
	}

	@Test
	void joinWritesTheUserFileAndKeepsVanishedHidden() throws Exception {
		Player v = staff("JoinVanished");
		cmd(v, "/vanish");
		// The vanished staff player is already online, so the new joiner is expected not to see
		// them.
		Player p = server.join("JoinNew", "127.9.8.7");
		FileConfiguration u = user("JoinNew");
		assertEquals("JoinNew", u.getString("userdata.username"));
		assertEquals("127.9.8.7:" + p.getAddress().getPort(), u.getString("userdata.IP"));
		// A fresh file is expected to start with a balance of 0.
		assertEquals("0", u.getString("userdata.balance"));
		String first = u.getString("userdata.firstlogin");
		assertNotNull(first);
		assertFalse(p.canSee(v));
		// The balance is changed before rejoining, to check that the join keeps existing values.
		setUserData("JoinNew", "balance", "25");
		server.quit(p);
		server.join("JoinNew", "127.9.8.7");
		assertEquals(first, user("JoinNew").getString("userdata.firstlogin"));
		assertEquals("25", user("JoinNew").getString("userdata.balance"));
	}

	@Test
	void aGoddedPlayerTakesNoDamage() throws Exception {
		Player s = staff("HurtGod");
		cmd(s, "/god");
		server.hurt(s, 5);
		// While in god mode, 5 damage is expected to leave full health; after the toggle it takes
		// 20 down to 15.
		assertEquals(20, s.getHealth());
		cmd(s, "/god");
		server.hurt(s, 5);
		assertEquals(15, s.getHealth());
	}

	@Test
	void aMutedPlayerCannotChatUntilTheMuteEnds() throws Exception {
		Player s = staff("ChatStaff"), b = join("ChatMuted");
		cmd(s, "/mute ChatMuted");
		// A muted player's chat is expected to be refused, with the onChat notice sent to them and
		// nothing to others.
		assertFalse(server.chat(b, "hi"));
		assertEquals(mess("onChat"), last(b));
		assertFalse(last(s).contains("hi"));
		cmd(s, "/unmute ChatMuted");
		cmd(s, "/tempmute ChatMuted 1m");
		assertFalse(server.chat(b, "still"));
		// An unmute time in the past makes the next chat clear the mute, so that message goes
		// through.
		setUserData("ChatMuted", "unmute", "01/01/2020 10:00:00");
		assertTrue(server.chat(b, "free"));
		assertEquals("<ChatMuted> free", last(s));
		assertEquals("false", user("ChatMuted").getString("userdata.muted"));
		assertNull(user("ChatMuted").getString("userdata.unmute"));
	}

	@Test
	void movingEndsAfk() throws Exception {
		Player a = join("MoveAfk");
		a.addPermission("main.afk");
		cmd(a, "/afk");
		server.move(a, new Location(a.getWorld(), 1, 64, 1));
		assertFalse(UserCMDS.getAFK().contains("MoveAfk"));
		// Moving is expected to end AFK and announce it to everyone, the mover included.
		assertEquals(mess("offAFK").replace("%player%", "MoveAfk"), last(a));
		// With cancel-afk-on-move off, moving is expected to leave the player AFK.
		setConfig("cancel-afk-on-move", false);
		try {
			cmd(a, "/afk");
			server.move(a, new Location(a.getWorld(), 2, 64, 1));
			assertTrue(UserCMDS.getAFK().contains("MoveAfk"));
		} finally {
			setConfig("cancel-afk-on-move", null);
		}
	}

	@Test
	void aTemporaryBanEndsAtItsTime() throws Exception {
		Player s = staff("LoginStaff");
		join("LoginTemp");
		cmd(s, "/tempban LoginTemp 1h");
		// A join refused by the ban is expected to return null.
		assertNull(join("LoginTemp"));
		// Moving the unban time into the past lets the next login lift the ban, clear the file
		// entry and pardon the name.
		setUserData("LoginTemp", "unban", "01/01/2020 10:00:00");
		assertNotNull(join("LoginTemp"));
		assertNull(user("LoginTemp").getString("userdata.ban"));
		assertFalse(Punishment.bannedPlayers.isBanned("LoginTemp"));
		// A plain ban stores no unban time, so the next login is expected to stay refused.
		cmd(s, "/ban LoginTemp");
		assertNull(join("LoginTemp"));
	}
}
