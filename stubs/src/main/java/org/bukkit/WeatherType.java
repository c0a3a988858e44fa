// Bukkit API stand-in (see README.md).
package org.bukkit;

public enum WeatherType {
	CLEAR, DOWNFALL
}
