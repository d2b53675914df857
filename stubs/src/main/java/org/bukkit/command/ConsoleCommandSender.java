// Stand-in of the game server's API (1.8 line): the server's console, which holds every node.
package org.bukkit.command;

public interface ConsoleCommandSender extends CommandSender {
}
