// Stand-in for the Bukkit server API: only the members that MultiAutoBackup and bStats call.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
	private final YamlConfigurationOptions options = new YamlConfigurationOptions();

	private YamlConfiguration(Map<String, Object> map) {
		super(map);
	}

	/** Reads the file; one that is missing or can't be read gives an empty configuration. */
	public static YamlConfiguration loadConfiguration(File file) {
		Map<String, Object> map = null;
		try (Reader reader = new FileReader(file, StandardCharsets.UTF_8)) {
			map = new Yaml().load(reader);
		} catch (FileNotFoundException e) {
		} catch (IOException | RuntimeException e) {
			Logger.getLogger("Minecraft").log(Level.SEVERE, "Cannot load " + file, e);
		}
		return new YamlConfiguration(map == null ? new LinkedHashMap<>() : map);
	}

	/**
	 * Stores the value under the whole path as one top-level key among the values themselves,
	 * while Bukkit splits the path at dots and keeps defaults apart.
	 */
	public void addDefault(String path, Object value) {
		map.putIfAbsent(path, value);
	}

	public YamlConfigurationOptions options() {
		return options;
	}

	public void save(File file) throws IOException {
		file.getParentFile().mkdirs();
		DumperOptions dumper = new DumperOptions();
		dumper.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		String header = options.header == null ? "" : "# " + options.header.replace("\n", "\n# ") + "\n\n";
		Files.writeString(file.toPath(), header + new Yaml(dumper).dump(map));
	}
}
