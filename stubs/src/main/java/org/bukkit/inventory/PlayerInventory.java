// Stand-in of the game server's API (1.8 line): a player's slots, helmet and held slot.
package org.bukkit.inventory;

public class PlayerInventory extends Inventory {
	private ItemStack helmet;
	private int held;

	public ItemStack getHelmet() {
		return helmet;
	}

	public void setHelmet(ItemStack helmet) {
		this.helmet = helmet;
	}

	public int getHeldItemSlot() {
		return held;
	}

	public void setHeldItemSlot(int slot) {
		held = slot;
	}

	public ItemStack getItemInHand() {
		return contents[held];
	}

	public void setItemInHand(ItemStack item) {
		contents[held] = item;
	}
}
