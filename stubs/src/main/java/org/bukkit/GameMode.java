// Stand-in for the Bukkit API (see README.md).
package org.bukkit;

public enum GameMode {
	CREATIVE, SURVIVAL
}
