// Stand-in of the game server's API (1.8 line): a world of blocks (DIRT below y 64, AIR above until
// set), its time and weather, and the entities in it.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class World {
	private final String name;
	private final Map<String, Material> blocks = new HashMap<String, Material>();
	private final Map<String, EntityType> spawners = new HashMap<String, EntityType>();
	private final List<Entity> entities = new ArrayList<Entity>();
	private long time;
	private boolean storm, thunder;

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * The spawn point is fixed at (0.5, 64, 0.5) in this stub, while the server gives each world
	 * its own spawn, which can be moved.
	 */
	public Location getSpawnLocation() {
		return new Location(this, 0.5, 64, 0.5);
	}

	private static String key(int x, int y, int z) {
		return x + "," + y + "," + z;
	}

	public Block getBlockAt(int x, int y, int z) {
		return new Block(this, x, y, z);
	}

	public Material getTypeAt(int x, int y, int z) {
		Material m = blocks.get(key(x, y, z));
		return m != null ? m : (y < 64 ? Material.DIRT : Material.AIR);
	}

	public void setTypeAt(int x, int y, int z, Material m) {
		blocks.put(key(x, y, z), m);
	}

	public EntityType getSpawnerAt(int x, int y, int z) {
		EntityType t = spawners.get(key(x, y, z));
		return t != null ? t : EntityType.PIG;
	}

	public void setSpawnerAt(int x, int y, int z, EntityType t) {
		spawners.put(key(x, y, z), t);
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public boolean hasStorm() {
		return storm;
	}

	public void setStorm(boolean storm) {
		this.storm = storm;
	}

	public boolean isThundering() {
		return thunder;
	}

	public void setThundering(boolean thunder) {
		this.thunder = thunder;
	}

	/** The entities in this world, players online here included. */
	public List<Entity> getEntities() {
		List<Entity> all = new ArrayList<Entity>(entities);
		for (Player p : Bukkit.getServer().getOnlinePlayers()) {
			if (p.getWorld() == this) {
				all.add(p);
			}
		}
		return all;
	}

	public Entity spawnEntity(Location loc, EntityType type) {
		Entity e = new Entity(type, loc);
		entities.add(e);
		return e;
	}

	public Item dropItem(Location loc, ItemStack item) {
		Item e = new Item(loc, item.clone());
		entities.add(e);
		return e;
	}

	/**
	 * This stub only adds a LIGHTNING entity that stays until removed. The server's strike also
	 * deals damage, and the bolt goes away on its own.
	 */
	public Entity strikeLightning(Location loc) {
		return spawnEntity(loc, EntityType.LIGHTNING);
	}

	public void removeEntity(Entity e) {
		entities.remove(e);
	}
}
