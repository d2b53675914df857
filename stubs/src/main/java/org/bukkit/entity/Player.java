// Stand-in of the game server's API (1.8 line): a player, online or known from an earlier visit.
// It keeps the messages it receives, its permission nodes (an op has every node), its inventory
// and the state that commands change.
package org.bukkit.entity;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.BanList;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class Player extends Entity implements CommandSender, OfflinePlayer {
	private final Server server;
	private final String name;
	private final UUID uuid;
	private final List<String> messages = new ArrayList<String>();
	private final Set<String> permissions = new HashSet<String>();
	private final Set<String> hidden = new HashSet<String>();
	private final PlayerInventory inventory = new PlayerInventory();
	private boolean online, op, allowFlight;
	private GameMode gameMode = GameMode.SURVIVAL;
	private double health = 20;
	private float walkSpeed = 0.2f, flySpeed = 0.1f, fallDistance;
	private int totalExperience, level;
	private float exp;
	private InetSocketAddress address;
	private Inventory openInventory;

	public Player(Server server, String name, Location location) {
		super(EntityType.PLAYER, location);
		this.server = server;
		this.name = name;
		this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	public String getName() {
		return name;
	}

	public UUID getUniqueId() {
		return uuid;
	}

	public boolean isOnline() {
		return online;
	}

	public void setOnline(boolean online) {
		this.online = online;
	}

	public boolean isOp() {
		return op;
	}

	public void setOp(boolean op) {
		this.op = op;
	}

	public boolean isBanned() {
		return server.getBanList(BanList.Type.NAME).isBanned(name);
	}

	public void sendMessage(String message) {
		messages.add(message);
		server.print("[" + name + "] " + message);
	}

	/** Every message this player has received, oldest first. */
	public List<String> getMessages() {
		return messages;
	}

	public boolean hasPermission(String node) {
		return op || permissions.contains(node);
	}

	public void addPermission(String node) {
		permissions.add(node);
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	/** The held stack; an empty hand gives a stack of AIR, as the 1.8 API does. */
	public ItemStack getItemInHand() {
		ItemStack item = inventory.getItemInHand();
		return item != null ? item : new ItemStack(Material.AIR, 0);
	}

	public void setItemInHand(ItemStack item) {
		inventory.setItemInHand(item);
	}

	public void updateInventory() {
	}

	public void openInventory(Inventory inv) {
		openInventory = inv;
	}

	public Inventory getOpenInventory() {
		return openInventory;
	}

	public GameMode getGameMode() {
		return gameMode;
	}

	public void setGameMode(GameMode mode) {
		gameMode = mode;
		allowFlight = mode == GameMode.CREATIVE || mode == GameMode.SPECTATOR;
	}

	public double getHealth() {
		return health;
	}

	public void setHealth(double health) {
		if (health < 0 || health > 20) {
			throw new IllegalArgumentException("Health must be between 0 and 20");
		}
		this.health = health;
	}

	public boolean getAllowFlight() {
		return allowFlight;
	}

	public void setAllowFlight(boolean allow) {
		allowFlight = allow;
	}

	public float getWalkSpeed() {
		return walkSpeed;
	}

	public void setWalkSpeed(float speed) {
		walkSpeed = checkSpeed(speed);
	}

	public float getFlySpeed() {
		return flySpeed;
	}

	public void setFlySpeed(float speed) {
		flySpeed = checkSpeed(speed);
	}

	private static float checkSpeed(float speed) {
		if (speed < -1 || speed > 1) {
			throw new IllegalArgumentException(speed + " is not between -1 and 1");
		}
		return speed;
	}

	public void setFallDistance(float distance) {
		fallDistance = distance;
	}

	public int getTotalExperience() {
		return totalExperience;
	}

	public void setTotalExperience(int exp) {
		totalExperience = exp;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	/** How full the bar is, from 0 to 1. */
	public void setExp(float exp) {
		this.exp = exp;
	}

	/** Adds to the total and fills the bar, going up a level each time it is full. */
	public void giveExp(int amount) {
		totalExperience += amount;
		float points = exp * barSize() + amount;
		while (points >= barSize()) {
			points -= barSize();
			level++;
		}
		exp = points / barSize();
	}

	/** The points that fill the bar at the current level. */
	private int barSize() {
		return level >= 30 ? 9 * level - 158 : level >= 15 ? 5 * level - 38 : 2 * level + 7;
	}

	/** Hiding oneself does nothing. */
	public void hidePlayer(Player other) {
		if (other != this) {
			hidden.add(other.getName());
		}
	}

	public void showPlayer(Player other) {
		hidden.remove(other.getName());
	}

	public boolean canSee(Player other) {
		return !hidden.contains(other.getName());
	}

	public void kickPlayer(String reason) {
		server.kick(this, reason);
	}

	public InetSocketAddress getAddress() {
		return address;
	}

	public void setAddress(InetSocketAddress address) {
		this.address = address;
	}

	/**
	 * The first block along the facing, from the eyes, that is not transparent: with a null set only
	 * AIR is, otherwise the ids in the set. Past maxDistance the last block looked through is given.
	 */
	public Block getTargetBlock(HashSet<Byte> transparent, int maxDistance) {
		double yaw = Math.toRadians(location.getYaw()), pitch = Math.toRadians(location.getPitch());
		double dx = -Math.sin(yaw) * Math.cos(pitch), dy = -Math.sin(pitch), dz = Math.cos(yaw) * Math.cos(pitch);
		double x = location.getX(), y = location.getY() + 1.62, z = location.getZ();
		Block b = null;
		for (double d = 0; d <= maxDistance; d += 0.1) {
			b = getWorld().getBlockAt((int) Math.floor(x + dx * d), (int) Math.floor(y + dy * d), (int) Math.floor(z + dz * d));
			boolean through = transparent == null ? b.getType() == Material.AIR : transparent.contains((byte) b.getTypeId());
			if (!through) {
				return b;
			}
		}
		return b;
	}
}
