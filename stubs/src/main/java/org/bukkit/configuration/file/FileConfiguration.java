// Stand-in for the Bukkit server API: only the members that MultiAutoBackup and bStats call.
package org.bukkit.configuration.file;

import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;

public abstract class FileConfiguration extends ConfigurationSection {
	protected FileConfiguration(Map<String, Object> map) {
		super(map);
	}
}
