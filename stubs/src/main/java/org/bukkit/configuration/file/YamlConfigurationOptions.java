// Stand-in for the Bukkit server API: only the members that MultiAutoBackup and bStats call.
package org.bukkit.configuration.file;

public class YamlConfigurationOptions {
	String header;

	public YamlConfigurationOptions header(String header) {
		this.header = header;
		return this;
	}

	/** Defaults are always copied here: addDefault sets each value that is not already set. */
	public YamlConfigurationOptions copyDefaults(boolean value) {
		return this;
	}
}
