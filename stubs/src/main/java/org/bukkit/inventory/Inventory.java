// Stand-in of the game server's API (1.8 line): 36 slots of item stacks.
package org.bukkit.inventory;

import java.util.HashMap;

import org.bukkit.Material;

public class Inventory {
	protected final ItemStack[] contents = new ItemStack[36];

	public ItemStack[] getContents() {
		return contents;
	}

	/**
	 * Puts copies of the items on similar stacks first, then in empty slots. Returns what did not fit,
	 * keyed by the item's index in the call.
	 */
	public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
		HashMap<Integer, ItemStack> left = new HashMap<Integer, ItemStack>();
		for (int i = 0; i < items.length; i++) {
			ItemStack item = items[i];
			if (item == null || item.getType() == Material.AIR) {
				continue;
			}
			int amount = item.getAmount();
			int max = item.getType().getMaxStackSize();
			for (int s = 0; s < contents.length && amount > 0; s++) {
				if (contents[s] != null && contents[s].isSimilar(item) && contents[s].getAmount() < max) {
					int moved = Math.min(amount, max - contents[s].getAmount());
					contents[s].setAmount(contents[s].getAmount() + moved);
					amount -= moved;
				}
			}
			for (int s = 0; s < contents.length && amount > 0; s++) {
				if (contents[s] == null) {
					ItemStack put = item.clone();
					put.setAmount(Math.min(amount, max));
					contents[s] = put;
					amount -= put.getAmount();
				}
			}
			if (amount > 0) {
				ItemStack rest = item.clone();
				rest.setAmount(amount);
				left.put(i, rest);
			}
		}
		return left;
	}
}
