// Stand-in of the game server's API (1.8 line): a tree of values reached by dotted paths
// ("a.b.c"). A path that this section lacks is looked up in its defaults, when it has them.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConfigurationSection {
	protected final Map<String, Object> map = new LinkedHashMap<String, Object>();
	protected ConfigurationSection defaults;

	public void setDefaults(ConfigurationSection defaults) {
		this.defaults = defaults;
	}

	/** The keys of this section; nested keys are not listed. */
	public Set<String> getKeys(boolean deep) {
		return new LinkedHashSet<String>(map.keySet());
	}

	public Object get(String path) {
		Object here = this;
		for (String part : path.split("\\.")) {
			here = here instanceof ConfigurationSection ? ((ConfigurationSection) here).map.get(part) : null;
		}
		if (here == null && defaults != null) {
			return defaults.get(path);
		}
		return here;
	}

	public boolean contains(String path) {
		return get(path) != null;
	}

	/** The text of any scalar; null for a section or an absent path. */
	public String getString(String path) {
		Object v = get(path);
		return v == null || v instanceof ConfigurationSection || v instanceof List ? null : String.valueOf(v);
	}

	/** A new list holding the text of each element; empty when the path holds no list. */
	public List<String> getStringList(String path) {
		List<String> out = new ArrayList<String>();
		Object v = get(path);
		if (v instanceof List) {
			for (Object o : (List<?>) v) {
				if (o != null) {
					out.add(String.valueOf(o));
				}
			}
		}
		return out;
	}

	public ConfigurationSection getConfigurationSection(String path) {
		Object v = get(path);
		return v instanceof ConfigurationSection ? (ConfigurationSection) v : null;
	}

	/** Sets the value, making the sections on the way; null removes the path. */
	public void set(String path, Object value) {
		String[] parts = path.split("\\.");
		ConfigurationSection here = this;
		for (int i = 0; i < parts.length - 1; i++) {
			Object next = here.map.get(parts[i]);
			if (!(next instanceof ConfigurationSection)) {
				if (value == null) {
					return;
				}
				next = new ConfigurationSection();
				here.map.put(parts[i], next);
			}
			here = (ConfigurationSection) next;
		}
		if (value == null) {
			here.map.remove(parts[parts.length - 1]);
		} else {
			here.map.put(parts[parts.length - 1], value);
		}
	}

	public ConfigurationSection createSection(String path) {
		ConfigurationSection section = new ConfigurationSection();
		set(path, section);
		return section;
	}
}
