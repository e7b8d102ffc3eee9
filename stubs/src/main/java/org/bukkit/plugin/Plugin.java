// Stand-in for the Bukkit server API: only the members that MultiAutoBackup and bStats call.
package org.bukkit.plugin;

import java.util.logging.Logger;

public interface Plugin {
	PluginDescriptionFile getDescription();

	Logger getLogger();
}
