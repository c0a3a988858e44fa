/*
 * Keeps the sky clear by cancelling rain starts while the config flag Weather.ForeverSun is true.
 */
package me.hydra.HydraPerms;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.weather.WeatherChangeEvent;

public class Weather implements Listener {
	private HydraPerms main = HydraPerms.plugin;
	
	@EventHandler
	public void weather(WeatherChangeEvent e) {
		if(e.toWeatherState()) {
			// The flag is read on each rain start, and changes back to clear weather are never
			// cancelled.
			e.setCancelled(main.getConfig().getBoolean("Weather.ForeverSun"));
		}
	}
}
