// Bukkit API stand-in (see README.md).
package org.bukkit;

public enum GameMode {
	CREATIVE, SURVIVAL
}
