package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for the Bukkit file configuration, not the real one: values nested by the dots of
 * their path ("Config.Owner" is the key Owner under Config), with defaults, kept in a YAML file.
 */
public class FileConfiguration {
	private Map<String, Object> values = new LinkedHashMap<>();
	private final Map<String, Object> defaults = new LinkedHashMap<>();
	private final Options options = new Options();

	/**
	 * The value at the path, else its default, else null.
	 */
	public String getString(String path) {
		Object value = get(path);
		if(value == null) {
			value = defaults.get(path);
		}
		return value == null ? null : value.toString();
	}

	public void addDefault(String path, Object value) {
		defaults.put(path, value);
	}

	public Options options() {
		return options;
	}

	/**
	 * Reads the file in UTF-8, when it exists.
	 */
	@SuppressWarnings("unchecked")
	public void load(File file) throws IOException {
		if(file.exists()) {
			try(Reader in = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
				Object root = new Yaml().load(in);
				values = root instanceof Map ? (Map<String, Object>) root : new LinkedHashMap<>();
			}
		}
	}

	/**
	 * Writes the values to the file in UTF-8, creating its folder.
	 */
	public void save(File file) throws IOException {
		file.getAbsoluteFile().getParentFile().mkdirs();
		DumperOptions style = new DumperOptions();
		style.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try(Writer out = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8)) {
			new Yaml(style).dump(values, out);
		}
	}

	private Object get(String path) {
		Object node = values;
		for(String key : path.split("\\.")) {
			if(!(node instanceof Map)) {
				return null;
			}
			node = ((Map<?, ?>) node).get(key);
		}
		return node;
	}

	@SuppressWarnings("unchecked")
	private void set(String path, Object value) {
		String[] keys = path.split("\\.");
		Map<String, Object> section = values;
		for(int i = 0; i < keys.length - 1; i++) {
			section = (Map<String, Object>) section.computeIfAbsent(keys[i], key -> new LinkedHashMap<>());
		}
		section.put(keys[keys.length - 1], value);
	}

	/**
	 * The options of this configuration.
	 */
	public class Options {
		/**
		 * With true, puts in every default whose path has no value.
		 */
		public Options copyDefaults(boolean copy) {
			if(copy) {
				defaults.forEach((path, value) -> {
					if(get(path) == null) {
						set(path, value);
					}
				});
			}
			return this;
		}
	}
}
