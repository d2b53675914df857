// Stand-in of the game server's API (1.8 line): a configuration read from and written to YAML
// through snakeyaml.
package org.bukkit.configuration.file;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

	/** The file's configuration; an absent or unreadable file gives an empty one. */
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		if (file.isFile()) {
			try {
				config.loadFromString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return config;
	}

	@Override
	public void loadFromString(String contents) {
		map.clear();
		Object root = new Yaml().load(contents);
		// Here a top level that is not a map leaves the configuration empty. Bukkit's
		// YamlConfiguration throws InvalidConfigurationException for such input instead.
		if (root instanceof Map) {
			fill(this, (Map<?, ?>) root);
		}
	}

	private static void fill(ConfigurationSection section, Map<?, ?> values) {
		for (Map.Entry<?, ?> e : values.entrySet()) {
			if (e.getValue() instanceof Map) {
				fill(section.createSection(String.valueOf(e.getKey())), (Map<?, ?>) e.getValue());
			} else {
				section.set(String.valueOf(e.getKey()), e.getValue());
			}
		}
	}

	@Override
	public String saveToString() {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		return new Yaml(options).dump(toMap(this));
	}

	private static Map<String, Object> toMap(ConfigurationSection section) {
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		for (String key : section.getKeys(false)) {
			Object v = section.get(key);
			out.put(key, v instanceof ConfigurationSection ? toMap((ConfigurationSection) v) : v);
		}
		return out;
	}
}
