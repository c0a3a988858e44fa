/*
 * On player join, a player whose clock follows the world has it reset to time 0, and the clock
 * stays fixed there when the config's Time.ForeverDay is true.
 */
package me.hydra.HydraPerms;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class Time implements Listener{
	
	/**
	 * Read from the static plugin field once, when this listener is built, so that field must be
	 * set before then.
	 */
	private HydraPerms main = HydraPerms.plugin;

	@EventHandler
	public boolean time(PlayerJoinEvent e){
	    Player player = e.getPlayer();
	    if(player.isPlayerTimeRelative()) {
	        // The second argument means "relative", so negating ForeverDay stops the clock at 0
	        // when it is true.
	        player.setPlayerTime(0, !main.getConfig().getBoolean("Time.ForeverDay"));
	        return false;
	    }
	    else{
	        return false;
	    }
	}
}
