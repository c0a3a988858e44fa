// Bukkit API stand-in (see README.md).
package org.bukkit.event.weather;

import org.bukkit.World;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

/**
 * Bukkit's version extends WorldEvent and keeps a HandlerList, and this stub has neither.
 */
public class WeatherChangeEvent extends Event implements Cancellable {
	private final World world;
	private final boolean to;
	private boolean cancel;

	public WeatherChangeEvent(World world, boolean to) {
		this.world = world;
		this.to = to;
	}

	public World getWorld() {
		return world;
	}

	public boolean toWeatherState() {
		return to;
	}

	public boolean isCancelled() {
		return cancel;
	}

	public void setCancelled(boolean cancel) {
		this.cancel = cancel;
	}
}
