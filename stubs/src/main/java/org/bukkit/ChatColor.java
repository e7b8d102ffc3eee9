// Stand-in for the Bukkit server API: only the members that MultiAutoBackup and bStats call.
package org.bukkit;

public enum ChatColor {
	DARK_GREEN('2'), GOLD('6'), GREEN('a'), RED('c');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00A7" + code;
	}
}
