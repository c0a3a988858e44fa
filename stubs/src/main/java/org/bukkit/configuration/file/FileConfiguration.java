// Bukkit API stand-in (see README.md).
// It reads and writes YAML with SnakeYAML; the plugin's own config.yml stands beneath it as its defaults.
package org.bukkit.configuration.file;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.MemorySection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * Concrete here; in Bukkit it is abstract and YamlConfiguration does the YAML work.
 */
public class FileConfiguration extends MemorySection {
	private static final Yaml YAML;
	private final FileConfigurationOptions options = new FileConfigurationOptions();

	static {
		DumperOptions dumper = new DumperOptions();
		dumper.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		YAML = new Yaml(dumper);
	}

	public FileConfiguration(String yaml, String defaults) {
		super(parse(yaml), new MemorySection(parse(defaults), null));
	}

	private static Map<String, Object> parse(String yaml) {
		Map<String, Object> map = yaml == null ? null : YAML.load(yaml);
		return map == null ? new LinkedHashMap<>() : map;
	}

	public void addDefault(String path, Object value) {
		defaults.set(path, value);
	}

	public FileConfigurationOptions options() {
		return options;
	}

	public String saveToString() {
		if (options.copyDefaults) {
			copyDefaults();
		}
		return YAML.dump(map);
	}
}
