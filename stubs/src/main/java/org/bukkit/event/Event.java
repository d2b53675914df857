// Stand-in of the game server's API (1.8 line).
package org.bukkit.event;

public abstract class Event {
}
