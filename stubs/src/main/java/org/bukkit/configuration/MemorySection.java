// Bukkit API stand-in (see README.md).
// Values stand in nested maps, as SnakeYAML reads them; a read that they lack falls back to the defaults.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MemorySection implements ConfigurationSection {
	protected final Map<String, Object> map;
	protected final MemorySection defaults;

	public MemorySection(Map<String, Object> map, MemorySection defaults) {
		this.map = map;
		this.defaults = defaults;
	}

	private static Object find(Object value, String path) {
		for (String key : path.split("\\.")) {
			value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
		}
		return value;
	}

	public Object get(String path) {
		Object value = find(map, path);
		return value == null && defaults != null ? defaults.get(path) : value;
	}

	@SuppressWarnings("unchecked")
	public void set(String path, Object value) {
		Map<String, Object> section = map;
		String[] keys = path.split("\\.");
		for (int i = 0; i < keys.length - 1; i++) {
			section = (Map<String, Object>) section.computeIfAbsent(keys[i], key -> new LinkedHashMap<>());
		}
		// A null value is stored here, not removed as Bukkit does.
		section.put(keys[keys.length - 1], value);
	}

	/**
	 * deep is ignored and the defaults' keys are always added; Bukkit lists nested paths when deep
	 * is true and adds default keys only with copyDefaults on.
	 */
	public Set<String> getKeys(boolean deep) {
		Set<String> keys = new LinkedHashSet<>(map.keySet());
		if (defaults != null) {
			keys.addAll(defaults.getKeys(deep));
		}
		return keys;
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}

	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<>();
		if (get(path) instanceof List<?> values) {
			values.forEach(value -> list.add(String.valueOf(value)));
		}
		return list;
	}

	@SuppressWarnings("unchecked")
	public ConfigurationSection getConfigurationSection(String path) {
		Object own = find(map, path);
		Object fallback = defaults == null ? null : defaults.getConfigurationSection(path);
		if (!(own instanceof Map) && fallback == null) {
			return null;
		}
		return new MemorySection(own instanceof Map ? (Map<String, Object>) own : new LinkedHashMap<>(), (MemorySection) fallback);
	}

	protected void copyDefaults() {
		copy(defaults.map, map);
	}

	@SuppressWarnings("unchecked")
	private static void copy(Map<String, Object> from, Map<String, Object> to) {
		from.forEach((key, value) -> {
			Object own = to.putIfAbsent(key, value);
			if (own instanceof Map && value instanceof Map) {
				copy((Map<String, Object>) value, (Map<String, Object>) own);
			}
		});
	}
}
