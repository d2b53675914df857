// Stand-in of the game server (host side): the player class, whose handle carries the ping.
package org.bukkit.craftbukkit.v1_8_R3.entity;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.entity.Player;

public class CraftPlayer extends Player {
	/** The server's own record of the player. */
	public static class Handle {
		public int ping;
	}

	private final Handle handle = new Handle();

	public CraftPlayer(Server server, String name, Location location) {
		super(server, name, location);
	}

	public Handle getHandle() {
		return handle;
	}
}
