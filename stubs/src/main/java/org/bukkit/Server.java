// Stand-in for the Bukkit server API: only the members that MultiAutoBackup and bStats call.
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
	Collection<? extends Player> getOnlinePlayers();

	BukkitScheduler getScheduler();

	String getName();

	String getVersion();

	boolean getOnlineMode();
}
