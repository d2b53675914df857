/*
 * Checks mute, tempmute, ban, tempban, unbanall, jails and lookup by sending commands as an
 * operator through ServerTest.cmd. Each result is read from the sender's or target's messages,
 * from the target's user YAML, or from Punishment.bannedPlayers. Punishment state outlives a test
 * on the shared server, so every test uses its own player names. Lookup is also checked against a
 * row inserted directly into the plug-in's SQLite database.
 */
package DortaRa.Nothing00;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.text.SimpleDateFormat;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class PunishmentTest extends ServerTest {

	@Test
	void muteAndUnmuteKeepTheReasonAndAuthor() throws Exception {
		Player s = staff("MuteStaff");
		join("MuteTarget");
		cmd(s, "/mute MuteTarget spam in chat");
		FileConfiguration u = user("MuteTarget");
		assertEquals("true", u.getString("userdata.muted"));
		// The reason words are joined with spaces and the author's name is appended.
		assertEquals("spam in chat MuteStaff", u.getString("userdata.mute-motivation"));
		// A second mute is refused even without a reason.
		assertEquals(mess("AlreadyMuted"), last(cmd(s, "/mute MuteTarget")));
		cmd(s, "/unmute MuteTarget");
		assertEquals("false", user("MuteTarget").getString("userdata.muted"));
		assertEquals(mess("NoMute"), last(cmd(s, "/unmute MuteTarget")));
		// "mutetar" is only a prefix; it resolves to the online MuteTarget through the server's
		// prefix match.
		cmd(s, "/mute mutetar");
		assertEquals("true", user("MuteTarget").getString("userdata.muted"));
		cmd(s, "/unmute MUTETARGET");
		assertEquals("false", user("MuteTarget").getString("userdata.muted"));
		// An operator cannot be muted and gets the Untouchable message.
		assertEquals(mess("Untouchable"), last(cmd(s, "/mute MuteStaff")));
		cmd(s, "/mute MuteTarget pay $1");
		// A '$' in the reason must come through literally; in a String.replaceAll replacement,
		// "$1" would be read as a group reference.
		assertTrue(last(s).endsWith("pay $1"));
	}

	@Test
	void tempmuteStoresItsEnd() throws Exception {
		Player s = staff("TmStaff"), t = join("TmTarget");
		long before = System.currentTimeMillis();
		cmd(s, "/tempmute TmTarget 10m flood");
		assertTrue(t.getMessages().contains(mess("tempMuted").replace("%time%", "10 minutes")));
		long end = new SimpleDateFormat(Method.DATE).parse(user("TmTarget").getString("userdata.unmute")).getTime();
		// The stored end must be 600000 ms (ten minutes) after the command, within two seconds.
		assertTrue(Math.abs(end - before - 600000) < 2000);
		join("TmOther");
		assertEquals(mess("Args"), last(cmd(s, "/tempmute TmOther 10x")));
		// An unknown unit such as "x" gives the Args message and writes no mute at all.
		assertNull(user("TmOther").getString("userdata.muted"));
	}

	@Test
	void banRefusesTheLoginUntilUnbanned() throws Exception {
		Player s = staff("BanStaff");
		join("BanTarget");
		cmd(s, "/ban BanTarget grief x");
		assertEquals("grief x BanStaff", user("BanTarget").getString("userdata.ban-motivation"));
		// join returns null when the login is refused.
		assertNull(join("BanTarget"));
		assertEquals(mess("AlreadyBanned"), last(cmd(s, "/ban BanTarget")));
		cmd(s, "/unban BanTarget");
		// Unban removes the ban key, whereas unmute writes "false".
		assertNull(user("BanTarget").getString("userdata.ban"));
		assertNotNull(join("BanTarget"));
		assertEquals(mess("NoBanned"), last(cmd(s, "/unban BanTarget")));
	}

	@Test
	void unbanAndTempbanFallbacksGrantOnlyTheirOwnCommand() throws Exception {
		Player s = staff("FbStaff"), m = join("FbMod");
		m.addPermission("main.mute");
		m.addPermission("main.unban");
		join("FbTarget");
		cmd(s, "/ban FbTarget");
		cmd(m, "/mute FbTarget");
		cmd(m, "/tempmute FbTarget 1h");
		// The mod's mute and tempmute must leave the ban in place.
		assertTrue(Punishment.bannedPlayers.isBanned("FbTarget"));
		Player u = join("FbUser");
		join("FbOther");
		// The fallback changes config shared by every test, so the finally block restores it even
		// if a command throws.
		fallback("unban", "tempban");
		try {
			cmd(u, "/unban FbTarget");
			cmd(u, "/tempban FbOther 1h");
		} finally {
			resetFallback();
		}
		assertFalse(Punishment.bannedPlayers.isBanned("FbTarget"));
		assertTrue(Punishment.bannedPlayers.isBanned("FbOther"));
	}

	@Test
	void unbanallPardonsEveryKnownPlayer() throws Exception {
		Player s = staff("AllBanStaff");
		join("AllBanA");
		join("AllBanB");
		cmd(s, "/ban AllBanA");
		cmd(s, "/tempban AllBanB 1d");
		cmd(s, "/unbanall");
		assertFalse(Punishment.bannedPlayers.isBanned("AllBanA") || Punishment.bannedPlayers.isBanned("AllBanB"));
		// Unbanall also removes a tempban's stored end date.
		assertNull(user("AllBanB").getString("userdata.unban"));
	}

	@Test
	void tempbanKicksWithTheEndDate() throws Exception {
		Player s = staff("TbStaff"), t = join("TbTarget");
		List<String> got = cmd(s, "/tempban TbTarget 2d grief");
		assertFalse(t.isOnline());
		String end = user("TbTarget").getString("userdata.unban");
		long days = (new SimpleDateFormat(Method.DATE).parse(end).getTime() - System.currentTimeMillis()) / 3600000;
		// The difference is counted in hours: 2d is 48, and the time since the command truncates
		// this to 47.
		assertTrue(days >= 47 && days <= 48);
		assertTrue(got.contains(mess("tempBan").replace("%player%", "TbTarget").replace("%time%", "2 days")));
		assertTrue(cmd(s, "/lookup TbTarget").toString().contains("Temporary: " + end));
		// A name that never joined has no user file, so tempban answers NoPlayer.
		assertEquals(mess("NoPlayer"), last(cmd(s, "/tempban NeverJoined 1d")));
	}

	@Test
	void jailsAreCreatedListedAndDeleted() throws Exception {
		Player s = staff("JailsStaff");
		cmd(s, "/createjail BlockA");
		cmd(s, "/createjail blockb");
		// Jail names are stored lower-cased, so BlockA was saved as blocka and this one is a
		// duplicate.
		assertEquals(mess("JailExist"), last(cmd(s, "/createjail blocka")));
		assertTrue(last(cmd(s, "/jails")).contains("§eblocka§7, §eblockb"));
		cmd(s, "/deljail blocka");
		assertFalse(last(cmd(s, "/jails")).contains("blocka"));
		assertEquals(mess("JailNoExist"), last(cmd(s, "/deljail blocka")));
	}

	@Test
	void jailHoldsThePlayerUntilUnjailed() throws Exception {
		Player s = staff("JailStaff"), t = join("JailTarget");
		// The jail is created at the staff's own position, x 9, which the jailed player is then
		// sent to.
		server.move(s, new Location(s.getWorld(), 9, 64, 9));
		cmd(s, "/createjail cell");
		cmd(s, "/jail JailTarget cell");
		assertEquals(9, t.getLocation().getX());
		// A jailed player's walk speed is set to 0 and its name is added to AdminCMDS.toggled.
		assertEquals(0, t.getWalkSpeed());
		assertTrue(AdminCMDS.toggled.contains("JailTarget"));
		assertEquals("cell", user("JailTarget").getString("userdata.jailed"));
		assertEquals(mess("AlreadyJailed"), last(cmd(s, "/jail JailTarget cell")));
		cmd(s, "/unjail JailTarget");
		// Unjail restores 0.2, the default walk speed.
		assertEquals(0.2f, t.getWalkSpeed());
		assertNull(user("JailTarget").getString("userdata.jailed"));
		assertEquals(mess("NoJailed"), last(cmd(s, "/unjail JailTarget")));
		assertEquals(mess("JailNoExist"), last(cmd(s, "/jail JailTarget nowhere")));
	}

	@Test
	void lookupShowsMuteBanAndBannedIp() throws Exception {
		Player s = staff("LookStaff");
		// The player joins from a fixed address so that the IP ban row inserted below matches
		// them.
		server.join("LookTarget", "127.1.2.3");
		// With no punishment recorded, lookup gives NoLookup.
		assertEquals(mess("NoLookup"), last(cmd(s, "/lookup LookTarget")));
		cmd(s, "/mute LookTarget spam");
		List<String> shown = cmd(s, "/lookup LookTarget");
		assertTrue(shown.get(2).contains("Muted: §etrue §7(Permanent) §7by §eLookStaff§7: §fspam"), shown.toString());
		assertTrue(shown.get(3).contains("IP banned: §efalse§7: §fnone"));
		// The IP ban is written straight into the banip table of data/database.db, and lookup must
		// read it for the address the player joined from.
		try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + data("data/database.db"));
				PreparedStatement st = c.prepareStatement("INSERT INTO banip (ip, motivation) VALUES (?, ?)")) {
			st.setString(1, "127.1.2.3");
			st.setString(2, "proxy");
			st.executeUpdate();
		}
		assertTrue(last(cmd(s, "/lookup LookTarget")).contains("IP banned: §etrue§7: §fproxy"));
		assertEquals(mess("NoPlayer"), last(cmd(s, "/lookup Nobody")));
	}
}
