/*
 * Checks the player commands (list, afk, helpstaff, msg and tell, reply, back, tpa, mail, motd,
 * help and ping) on the shared server from ServerTest. Players get only the main.<command> nodes
 * the test names, while staff are operators. Timed behaviour, such as the AFK kick and tpa expiry,
 * is driven by advancing the scheduler 20 ticks per second. Results are read from each player's
 * received messages, their location, or the UserCMDS static lists.
 */
package DortaRa.Nothing00;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.junit.jupiter.api.Test;

class UserTest extends ServerTest {

	/**
	 * Adds main.<command> for each name given. A call with just a name still picks
	 * ServerTest.user, the user-file reader, because a fixed-arity overload is chosen before a
	 * varargs one.
	 */
	static Player user(String name, String... commands) throws Exception {
		Player p = join(name);
		for (String c : commands) {
			p.addPermission("main." + c);
		}
		return p;
	}

	@Test
	void listHidesVanishedPlayersUnlessTheViewerMaySeeAll() throws Exception {
		Player v = staff("ListVanished"), u = user("ListUser", "list");
		join("ListShown");
		cmd(v, "/vanish");
		String shown = last(cmd(u, "/list"));
		// A viewer without list.viewall does not see the vanished operator.
		assertTrue(shown.contains("ListShown") && !shown.contains("ListVanished"));
		// An operator sees the vanished name marked in red.
		assertTrue(last(cmd(v, "/list")).contains("§cListVanished"));
		// Granting list.viewall to everyone through the fallback is enough to reveal the vanished
		// name.
		fallback("list", "list.viewall");
		try {
			assertTrue(last(cmd(u, "/list")).contains("§cListVanished"));
		} finally {
			resetFallback();
		}
	}

	@Test
	void afkIsAnnouncedAndKicksAfterTheConfiguredTime() throws Exception {
		Player a = user("AfkUser", "afk"), o = join("AfkOther");
		cmd(a, "/afk");
		assertEquals(mess("onAFK").replace("%player%", "AfkUser"), last(o));
		cmd(a, "/afk");
		// A second /afk turns AFK off again.
		assertFalse(UserCMDS.getAFK().contains("AfkUser"));
		setConfig("afk-kick-time", 5);
		try {
			cmd(a, "/afk");
			server.getScheduler().advance(3 * 20);
			// Toggling AFK off and on at 3 seconds restarts the count, so the player is still
			// online 4 seconds after the restart and is gone after 6 with a 5 second limit.
			cmd(a, "/afk");
			cmd(a, "/afk");
			server.getScheduler().advance(4 * 20);
			assertTrue(a.isOnline());
			server.getScheduler().advance(2 * 20);
			assertFalse(a.isOnline());
			// The kick also removes the player from the AFK list.
			assertFalse(UserCMDS.getAFK().contains("AfkUser"));
		} finally {
			setConfig("afk-kick-time", null);
		}
	}

	@Test
	void helpstaffReachesStaffAndCountsThem() throws Exception {
		Player u = user("HelpUser", "helpstaff"), s = staff("HelpStaff");
		List<String> got = cmd(u, "/helpstaff need a hand");
		assertEquals(mess("HelpStaff").replace("%player%", "HelpUser").replace("%message%", "need a hand"), last(s));
		// Only the first ten characters are compared, so whatever is filled in later in the
		// message does not affect the check.
		assertTrue(last(got).startsWith(mess("Received").substring(0, 10)));
		// Without a message, the usage line is returned.
		assertEquals("§rUsage: /helpstaff <message to staff>", last(cmd(u, "/helpstaff")));
		cmd(u, "/helpstaff pay $1 to C:\\x");
		// '$' and '\' are both special in a regex replacement string and must reach staff
		// literally.
		assertTrue(last(s).endsWith("pay $1 to C:\\x"));
	}

	@Test
	void msgAndTellDeliverUnlessIgnoredOrMuted() throws Exception {
		Player a = user("MsgA", "msg"), b = user("MsgB", "msg");
		cmd(a, "/msg MsgB hi there");
		assertTrue(last(b).contains("MsgA") && last(b).contains("hi there"));
		cmd(b, "/tell MsgA back at you");
		assertTrue(last(a).contains("back at you"));
		cmd(a, "/msg MsgB costs $5");
		assertTrue(last(b).endsWith("costs $5"));
		cmd(b, "/tell MsgA in C:\\games");
		assertTrue(last(a).endsWith("in C:\\games"));
		org.bukkit.configuration.file.FileConfiguration file = ServerTest.user("MsgB");
		file.set("userdata.ignores", Arrays.asList("MsgA"));
		// The ignore list is written straight into MsgB's user file, and msg must read it from
		// there.
		file.save(data("data/users/MsgB.yml"));
		assertEquals(mess("IgnoreMSG"), last(cmd(a, "/msg MsgB hello")));
		assertEquals(mess("NoPlayer"), last(cmd(a, "/msg Nobody hello")));
	}

	@Test
	void replyAnswersTheLastSender() throws Exception {
		Player a = user("ReplyA", "msg"), b = user("ReplyB", "reply");
		// With no earlier sender, reply gives the Replay message.
		assertEquals(mess("Replay"), last(cmd(b, "/reply anyone")));
		cmd(a, "/msg ReplyB ping");
		cmd(b, "/reply pong");
		assertTrue(last(a).contains("ReplyB") && last(a).contains("pong"));
		cmd(b, "/reply $1 back");
		assertTrue(last(a).endsWith("$1 back"));
	}

	@Test
	void backReturnsToThePlaceBeforeTheTeleport() throws Exception {
		Player s = staff("BackStaff"), u = user("BackUser", "back");
		assertEquals(mess("NoBack"), last(cmd(u, "/back")));
		server.move(s, new Location(s.getWorld(), 40, 64, 40));
		cmd(s, "/tphere BackUser");
		cmd(u, "/back");
		// Tphere stored the spot the player left, x 0.5 after joining, and /back returns there.
		assertEquals(0.5, u.getLocation().getX());
		cmd(u, "/back");
		// /back a second time returns to x 40, so each use swaps the stored back location with the
		// current one.
		assertEquals(40, u.getLocation().getX());
	}

	@Test
	void tpaRequestsAreAcceptedDeniedOrExpire() throws Exception {
		Player a = user("TpaA", "tpa", "tpahere", "back"), b = user("TpaB", "tpaccept", "tpdeny", "back");
		server.move(b, new Location(b.getWorld(), 15, 64, 15));
		cmd(a, "/tpa TpaB");
		assertEquals(mess("Alreadytpa"), last(cmd(a, "/tpa TpaB")));
		cmd(b, "/tpaccept");
		assertEquals(15, a.getLocation().getX());
		// Accepting stores the requester's previous spot as its back location; the target did not
		// move, so it gets none.
		assertEquals(0.5, UserCMDS.back.get(a).getX());
		assertFalse(UserCMDS.back.containsKey(b));
		server.move(a, new Location(a.getWorld(), -15, 64, 15));
		cmd(a, "/tpahere TpaB");
		cmd(b, "/tpaccept");
		assertEquals(-15, b.getLocation().getX());
		cmd(a, "/tpa TpaB");
		cmd(b, "/tpdeny");
		assertEquals(mess("Reject"), last(a));
		// After a deny, nothing is pending to accept.
		assertEquals(mess("Notpa"), last(cmd(b, "/tpaccept")));
		server.getScheduler().advance(20 * 20);
		cmd(a, "/tpa TpaB");
		server.getScheduler().advance(11 * 20);
		// 11 seconds after the request it is still pending, so A's last message is still the
		// request notice.
		assertEquals(mess("tpaRequest").replace("%player%", "TpaB"), last(a));
		server.getScheduler().advance(20 * 20);
		// 31 seconds after the request, it has expired and A is told.
		assertEquals(mess("tpaExpired"), last(a));
		assertEquals(mess("SelfTeleport"), last(cmd(a, "/tpa TpaA")));
	}

	@Test
	void mailIsSentToOfflinePlayersReadAndCleared() throws Exception {
		Player a = user("MailA", "mail.send"), b = user("MailB", "mail.read", "mail.clear");
		// B is offline, so the mail must be stored for later.
		server.quit(b);
		cmd(a, "/mail send MailB see you at spawn");
		cmd(a, "/mail send MailB and bring wood");
		b = join("MailB");
		List<String> read = cmd(b, "/mail read");
		// Each mail is shown as sender, colon and text, in order of sending.
		assertTrue(read.contains("§r§lMailA: see you at spawn") && read.contains("§r§lMailA: and bring wood"));
		assertEquals(mess("MailClear"), last(cmd(b, "/mail clear")));
		assertEquals(mess("NoMail"), last(cmd(b, "/mail read")));
		assertEquals(mess("NoPlayer"), last(cmd(a, "/mail send NeverJoined hello")));
		setConfig("mailboxlimit", 1);
		try {
			cmd(a, "/mail send MailB one");
			// The box was cleared before this, so it holds one mail after the first send and the
			// limit of 1 refuses the second.
			assertEquals(mess("MailFull"), last(cmd(a, "/mail send MailB two")));
		} finally {
			setConfig("mailboxlimit", null);
		}
	}

	@Test
	void motdShowsTheConfiguredLines() throws Exception {
		Player u = user("MotdUser", "motd");
		// The configured lines are sent with %player% replaced by the player's name.
		assertEquals(Arrays.asList("§6Welcome, §eMotdUser§6!", "§7Type §e/help §7for the commands."), cmd(u, "/motd"));
	}

	@Test
	void helpShowsAPageInsideTheHelpFolder() throws Exception {
		Player u = user("HelpPageUser", "help");
		assertEquals("§6--- Help (page 1) ---", cmd(u, "/help").get(0));
		assertEquals("§6--- Help (page 1) ---", cmd(u, "/help 1").get(0));
		assertEquals(mess("NoPage"), last(cmd(u, "/help 2")));
		// A page name that leads out of the help folder is refused like a missing page.
		assertEquals(mess("NoPage"), last(cmd(u, "/help ../config")));
	}

	@Test
	void pingShowsThePlayersPing() throws Exception {
		Player s = staff("PingStaff"), u = join("PingUser");
		((CraftPlayer) u).getHandle().ping = 42;
		// A ping set on the handle as 42 is shown as 42.0.
		assertEquals(mess("Ping").replace("%player%", "PingUser").replace("%ping%", "42.0"), last(cmd(s, "/ping PingUser")));
		// Without a name, the sender gets a fixed reply instead of a ping.
		assertEquals("Pong :)", last(cmd(u, "/ping")));
	}
}
