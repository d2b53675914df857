/*
 * Drives each staff command through a test server and checks its effect on players, worlds and
 * data files, plus its refusal messages. Each test builds its own players with distinct names, so
 * user files and static sets written by one test do not collide with another's. Tests that change
 * the config or the permission fallback undo it in a finally block, so later tests start from the
 * defaults.
 */
package DortaRa.Nothing00;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class AdminTest extends ServerTest {

	@Test
	void gamemodeGmcGmsGmaSetTheMode() throws Exception {
		// Covers both the numeric argument and the short commands, then a target by name. The test
		// expects a word such as creative to be refused with the Args message and a plain player
		// to get No-Perm.
		Player s = staff("GmStaff"), t = join("GmTarget");
		cmd(s, "/gamemode 1");
		assertEquals(GameMode.CREATIVE, s.getGameMode());
		cmd(s, "/gms");
		assertEquals(GameMode.SURVIVAL, s.getGameMode());
		cmd(s, "/gma");
		assertEquals(GameMode.ADVENTURE, s.getGameMode());
		cmd(s, "/gmc GmTarget");
		assertEquals(GameMode.CREATIVE, t.getGameMode());
		assertEquals(mess("Args"), last(cmd(s, "/gamemode creative")));
		assertEquals(mess("No-Perm"), last(cmd(t, "/gms")));
	}

	@Test
	void vanishHidesFromEveryoneUntilToggledBack() throws Exception {
		// Vanish is a toggle: the first call hides the sender from the other player and the second
		// shows them again.
		Player v = staff("VanStaff"), o = join("VanOther");
		assertEquals(mess("onVanish"), last(cmd(v, "/vanish")));
		assertFalse(o.canSee(v));
		cmd(v, "/vanish");
		assertTrue(o.canSee(v));
		assertEquals(mess("NoPlayer"), last(cmd(v, "/vanish Nobody")));
	}

	@Test
	void giveTakesIdDataNameAmountEnchantAndDisplayName() throws Exception {
		Player s = staff("GiveStaff"), t = join("GiveTarget");
		// Wool given by name (wool:4) and by numeric id (35:4) is expected to land in one stack: 3
		// + 10 = 13 items with data value 4.
		cmd(s, "/give GiveTarget wool:4 3");
		cmd(s, "/give GiveTarget 35:4 10");
		ItemStack wool = find(t, Material.WOOL);
		assertEquals(4, wool.getDurability());
		assertEquals(13, wool.getAmount());
		// The name: option is expected to turn & into § and underscores into spaces, so
		// &aBig_Sword becomes §aBig Sword.
		cmd(s, "/give GiveTarget diamond_sword 1 DAMAGE_ALL:3 name:&aBig_Sword");
		ItemStack sword = find(t, Material.DIAMOND_SWORD);
		assertEquals(3, sword.getEnchantmentLevel(Enchantment.DAMAGE_ALL));
		assertEquals("§aBig Sword", sword.getItemMeta().getDisplayName());
		assertEquals(mess("NoID"), last(cmd(s, "/give GiveTarget nothing 1")));
		assertEquals(mess("NoPlayer"), last(cmd(s, "/give Nobody stone 1")));
	}

	@Test
	void itemGivesTheSenderNamedItemsWithTheirData() throws Exception {
		Player s = staff("ItemStaff");
		cmd(s, "/item stone 10");
		assertEquals(10, find(s, Material.STONE).getAmount());
		cmd(s, "/item wool:4 10");
		assertEquals(4, find(s, Material.WOOL).getDurability());
		assertEquals(mess("NoID"), last(cmd(s, "/item nothing")));
		// An unknown item is expected to be refused even when a name option follows it.
		assertEquals(mess("NoID"), last(cmd(s, "/item nothing 1 name:Foo_Bar")));
	}

	@Test
	void enchantChangesTheItemInHand() throws Exception {
		Player s = staff("EnchStaff");
		// With an empty hand the command is expected to answer ItemHand before it looks at the
		// enchantment.
		assertEquals(mess("ItemHand"), last(cmd(s, "/enchant DAMAGE_ALL 2")));
		s.setItemInHand(new ItemStack(Material.DIAMOND_SWORD));
		cmd(s, "/enchant DAMAGE_ALL 2");
		assertEquals(2, s.getItemInHand().getEnchantmentLevel(Enchantment.DAMAGE_ALL));
		assertEquals(mess("InvalidEnchant"), last(cmd(s, "/enchant SHARPEST 2")));
		// A level that is not a number is refused and, as the next line checks, leaves no
		// enchantment on the item.
		assertEquals(mess("InvalidEnchant"), last(cmd(s, "/enchant DURABILITY x")));
		assertTrue(s.getItemInHand().getEnchantmentLevel(Enchantment.DURABILITY) == 0);
	}

	@Test
	void kickTakesThePlayerOffButNotAnUntouchable() throws Exception {
		Player s = staff("KickStaff"), t = join("KickTarget"), op = staff("KickOp");
		cmd(s, "/kick KickTarget too much spam");
		assertFalse(t.isOnline());
		// Method2.nkick is expected to count this kick as the target's first.
		assertEquals(1, Method2.nkick("KickTarget"));
		// A second staff player is expected to count as untouchable and stay online.
		assertEquals(mess("Untouchable"), last(cmd(s, "/kick KickOp")));
		assertTrue(op.isOnline());
	}

	@Test
	void xpSetsGivesAndShows() throws Exception {
		Player s = staff("XpStaff"), t = join("XpTarget");
		cmd(s, "/xp set XpTarget 100");
		cmd(s, "/xp give XpTarget 50");
		// Set then give add up: 100 + 50 gives 150 total experience, which the test expects to be
		// level 9.
		assertEquals(150, t.getTotalExperience());
		assertEquals(9, t.getLevel());
		assertEquals(mess("ShowXP").replace("%player%", "XpTarget").replace("%count%", "150"), last(cmd(s, "/xp show XpTarget")));
		assertEquals(mess("NoPlayer"), last(cmd(s, "/xp set Nobody 5")));
	}

	@Test
	void dayAndNightSetEveryWorld() throws Exception {
		Player s = staff("TimeStaff");
		// A second world checks that the time changes in every world, not only the sender's: 14000
		// for night and 0 for day.
		World other = server.createWorld("time_world");
		cmd(s, "/night");
		assertEquals(14000, other.getTime());
		cmd(s, "/day");
		assertEquals(0, other.getTime());
		assertEquals(mess("No-Perm"), last(cmd(join("TimeUser"), "/day")));
	}

	@Test
	void sunStormThunderSetTheWeather() throws Exception {
		Player s = staff("WeatherStaff");
		World w = server.getWorld("world");
		cmd(s, "/storm");
		assertTrue(w.hasStorm() && !w.isThundering());
		cmd(s, "/thunder");
		assertTrue(w.hasStorm() && w.isThundering());
		cmd(s, "/sun");
		assertFalse(w.hasStorm() || w.isThundering());
	}

	@Test
	void tpMovesTheSenderOrOnePlayerToAnother() throws Exception {
		Player s = staff("TpStaff"), a = join("TpA"), b = join("TpB");
		// Moves the second player to x 30 first, so the arrival point is easy to tell from the
		// start.
		server.move(b, new Location(b.getWorld(), 30, 64, 30));
		Location start = s.getLocation();
		cmd(s, "/tp TpB");
		assertEquals(30, s.getLocation().getX());
		// The sender's old position is expected in UserCMDS.back, so a later /back can return
		// there.
		assertEquals(start.getX(), UserCMDS.back.get(s).getX());
		assertEquals(mess("DONE"), last(cmd(s, "/tp TpA TpB")));
		assertEquals(30, a.getLocation().getZ());
		assertEquals(mess("NoPlayer"), last(cmd(s, "/tp Nobody")));
	}

	@Test
	void tphereBringsThePlayerToTheSender() throws Exception {
		Player s = staff("HereStaff"), t = join("HereTarget");
		server.move(s, new Location(s.getWorld(), -20, 64, 5));
		cmd(s, "/tphere HereTarget");
		assertEquals(-20, t.getLocation().getX());
		// The back entry is expected to hold the target's starting x, 0.5, not the sender's.
		assertEquals(0.5, UserCMDS.back.get(t).getX());
		assertEquals(mess("NoPlayer"), last(cmd(s, "/tphere Nobody")));
	}

	@Test
	void tptoggleRefusesTeleportsToThePlayer() throws Exception {
		Player s = staff("ToggleStaff"), t = join("ToggleTarget"), u = join("ToggleUser");
		// The target needs main.tptoggle and the other user main.tpa, or the refusals below would
		// be No-Perm instead of NoTP.
		t.addPermission("main.tptoggle");
		u.addPermission("main.tpa");
		assertEquals(mess("offTP"), last(cmd(t, "/tptoggle")));
		// While the toggle is off, both a staff /tp and a player's /tpa are expected to be refused
		// with NoTP.
		assertEquals(mess("NoTP"), last(cmd(s, "/tp ToggleTarget")));
		assertEquals(mess("NoTP"), last(cmd(u, "/tpa ToggleTarget")));
		assertEquals(mess("onTP"), last(cmd(t, "/tptoggle")));
		cmd(s, "/tp ToggleTarget");
		assertEquals(mess("Teleport").replace("%player%", "ToggleTarget"), last(s));
	}

	@Test
	void invseeOpensTheTargetsInventory() throws Exception {
		Player s = staff("InvStaff"), t = join("InvTarget");
		cmd(s, "/invsee InvTarget");
		assertSame(t.getInventory(), s.getOpenInventory());
		assertEquals(mess("NoPlayer"), last(cmd(s, "/invsee Nobody")));
	}

	@Test
	void broadcastReachesEveryone() throws Exception {
		Player s = staff("CastStaff"), t = join("CastUser");
		cmd(s, "/broadcast hello &aall");
		assertEquals(mess("Broadcast").replace("%message%", "hello §aall"), last(t));
		// With no text, the usage line is expected instead of an empty broadcast.
		assertEquals("§rUsage: /broadcast <message to all server>", last(cmd(s, "/broadcast")));
		// A dollar sign has a meaning in regex replacement strings, so this checks that it reaches
		// the other player unchanged.
		cmd(s, "/broadcast pay $5");
		assertTrue(last(t).endsWith("pay $5"));
	}

	@Test
	void kickallSparesTheSenderAndUntouchables() throws Exception {
		Player s = staff("AllStaff"), op = staff("AllOp"), a = join("AllA"), b = join("AllB");
		cmd(s, "/kickall closing");
		assertFalse(a.isOnline() || b.isOnline());
		assertTrue(s.isOnline() && op.isOnline());
		// The kicked players are expected to have one kick each on record.
		assertEquals(1, Method2.nkick("AllA"));
	}

	@Test
	void killKillsThePlayer() throws Exception {
		Player s = staff("KillStaff"), t = join("KillTarget");
		cmd(s, "/kill KillTarget");
		assertEquals(0, t.getHealth());
		assertEquals(mess("NoPlayer"), last(cmd(s, "/kill Nobody")));
	}

	@Test
	void tpallBringsEveryoneToTheSenderOrThePlayer() throws Exception {
		Player s = staff("TpallStaff"), a = join("TpallA"), b = join("TpallB");
		server.move(s, new Location(s.getWorld(), 77, 64, 0));
		cmd(s, "/tpall");
		assertEquals(77, a.getLocation().getX());
		// Every player moved by /tpall is expected to get a back entry holding the spot they left.
		assertEquals(0.5, UserCMDS.back.get(b).getX());
		server.move(b, new Location(b.getWorld(), -77, 64, 0));
		// With a name, everyone else, the sender included, is brought to that player at x -77,
		// while the sender's own x is checked against the earlier 77.
		cmd(s, "/tpall TpallB");
		assertEquals(-77, a.getLocation().getX());
		assertEquals(77, s.getLocation().getX());
		assertEquals(mess("NoPlayer"), last(cmd(s, "/tpall Nobody")));
	}

	@Test
	void tpposMovesToCoordinates() throws Exception {
		Player s = staff("PosStaff"), t = join("PosTarget");
		cmd(s, "/tppos 10 70 -10");
		assertEquals(70, s.getLocation().getY());
		cmd(s, "/tppos PosTarget 5 80 5");
		assertEquals(80, t.getLocation().getY());
		// Coordinates that are not numbers are expected to give NoPos.
		assertEquals(mess("NoPos"), last(cmd(s, "/tppos a b c")));
	}

	@Test
	void mobkillRemovesOneKindOrAll() throws Exception {
		Player s = staff("MobStaff");
		World w = server.createWorld("mob_world");
		Location at = new Location(w, 3, 64, 3);
		w.spawnEntity(at, EntityType.ZOMBIE);
		w.spawnEntity(at, EntityType.ZOMBIE);
		w.spawnEntity(at, EntityType.PIG);
		// Two zombies and a pig are spawned, so killing zombies is expected to report 2 and leave
		// the pig as the only entity.
		assertEquals(mess("MobKill").replace("%count%", "2").replace("%type%", "zombie"), last(cmd(s, "/mobkill zombie")));
		assertEquals(EntityType.PIG, w.getEntities().get(0).getType());
		cmd(s, "/mobkill all");
		assertTrue(w.getEntities().isEmpty());
		assertEquals(mess("InvalidMob"), last(cmd(s, "/mobkill dragonfly")));
	}

	@Test
	void thorStrikesWhereTheSenderLooksOrAtThePlayer() throws Exception {
		Player s = staff("ThorStaff"), t = join("ThorTarget");
		World w = server.createWorld("thor_world");
		// Pitch 90 looks straight down, so the bolt is expected on the block under the sender's
		// feet, at y 63 below their y 64.
		s.teleport(new Location(w, 0.5, 64, 0.5, 0, 90));
		cmd(s, "/thor");
		Entity bolt = w.getEntities().get(0);
		assertEquals(EntityType.LIGHTNING, bolt.getType());
		assertEquals(63, bolt.getLocation().getY());
		cmd(s, "/thor ThorTarget");
		assertEquals(mess("Striked"), last(t));
		assertEquals(mess("NoPlayer"), last(cmd(s, "/thor Nobody")));
	}

	@Test
	void socialspyCopiesOtherPlayersMessages() throws Exception {
		Player s = staff("SpyStaff"), a = join("SpyA"), b = join("SpyB");
		a.addPermission("main.msg");
		assertEquals(mess("onSpy"), last(cmd(s, "/socialspy")));
		// The toggle is expected to be stored as the string true in the spy's user file.
		assertEquals("true", user("SpyStaff").getString("userdata.socialspy"));
		cmd(a, "/msg SpyB psst");
		// While spying, staff are expected to see a private message between two other players as
		// well as its recipient.
		assertTrue(last(s).contains("psst") && last(b).contains("psst"));
		cmd(s, "/socialspy");
		cmd(a, "/msg SpyB again");
		assertFalse(last(s).contains("again"));
		assertEquals(mess("NoPlayer"), last(cmd(s, "/socialspy Nobody")));
	}

	@Test
	void spymailReadsClearsOneAndClearsAll() throws Exception {
		Player s = staff("MailSpy"), t = join("MailSpied"), u = join("MailReader");
		cmd(s, "/mail send MailSpied one");
		cmd(s, "/mail send MailSpied two");
		// Read is expected to number mails from 1, so the last line shown is the second mail.
		assertEquals("§r§l2) MailSpy: two", last(cmd(s, "/spymail MailSpied read")));
		// clearindex counts from 1, so index 1 removes the first mail and leaves only two.
		cmd(s, "/spymail MailSpied clearindex 1");
		assertEquals("[MailSpy: two]", user("MailSpied").getStringList("userdata.mail").toString());
		// An index past the end of the list, here 5 for one mail, is expected to give NoIndex.
		assertEquals(mess("NoIndex"), last(cmd(s, "/spymail MailSpied clearindex 5")));
		cmd(s, "/spymail MailSpied clear");
		assertTrue(user("MailSpied").getStringList("userdata.mail").isEmpty());
		// A name that climbs out of the users folder is expected to be treated as an unknown
		// player.
		assertEquals(mess("NoPlayer"), last(cmd(s, "/spymail ../config read")));
		cmd(s, "/mail send MailSpied three");
		// With the fallback set for spymail.read, a player who is not staff is expected to be able
		// to read.
		fallback("spymail.read");
		try {
			assertEquals("§r§l1) MailSpy: three", last(cmd(u, "/spymail MailSpied read")));
		} finally {
			resetFallback();
		}
		assertEquals(mess("No-Perm"), last(cmd(t, "/spymail MailSpied read")));
	}

	@Test
	void worldTeleportsToItsSpawn() throws Exception {
		Player s = staff("WorldStaff");
		World w = server.createWorld("far_world");
		cmd(s, "/world far_world");
		assertSame(w, s.getWorld());
		assertEquals(mess("NoWorld"), last(cmd(s, "/world nowhere")));
		// The console has no position to move, so the command is expected to send it nothing at
		// all.
		assertTrue(cmd(server.getConsoleSender(), "/world far_world").isEmpty());
	}

	@Test
	void topGoesToTheHighestStandingPlace() throws Exception {
		Player s = staff("TopStaff");
		World w = server.createWorld("top_world");
		w.getBlockAt(100, 70, 100).setType(Material.STONE);
		s.teleport(new Location(w, 100.5, 64, 100.5));
		cmd(s, "/top");
		// A stone block sits at y 70 above the sender, so the expected landing is y 71, standing
		// on top of it.
		assertEquals(71, s.getLocation().getY());
		assertEquals(mess("NoPlayer"), last(cmd(s, "/top Nobody")));
	}

	@Test
	void historyCountsEachKindInOneFileOrPerFile() throws Exception {
		Player s = staff("HisStaff");
		join("HisTarget");
		cmd(s, "/mute HisTarget");
		cmd(s, "/createjail hiscell");
		cmd(s, "/jail HisTarget hiscell");
		cmd(s, "/kick HisTarget");
		String shown = cmd(s, "/history HisTarget").toString();
		// Mute and kick each count once, for a total of 2, while the jail is expected to be listed
		// by cell name rather than counted.
		assertTrue(shown.contains("Mutes: §e1  §7Kicks: §e1  §7Total: §e2") && shown.contains("Jailed: §ehiscell"), shown);
		setConfig("divide-per-file", true);
		try {
			cmd(s, "/ban HisTarget");
			// Once divide-per-file is on, the earlier mute is expected not to show, and the ban is
			// counted from data/bandata.yml.
			assertTrue(cmd(s, "/history HisTarget").toString().contains("Bans: §e1  §7Mutes: §e0"));
			assertEquals(1, YamlConfiguration.loadConfiguration(data("data/bandata.yml")).getStringList("Bans.HisTarget").size());
		} finally {
			setConfig("divide-per-file", null);
		}
		assertEquals(mess("NoPlayer"), last(cmd(s, "/history Nobody")));
	}

	@Test
	void firstloginShowsTheJoinDate() throws Exception {
		Player s = staff("FirstStaff");
		join("FirstUser");
		// The join date is expected in day/month/year form.
		String today = new java.text.SimpleDateFormat("dd/MM/yyyy").format(new java.util.Date());
		assertTrue(last(cmd(s, "/firstlogin FirstUser")).contains(today));
		assertEquals(mess("NoPlayer"), last(cmd(s, "/firstlogin Nobody")));
	}

	@Test
	void godTogglesButNotInANoGodWorld() throws Exception {
		Player s = staff("GodStaff"), t = join("GodTarget");
		cmd(s, "/god");
		assertTrue(Method2.godded.contains("GodStaff"));
		cmd(s, "/god");
		assertFalse(Method2.godded.contains("GodStaff"));
		// The target is moved to a world named world_nether, where god mode is expected to be
		// refused.
		t.teleport(server.createWorld("world_nether").getSpawnLocation());
		assertEquals(mess("GodWorld"), last(cmd(s, "/god GodTarget")));
		assertFalse(Method2.godded.contains("GodTarget"));
	}

	@Test
	void hatWearsTheHeldBlockAndRemovesHats() throws Exception {
		Player s = staff("HatStaff"), t = join("HatTarget"), u = join("HatUser");
		s.setItemInHand(new ItemStack(Material.GLASS));
		cmd(s, "/hat");
		assertEquals(Material.GLASS, s.getInventory().getHelmet().getType());
		assertEquals(Material.AIR, s.getItemInHand().getType());
		s.setItemInHand(new ItemStack(Material.STONE));
		// With a block already worn, /hat is expected to swap it, so the glass comes back to the
		// hand and the stone goes on the head.
		cmd(s, "/hat");
		assertEquals(Material.GLASS, s.getItemInHand().getType());
		cmd(s, "/hat remove");
		assertEquals(Material.STONE, find(s, Material.STONE).getType());
		s.setItemInHand(new ItemStack(Material.DIAMOND_SWORD));
		// A sword is expected to be refused as a hat.
		assertEquals(mess("InvalidItem"), last(cmd(s, "/hat")));
		t.getInventory().setHelmet(new ItemStack(Material.TNT));
		fallback("hat.other");
		try {
			// With the hat.other fallback set, keep on another player is expected to be refused
			// and leave the helmet in place, while remove still works.
			assertEquals(mess("No-Perm"), last(cmd(u, "/hat keep HatTarget")));
			assertEquals(Material.TNT, t.getInventory().getHelmet().getType());
			cmd(u, "/hat remove HatTarget");
			assertNull(t.getInventory().getHelmet());
			// The removed TNT helmet is expected in the target's inventory, not lost.
			assertEquals(Material.TNT, find(t, Material.TNT).getType());
		} finally {
			resetFallback();
		}
	}

	@Test
	void flyTogglesFlight() throws Exception {
		Player s = staff("FlyStaff");
		cmd(s, "/fly");
		assertTrue(s.getAllowFlight());
		cmd(s, "/fly");
		assertFalse(s.getAllowFlight());
		assertEquals(mess("NoPlayer"), last(cmd(s, "/fly Nobody")));
	}

	@Test
	void walkspeedAndFlyspeedTakeALevel() throws Exception {
		Player s = staff("SpeedStaff"), u = join("SpeedUser");
		cmd(s, "/walkspeed 5");
		// Level 5 is expected to give a walk speed of 0.6. Level 12 is expected to give 1, the
		// highest speed Bukkit accepts.
		assertEquals(0.6f, s.getWalkSpeed());
		cmd(s, "/flyspeed 12");
		assertEquals(1f, s.getFlySpeed());
		assertEquals(mess("Args"), last(cmd(s, "/walkspeed")));
		assertEquals(mess("No-Perm"), last(cmd(u, "/flyspeed 3")));
	}
}
