/*
 * Changes the mob type of the spawner block a player is looking at. Players need permission and
 * exactly one argument naming the mob, which Main.getMob resolves; the change is written back to
 * the block, and the reply text comes from Main.mess. Console senders only get a line on standard
 * output.
 */
package DortaRa.Nothing00;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.CreatureSpawner;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;

public class SpawnerCMDS implements CommandExecutor {

	@Override
	public boolean onCommand(CommandSender sender, Command cmd,
			String CommandLabel, String[] args) {

		if (sender instanceof Player || sender instanceof ConsoleCommandSender) {
			if (cmd.getName().equalsIgnoreCase("spawner")) {

				if (sender instanceof Player) {
					// Either check alone grants access.
					if (sender.hasPermission("main.spawner") || Method.isPermissioned("spawner")) {
						if (args.length == 1) {

							Player p = (Player) sender;

							// Scans at most 50 blocks along the player's line of sight.
							Block targetb = p.getTargetBlock(null, 50);
							if (targetb != null) {

								if (targetb.getType() == Material.MOB_SPAWNER) {
									CreatureSpawner spawner = (CreatureSpawner) targetb
											.getState();

									// A null result from Main.getMob means the name is not a known
									// mob.
									if (Main.getMob(args[0]) != null) {
										spawner.setSpawnedType(Main.getMob(args[0]));
										// The state is a snapshot, so the new type reaches the
										// block only through update.
										spawner.update();
										// Inserts the argument exactly as typed, not the resolved
										// type's name.
										sender.sendMessage(Main.mess("Messages.Spawner")
												.replaceAll("%spawner%",	args[0]));
									} else {
										sender.sendMessage(Main.mess("Messages.InvalidMob"));
									}

								} else {
									sender.sendMessage(Main.mess("Messages.NoSpawner"));
								}
							} else {
								sender.sendMessage(Main.mess("Messages.NoSpawner"));
							}
						} else {
							sender.sendMessage("§rUsage: /spawner <mob type>");
						}
					} else {
						sender.sendMessage(Main.mess("Messages.No-Perm"));
					}

				} else {
					System.out.println("YOU MUST BE A PLAYER!");
				}
			}
		}

		// Every path has sent its own reply, so true keeps the server from adding the usage.
		return true;
	}
}
