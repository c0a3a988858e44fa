package me.hydra.HydraPerms;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class Time implements Listener{
	
	private HydraPerms main;

	@EventHandler
	public boolean time(Player player){
	    if(player.isPlayerTimeRelative()) {
	        player.setPlayerTime(0, main.getConfig().getBoolean("Time.ForeverDay"));
	        return false;
	    }
	    else{
	        return false;
	    }
	}
}
