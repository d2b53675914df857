/*
 * Keeps the per-player YAML files under data/users in step with server events. On login it lifts a
 * temporary ban whose unban time has passed; on join it records name, address and first-login
 * time. On chat it blocks a muted player or clears an expired mute; a move ends AFK when the
 * config allows it, and damage is cancelled for names in Method2.godded. Each handler loads the
 * file afresh, changes it and saves it at once, so it sees what the commands last wrote.
 */
package DortaRa.Nothing00;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerMoveEvent;

/**
 * What the server's events carry for the commands: the user file on join, the end of temporary bans
 * and mutes, muted chat, leaving AFK by moving, and god mode.
 */
public class PlayerListener implements Listener {

	private static File userFile(Player p) {
		// Keyed by the player name, not the UUID, so the commands must use the same name to reach
		// the same file.
		return new File(Main.plugin.getDataFolder() + "/data/users/" + p.getName() + ".yml");
	}

	private static void save(FileConfiguration user, File useryml) {
		try {
			// A failed write is only printed, and the caller goes on as if the file had been
			// saved.
			user.save(useryml);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** True when the date, written by Method.calcolopena, has come. */
	private static boolean passed(String date) {
		try {
			// "Not after now" makes a time equal to the present count as passed. A null or
			// unparseable value gives false, so the ban or mute stays in force.
			return date != null && !new SimpleDateFormat(Method.DATE).parse(date).after(new Date());
		} catch (ParseException e) {
			return false;
		}
	}

	@EventHandler
	public void onLogin(PlayerLoginEvent event) {
		File useryml = userFile(event.getPlayer());
		FileConfiguration user = YamlConfiguration.loadConfiguration(useryml);
		// Acts only when the name is in the server's ban list and a stored unban time has passed,
		// so a ban with no unban entry is never lifted here.
		if (Punishment.bannedPlayers.isBanned(event.getPlayer().getName()) && passed(user.getString("userdata.unban"))) {
			// The ban fields are cleared and saved before the pardon, so the file no longer shows
			// a ban that the list has dropped.
			user.set("userdata.ban", null);
			user.set("userdata.ban-motivation", null);
			user.set("userdata.unban", null);
			save(user, useryml);
			Punishment.bannedPlayers.pardon(event.getPlayer().getName());
			// Overrides the refusal the server already set for this login because of the ban.
			event.allow();
		}
	}

	@EventHandler
	public void onJoin(PlayerJoinEvent event) {
		Player p = event.getPlayer();
		File useryml = userFile(p);
		FileConfiguration user = YamlConfiguration.loadConfiguration(useryml);
		user.set("userdata.username", p.getName());
		user.set("userdata.IP", p.getAddress().getAddress().getHostAddress() + ":" + p.getAddress().getPort());
		// Written only when missing, so a rejoin keeps the first date and the balance a command
		// may have changed.
		if (user.getString("userdata.firstlogin") == null) {
			user.set("userdata.firstlogin", new SimpleDateFormat(Method.DATE).format(new Date()));
		}
		if (user.getString("userdata.balance") == null) {
			user.set("userdata.balance", 0);
		}
		save(user, useryml);
		// Run on every join so that players already vanished are hidden from the one who just
		// arrived.
		Method.recheckVanish();
	}

	@EventHandler
	public void onChat(AsyncPlayerChatEvent event) {
		File useryml = userFile(event.getPlayer());
		FileConfiguration user = YamlConfiguration.loadConfiguration(useryml);
		// A missing key parses as false, so a player with no mute entry chats freely.
		if (Boolean.parseBoolean(user.getString("userdata.muted"))) {
			// An expired mute is cleared and this message is let through.
			if (passed(user.getString("userdata.unmute"))) {
				user.set("userdata.muted", false);
				user.set("userdata.mute-motivation", null);
				user.set("userdata.unmute", null);
				save(user, useryml);
			} else {
				event.setCancelled(true);
				event.getPlayer().sendMessage(Main.mess("Messages.onChat"));
			}
		}
	}

	@EventHandler
	public void onMove(PlayerMoveEvent event) {
		String name = event.getPlayer().getName();
		// The config is read on every move, so a change to cancel-afk-on-move applies without a
		// restart.
		if (Boolean.parseBoolean(Main.conf("cancel-afk-on-move")) && UserCMDS.getAFK().contains(name)) {
			UserCMDS.removeAFK(name);
			Bukkit.broadcastMessage(Main.mess("Messages.offAFK").replaceAll("%player%", name));
		}
	}

	@EventHandler
	public void onDamage(EntityDamageEvent event) {
		if (event.getEntity() instanceof Player && Method2.godded.contains(((Player) event.getEntity()).getName())) {
			event.setCancelled(true);
		}
	}
}
