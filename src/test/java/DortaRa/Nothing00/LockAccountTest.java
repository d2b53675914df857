/*
 * Checks the keyword lock end to end: setting, changing and unlocking with the right or the wrong
 * keyword, and the replies when the protection is switched off.
 */
package DortaRa.Nothing00;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class LockAccountTest extends ServerTest {

	/**
	 * Turns & into § in config messages, as Main.mess does for messages.yml, so they can be
	 * compared with what the player received.
	 */
	static String conf(String key) {
		return Main.conf(key).replaceAll("&", "§");
	}

	@Test
	void keywordIsSetChangedCheckedAndRemoved() throws Exception {
		Player steve = join("LockSteve"), bob = join("LockBob");
		// The first keyword is expected to use the set message and a second one the change
		// message, with the keyword shown struck through.
		assertEquals(conf("set-keyword-message").replace("{keyword}", "§mapple"), last(cmd(steve, "/setlockaccount apple")));
		assertEquals(conf("change-keyword-message").replace("{keyword}", "§mpear"), last(cmd(steve, "/setlockaccount pear")));
		assertEquals("true", user("LockSteve").getString("userdata.Keyword"));
		cmd(bob, "/setlockaccount plum");
		assertEquals(conf("unlock-wrong-message"), last(cmd(steve, "/unlockaccount apple")));
		// Another player's keyword is expected to be refused, as the lock is matched on the player
		// as well as the keyword.
		assertEquals(conf("unlock-wrong-message"), last(cmd(steve, "/unlockaccount plum")));
		assertEquals(conf("unlocked-message"), last(cmd(steve, "/unlockaccount pear")));
		// A correct unlock removes the lock, so the same keyword then fails, and the next keyword
		// set is a new one.
		assertEquals(conf("unlock-wrong-message"), last(cmd(steve, "/unlockaccount pear")));
		assertEquals(conf("set-keyword-message").replace("{keyword}", "§mfig"), last(cmd(steve, "/setlockaccount fig")));
		assertEquals(conf("unlocked-message"), last(cmd(bob, "/unlockaccount plum")));
		// Two arguments are expected to be refused with Args.
		assertEquals(mess("Args"), last(cmd(bob, "/unlockaccount a b")));
		// With lockaccount-protection off, both commands are expected to answer only that the
		// protection is inactive.
		setConfig("lockaccount-protection", false);
		try {
			assertEquals(conf("no-active-protect-message"), last(cmd(bob, "/setlockaccount plum")));
			assertEquals(conf("no-active-protect-message"), last(cmd(bob, "/unlockaccount plum")));
		} finally {
			setConfig("lockaccount-protection", null);
		}
	}
}
