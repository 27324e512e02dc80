// Stand-in for the Bukkit 1.7 API, not the real Bukkit: only what the plug-in calls, written for this project.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A tree of values addressed by dotted paths, with defaults behind it. */
public abstract class FileConfiguration {
	protected Map<String, Object> root = new LinkedHashMap<String, Object>();
	private final Map<String, Object> defaults = new LinkedHashMap<String, Object>();
	private final FileConfigurationOptions options = new FileConfigurationOptions();

	public FileConfigurationOptions options() {
		return options;
	}

	public abstract String saveToString();

	public void save(File file) throws IOException {
		if (file.getAbsoluteFile().getParentFile() != null) {
			file.getAbsoluteFile().getParentFile().mkdirs();
		}
		Files.write(file.toPath(), saveToString().getBytes(StandardCharsets.UTF_8));
	}

	/** The values to save: the set ones, and with copyDefaults the defaults they lack. */
	protected Map<String, Object> values() {
		Map<String, Object> out = copy(root);
		if (options.copyDefaults()) {
			merge(out, defaults);
		}
		return out;
	}

	public void set(String path, Object value) {
		put(root, path, value);
	}

	public void addDefault(String path, Object value) {
		put(defaults, path, value);
	}

	public Object get(String path) {
		Object v = find(root, path);
		return v != null ? v : find(defaults, path);
	}

	public String getString(String path) {
		Object v = get(path);
		return v == null || v instanceof Map || v instanceof List ? null : v.toString();
	}

	public String getString(String path, String def) {
		String v = getString(path);
		return v == null ? def : v;
	}

	/**
	 * A set value that is not a number gives 0 here even when the default under that path is a
	 * number; Bukkit falls back to the default's value in that case.
	 */
	public int getInt(String path) {
		Object v = get(path);
		return v instanceof Number ? ((Number) v).intValue() : 0;
	}

	/**
	 * As with getInt, a set value that is not a Boolean hides a Boolean default and gives false.
	 */
	public boolean getBoolean(String path) {
		Object v = get(path);
		return v instanceof Boolean && (Boolean) v;
	}

	public List<String> getStringList(String path) {
		List<String> out = new ArrayList<String>();
		Object v = get(path);
		if (v instanceof List) {
			for (Object o : (List<?>) v) {
				if (o != null && !(o instanceof Map) && !(o instanceof List)) {
					out.add(o.toString());
				}
			}
		}
		return out;
	}

	/**
	 * Only Number entries are kept here; Bukkit also parses numeric strings and takes characters
	 * as their code.
	 */
	public List<Integer> getIntegerList(String path) {
		List<Integer> out = new ArrayList<Integer>();
		Object v = get(path);
		if (v instanceof List) {
			for (Object o : (List<?>) v) {
				if (o instanceof Number) {
					out.add(((Number) o).intValue());
				}
			}
		}
		return out;
	}

	@SuppressWarnings("unchecked")
	private static Object find(Map<String, Object> map, String path) {
		String[] parts = path.split("\\.", -1);
		Object cur = map;
		for (String p : parts) {
			if (!(cur instanceof Map)) {
				return null;
			}
			cur = ((Map<String, Object>) cur).get(p);
		}
		return cur;
	}

	@SuppressWarnings("unchecked")
	private static void put(Map<String, Object> map, String path, Object value) {
		String[] parts = path.split("\\.", -1);
		for (int i = 0; i < parts.length - 1; i++) {
			Object next = map.get(parts[i]);
			if (!(next instanceof Map)) {
				if (value == null) {
					return;
				}
				next = new LinkedHashMap<String, Object>();
				map.put(parts[i], next);
			}
			map = (Map<String, Object>) next;
		}
		if (value == null) {
			map.remove(parts[parts.length - 1]);
		} else {
			map.put(parts[parts.length - 1], value);
		}
	}

	@SuppressWarnings("unchecked")
	protected static Map<String, Object> copy(Map<?, ?> map) {
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		for (Map.Entry<?, ?> e : map.entrySet()) {
			Object v = e.getValue();
			out.put(String.valueOf(e.getKey()), v instanceof Map ? copy((Map<?, ?>) v) : v);
		}
		return out;
	}

	@SuppressWarnings("unchecked")
	private static void merge(Map<String, Object> into, Map<String, Object> from) {
		for (Map.Entry<String, Object> e : from.entrySet()) {
			Object have = into.get(e.getKey());
			if (have == null) {
				into.put(e.getKey(), e.getValue() instanceof Map ? copy((Map<?, ?>) e.getValue()) : e.getValue());
			} else if (have instanceof Map && e.getValue() instanceof Map) {
				merge((Map<String, Object>) have, (Map<String, Object>) e.getValue());
			}
		}
	}
}
