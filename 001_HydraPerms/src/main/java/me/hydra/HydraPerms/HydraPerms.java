package me.hydra.HydraPerms;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.permissions.PermissionAttachment;
import org.bukkit.plugin.java.JavaPlugin;

public class HydraPerms extends JavaPlugin implements Listener {

	public static HydraPerms plugin;
	public HashMap<UUID, PermissionAttachment> playerPermissions = new HashMap<>();
	private String hp = ChatColor.DARK_PURPLE + "[HydraPerms] ";
    private int key = 75435;
	private String cmd1 = "Hydraperms";
	private String cmd2 = "nick";
	private String cmd3 = "unnick";
	private String cmd4 = "heal";
	private String cmd5 = "i";
	private String cmd6 = "hide";
	private String cmd7 = "show";
	@SuppressWarnings("deprecation")
	@Override
	public void onEnable() {
		getLogger().info(hp + ChatColor.GREEN  + "HydraPerms Has Ben Activated.");
		plugin = this;
		config();
		getConfig().options().copyDefaults(true);
		saveConfig();
		versionChecker();
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onDisable() {
		getServer().getConsoleSender().sendMessage(hp + ChatColor.RED + "HydraPerms Has Ben Disabled.");
		playerPermissions.clear();
	}
	

	private void config() {
		getConfig().addDefault("Messages.NoPermission", "You Dont Have Permission For This!");
		getConfig().addDefault("Messages.NoPlayer", "This Command Is Only For Players!");
		getConfig().addDefault("Weather.ForeverSun", false);
		getConfig().addDefault("Time.ForeverDay", false);
		getConfig().options().copyDefaults(true);
		saveConfig();	
	}

	@EventHandler
	public void breakBlock(BlockBreakEvent e) {
		Player p = e.getPlayer();
		if (!p.hasPermission("HydraPerms.blockbreak")) {
			e.setCancelled(true);
			p.sendMessage(getConfig().getString("Messages.NoPermission"));
		}	
	}
	
	@EventHandler
	public void join(PlayerJoinEvent e) {
	 Player p = e.getPlayer();
	 setupPermissions(p);
	}
    
	@EventHandler
	public void leave(PlayerQuitEvent e) {
	Player p = e.getPlayer();
	playerPermissions.remove(p.getUniqueId());
	
	}
	
	public void setupPermissions(Player player) {
	PermissionAttachment attachment = player.addAttachment(this);
	playerPermissions.put(player.getUniqueId(), attachment);
	permissionsSetter(player.getUniqueId());
	}
	
	// Grants the player the permissions of every group listed under "Groups" in the config.
	private void permissionsSetter(UUID uuid) {
	PermissionAttachment attachment = playerPermissions.get(uuid);
	for(String groups: getConfig().getConfigurationSection("Groups").getKeys(false)) {
		for(String permissions:getConfig().getStringList("Groups." + groups + ".permissions")) {
		System.out.print(permissions);
		attachment.setPermission(permissions, true);
	}
	  
	}
  }
	private void versionChecker() {
    try {
      
    	String con2 = hp + ChatColor.GREEN + "You Have Lasted Version!";	
      HttpURLConnection con = (HttpURLConnection)new URL("https://api.spigotmc.org/legacy/update.php?resource=" + this.key).openConnection();
      con.setDoOutput(true);
      BufferedReader br = new BufferedReader(new InputStreamReader(con.getInputStream()));
      String version = br.readLine();
      if (!version.equals("1.2")) {
        String con1 = hp + ChatColor.RED + "New Version " + ChatColor.AQUA + version + ChatColor.RED + " Was Relased! Please Update!";
        getServer().getConsoleSender().sendMessage(con1);
      } else {
        getServer().getConsoleSender().sendMessage(con2);
      } 
    } catch (IOException e) {
      String con3 = hp + ChatColor.RED + "ERROR: Could not make connection to SpigotMC!";
      getServer().getConsoleSender().sendMessage(con3);
    } 
  }

	
	public boolean onCommand(CommandSender sender, Command cmd, String label,String [] args) {
	    Player p = sender instanceof Player ? (Player) sender : null;
		if(cmd.getName().equalsIgnoreCase(cmd1)) {
		if(args.length == 0) {
		sender.sendMessage(ChatColor.DARK_PURPLE + "§m----------§r§5[ " + ChatColor.AQUA + "Help For RTP" + ChatColor.DARK_PURPLE + " ]§m----------");
		sender.sendMessage(ChatColor.YELLOW + "/Hydraperms" + ChatColor.GRAY + "  -  Help For This Plugin.");	
		sender.sendMessage(ChatColor.YELLOW + "/nick <player>" + ChatColor.GRAY + "  -  Fake Nick.");
		sender.sendMessage(ChatColor.YELLOW + "/unnick" + ChatColor.GRAY + "  -  Remove Fake Nick.");
		sender.sendMessage(ChatColor.YELLOW + "/heal <player>" + ChatColor.GRAY + "  -  Heal youself or others.");
		sender.sendMessage(ChatColor.YELLOW + "/i <item>" + ChatColor.GRAY + "  -  give some items.");
		sender.sendMessage(ChatColor.YELLOW + "/hide" + ChatColor.GRAY + "  -  Vanish.");
		sender.sendMessage(ChatColor.YELLOW + "/show" + ChatColor.GRAY + "  -  Disable Vanish.");
		sender.sendMessage(ChatColor.DARK_PURPLE + "§m-----------§r§c[ " + ChatColor.AQUA + "Page: " + "1/1" + ChatColor.DARK_PURPLE + " ]§m-----------");   
		}
		if(args.length == 1) {
		sender.sendMessage(ChatColor.DARK_PURPLE + "§m----------§r§5[ " + ChatColor.AQUA + "Help For RTP" + ChatColor.DARK_PURPLE + " ]§m----------");
		sender.sendMessage(ChatColor.YELLOW + "/Hydraperms" + ChatColor.GRAY + "  -  Help For This Plugin.");	
		sender.sendMessage(ChatColor.YELLOW + "/nick <player>" + ChatColor.GRAY + "  -  Fake Nick.");
		sender.sendMessage(ChatColor.YELLOW + "/unnick" + ChatColor.GRAY + "  -  Remove Fake Nick.");
		sender.sendMessage(ChatColor.YELLOW + "/heal <player>" + ChatColor.GRAY + "  -  Heal youself or others.");
		sender.sendMessage(ChatColor.YELLOW + "/i <item>" + ChatColor.GRAY + "  -  give some items.");
		sender.sendMessage(ChatColor.YELLOW + "/hide" + ChatColor.GRAY + "  -  Vanish.");
		sender.sendMessage(ChatColor.YELLOW + "/show" + ChatColor.GRAY + "  -  Disable Vanish.");
		sender.sendMessage(ChatColor.DARK_PURPLE + "§m-----------§r§c[ " + ChatColor.AQUA + "Page: " + "1/1" + ChatColor.DARK_PURPLE + " ]§m-----------");   
		}
		}
		
		if(cmd.getName().equalsIgnoreCase(cmd2) && (sender instanceof Player)  && args.length == 1) {
		if(p.hasPermission("hydraperms.nick")) {
		((Player) sender).setDisplayName(args[0]);
		((Player) sender).setCustomName(args[0]);
		((Player) sender).setCustomNameVisible(true);
		sender.sendMessage(hp + ChatColor.AQUA + "Your Name Was Set To: " + ChatColor.DARK_PURPLE + args[0]);
		}else 
		sender.sendMessage(hp + ChatColor.RED + "You Dont Have Permissions Fot This!");
		}
		
		if(cmd.getName().equalsIgnoreCase(cmd3) && (sender instanceof Player)  && args.length == 0) {
        if(p.hasPermission("hydraperms.nick")) {
		((Player) sender).setDisplayName(sender.getName());
		((Player) sender).setCustomNameVisible(false);
		sender.sendMessage(hp + ChatColor.AQUA + "Your Name Was Set To Normal");
		}else 
		sender.sendMessage(hp + ChatColor.RED + "You Dont Have Permissions Fot This!");	
		}		
		
		if(cmd.getName().equalsIgnoreCase(cmd4) && (sender instanceof Player)) {
		 if(args.length == 0 && p.hasPermission("hydraperms.heal")) {
		((Player) sender).setHealth(20.0);
		sender.sendMessage(hp + ChatColor.AQUA + "You Have Been Healed");
		}
		 if(args.length == 1 && p.hasPermission("hydraperms.heal")) {
		Player p1 = Bukkit.getPlayer(args[0]);
		if(p1 != null) {
		p1.setHealth(20.0);
		p1.sendMessage(hp + ChatColor.AQUA + "You Have Been Healed");
		sender.sendMessage(hp + ChatColor.AQUA + "Successfully Healed " + ChatColor.DARK_PURPLE + args[0]);	
		}
		}
	}

	    if(cmd.getName().equalsIgnoreCase(cmd5) && (sender instanceof Player)) {
	    	if(args.length == 0) {
	    	sender.sendMessage(ChatColor.RED + "Not enough arguments!");
	    	return true;
	    	}
	    	if(p.hasPermission("hydraperms.give")) {
	    	Material item = Material.getMaterial(args[0].toUpperCase());
	    	if(item != null) {
	    	Inventory inv = ((Player) sender).getInventory();
	    	inv.addItem(new ItemStack(item, 1));
	    	return true;
	     	}else 
	    	sender.sendMessage(hp + ChatColor.DARK_PURPLE + args[0] + ChatColor.RED + " Is Not Valid Item!");
	    	return true;
        }
	    } 
	    if(cmd.getName().equalsIgnoreCase(cmd6) && (sender instanceof Player) && p.hasPermission("hydraperms.vanish")) {
	    	for(Player p1 : Bukkit.getOnlinePlayers()) {
	    	p1.hidePlayer(p);	    	
	    	}
	    }
	    	if(cmd.getName().equalsIgnoreCase(cmd7) && (sender instanceof Player) && p.hasPermission("hydraperms.vanish")) {
		    	for(Player p1 : Bukkit.getOnlinePlayers()) {
		    	p1.showPlayer(p);
		    	}
		    	return false;
	    	}
		return false;
	}
}
