// Stand-in for the Bukkit 1.7 API, not the real Bukkit: only what the plug-in calls, written for this project.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/** What plugin.yml says: name, version, main class, authors, commands. */
public final class PluginDescriptionFile {
	private final Map<?, ?> map;

	public PluginDescriptionFile(InputStream stream) {
		Object data = new Yaml().load(stream);
		// Bukkit throws InvalidDescriptionException here and also requires a version. Without one,
		// getVersion gives "null".
		if (!(data instanceof Map) || ((Map<?, ?>) data).get("name") == null || ((Map<?, ?>) data).get("main") == null) {
			throw new IllegalArgumentException("plugin.yml needs a name and a main class");
		}
		map = (Map<?, ?>) data;
	}

	public String getName() {
		return map.get("name").toString();
	}

	public String getVersion() {
		return String.valueOf(map.get("version"));
	}

	public String getMain() {
		return map.get("main").toString();
	}

	public List<String> getAuthors() {
		List<String> out = new ArrayList<String>();
		if (map.get("author") != null) {
			out.add(map.get("author").toString());
		}
		if (map.get("authors") instanceof List) {
			for (Object o : (List<?>) map.get("authors")) {
				out.add(String.valueOf(o));
			}
		}
		return out;
	}

	/** Each command's name with what plugin.yml says of it (description, usage). */
	@SuppressWarnings("unchecked")
	public Map<String, Map<String, Object>> getCommands() {
		Object c = map.get("commands");
		return c instanceof Map ? (Map<String, Map<String, Object>>) c : Collections.<String, Map<String, Object>>emptyMap();
	}
}
