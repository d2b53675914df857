// Stand-in of the game server's API (1.8 line): a stack of one material, with data value, meta and
// enchantments.
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.BookMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class ItemStack implements Cloneable {
	private Material type;
	private int amount;
	private short durability;
	private ItemMeta meta;
	private Map<Enchantment, Integer> enchantments = new LinkedHashMap<Enchantment, Integer>();

	public ItemStack(Material type) {
		this(type, 1);
	}

	public ItemStack(Material type, int amount) {
		this(type, amount, (short) 0);
	}

	public ItemStack(Material type, int amount, short durability) {
		this.type = type;
		this.amount = amount;
		this.durability = durability;
	}

	/** An id that names no material gives AIR. */
	public ItemStack(int id, int amount) {
		this(id, amount, (short) 0);
	}

	public ItemStack(int id, int amount, short durability) {
		this(Material.getMaterial(id) != null ? Material.getMaterial(id) : Material.AIR, amount, durability);
	}

	public Material getType() {
		return type;
	}

	public int getTypeId() {
		return type.getId();
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public short getDurability() {
		return durability;
	}

	/** A copy of the meta: a book's, a skull's or the plain kind, as the material asks. */
	public ItemMeta getItemMeta() {
		if (meta != null) {
			return meta.clone();
		}
		// AIR gets a plain ItemMeta here, where Bukkit gives null, and a book and quill also gets
		// the plain kind.
		if (type == Material.WRITTEN_BOOK) {
			return new BookMeta();
		}
		return type == Material.SKULL_ITEM ? new SkullMeta() : new ItemMeta();
	}

	public boolean setItemMeta(ItemMeta meta) {
		this.meta = meta == null ? null : meta.clone();
		return true;
	}

	public void addUnsafeEnchantment(Enchantment ench, int level) {
		enchantments.put(ench, level);
	}

	public int getEnchantmentLevel(Enchantment ench) {
		Integer level = enchantments.get(ench);
		return level == null ? 0 : level;
	}

	public boolean isSimilar(ItemStack other) {
		// Meta is compared as text, so a stack with empty meta is not similar to one with none,
		// which Bukkit treats alike.
		return other != null && type == other.type && durability == other.durability
				&& enchantments.equals(other.enchantments) && String.valueOf(meta).equals(String.valueOf(other.meta));
	}

	@Override
	public ItemStack clone() {
		ItemStack copy = new ItemStack(type, amount, durability);
		copy.setItemMeta(meta);
		copy.enchantments = new LinkedHashMap<Enchantment, Integer>(enchantments);
		return copy;
	}

	@Override
	public String toString() {
		return type + (durability != 0 ? ":" + durability : "") + " x" + amount
				+ (enchantments.isEmpty() ? "" : " " + enchantments) + (meta != null ? " " + meta : "");
	}
}
