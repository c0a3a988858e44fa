// Bukkit API stand-in (see README.md).
package org.bukkit;

public enum ChatColor {
	/**
	 * Bukkit has sixteen colours plus formats; only eight here.
	 */
	AQUA('b'), DARK_PURPLE('5'), GRAY('7'), GREEN('a'), LIGHT_PURPLE('d'), RED('c'), WHITE('f'), YELLOW('e');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00a7" + code;
	}
}
