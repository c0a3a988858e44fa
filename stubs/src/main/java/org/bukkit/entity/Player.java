// Bukkit API stand-in (see README.md).
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.WeatherType;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

/**
 * Bukkit's Player also extends HumanEntity and other interfaces, which declare many of these
 * methods.
 */
public interface Player extends CommandSender {
	PlayerInventory getInventory();

	void setDisplayName(String name);

	void setCustomName(String name);

	void setCustomNameVisible(boolean flag);

	void setHealth(double health);

	void hidePlayer(Player player);

	void showPlayer(Player player);

	UUID getUniqueId();

	boolean isPlayerTimeRelative();

	void setPlayerTime(long time, boolean relative);

	void setGameMode(GameMode mode);

	void setPlayerWeather(WeatherType type);

	Location getLocation();

	boolean teleport(Location location);

	Location getBedSpawnLocation();

	void setBedSpawnLocation(Location location);
}
