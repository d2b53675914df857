// Stand-in of the game server's API (1.8 line): a list of banned names with their reasons.
package org.bukkit;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public class BanList {
	public enum Type {
		NAME, IP
	}

	private final Map<String, String> reasons = new LinkedHashMap<String, String>();

	public void addBan(String target, String reason, Date expires, String source) {
		reasons.put(target.toLowerCase(), reason);
	}

	public boolean isBanned(String target) {
		return reasons.containsKey(target.toLowerCase());
	}

	public String getReason(String target) {
		return reasons.get(target.toLowerCase());
	}

	public void pardon(String target) {
		reasons.remove(target.toLowerCase());
	}
}
