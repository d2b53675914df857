// Stand-in of the game server's API (1.8 line): a part of the material list with the legacy ids.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

public enum Material {
	AIR(0), STONE(1), GRASS(2), DIRT(3), COBBLESTONE(4), WOOD(5), SAPLING(6), BEDROCK(7), WATER(8),
	STATIONARY_WATER(9), LAVA(10), STATIONARY_LAVA(11), SAND(12), GRAVEL(13), GOLD_ORE(14), IRON_ORE(15),
	COAL_ORE(16), LOG(17), LEAVES(18), GLASS(20), WOOL(35), GOLD_BLOCK(41), IRON_BLOCK(42), BRICK(45), TNT(46),
	BOOKSHELF(47), OBSIDIAN(49), TORCH(50), MOB_SPAWNER(52), CHEST(54), DIAMOND_BLOCK(57), WORKBENCH(58),
	FURNACE(61), ICE(79), SNOW_BLOCK(80), GLOWSTONE(89), IRON_SPADE(256, 1), IRON_PICKAXE(257, 1), IRON_AXE(258, 1),
	APPLE(260), BOW(261, 1), ARROW(262), COAL(263), DIAMOND(264), IRON_INGOT(265), GOLD_INGOT(266),
	IRON_SWORD(267, 1), WOOD_SWORD(268, 1), STONE_SWORD(272, 1), DIAMOND_SWORD(276, 1), DIAMOND_PICKAXE(278, 1),
	BREAD(297), DIAMOND_HELMET(310, 1), BOOK(340), COOKIE(357), WRITTEN_BOOK(387, 1), EMERALD(388),
	SKULL_ITEM(397);

	private static final Map<Integer, Material> BY_ID = new HashMap<Integer, Material>();
	static {
		for (Material m : values()) {
			BY_ID.put(m.id, m);
		}
	}
	private final int id;
	private final int maxStack;

	Material(int id) {
		this(id, 64);
	}

	Material(int id, int maxStack) {
		this.id = id;
		this.maxStack = maxStack;
	}

	public int getId() {
		return id;
	}

	public int getMaxStackSize() {
		return maxStack;
	}

	public boolean isBlock() {
		return id < 256;
	}

	public boolean isSolid() {
		return isBlock() && this != AIR && this != WATER && this != STATIONARY_WATER && this != LAVA
				&& this != STATIONARY_LAVA && this != SAPLING && this != TORCH;
	}

	/**
	 * An id missing from this partial list, such as 19, gives null here, whereas Bukkit's 1.8 enum
	 * has a constant for it.
	 */
	public static Material getMaterial(int id) {
		return BY_ID.get(id);
	}

	public static Material getMaterial(String name) {
		try {
			return valueOf(name);
		} catch (IllegalArgumentException | NullPointerException e) {
			return null;
		}
	}
}
