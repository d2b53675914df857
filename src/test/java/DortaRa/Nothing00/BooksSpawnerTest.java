/*
 * Checks the /book command against a configured rules book, and /spawner against a mob spawner
 * placed in front of the player. Both tests check what ends up in the world or the inventory as
 * well as the refusal messages.
 */
package DortaRa.Nothing00;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.CreatureSpawner;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.meta.BookMeta;
import org.junit.jupiter.api.Test;

class BooksSpawnerTest extends ServerTest {

	@Test
	void bookListsAndGivesConfiguredBooks() throws Exception {
		Player s = staff("BookStaff"), u = join("BookUser");
		// The book list is expected to show the configured name in lower case, and the next line
		// shows that the name is matched regardless of case.
		assertEquals("§erules", last(cmd(s, "/book")));
		cmd(s, "/book Rules");
		BookMeta meta = (BookMeta) find(s, Material.WRITTEN_BOOK).getItemMeta();
		assertEquals("§6Server rules", meta.getTitle());
		// Each page is expected to keep its line breaks and formatting codes.
		assertEquals(Arrays.asList("§lRules\n1. Be kind.\n2. No griefing.", "3. No cheating.\n4. Have fun!"), meta.getPages());
		assertEquals(mess("DONE"), last(cmd(s, "/book rules BookUser")));
		// A book given to another player is expected to carry the configured author.
		assertEquals("Staff", ((BookMeta) find(u, Material.WRITTEN_BOOK).getItemMeta()).getAuthor());
		assertEquals(mess("No-Perm"), last(cmd(u, "/book")));
	}

	@Test
	void spawnerSetsTheMobOfTheLookedAtSpawner() throws Exception {
		Player s = staff("SpawnerStaff");
		World w = server.createWorld("spawner_world");
		// The spawner sits at x 0, y 65, z 5, straight ahead of a player at the origin facing yaw
		// 0, which in Bukkit points toward +z.
		w.getBlockAt(0, 65, 5).setType(Material.MOB_SPAWNER);
		s.teleport(new Location(w, 0.5, 64, 0.5));
		assertEquals(mess("InvalidMob"), last(cmd(s, "/spawner dragonfly")));
		cmd(s, "/spawner zombie");
		assertEquals(EntityType.ZOMBIE, ((CreatureSpawner) w.getBlockAt(0, 65, 5).getState()).getSpawnedType());
		// Yaw 180 turns the player toward -z, where there is no spawner, so NoSpawner is expected.
		s.teleport(new Location(w, 0.5, 64, 0.5, 180, 0));
		assertEquals(mess("NoSpawner"), last(cmd(s, "/spawner pig")));
	}
}
