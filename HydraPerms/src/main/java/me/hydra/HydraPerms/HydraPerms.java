/*
 * Bukkit plugin that, on enable, saves its config defaults, registers listeners and compares a
 * version string fetched over HTTP, then grants permissions and serves player commands. On join a
 * PermissionAttachment is made for the player, stored in playerPermissions by UUID and filled with
 * the permissions listed under every key of the Groups section; quit drops that entry. Block
 * breaks are cancelled for players lacking HydraPerms.blockbreak. onCommand answers help for any
 * sender and each other command only for players, gating some on operator status and others on
 * permission nodes.
 */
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
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.WeatherType;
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
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class HydraPerms extends JavaPlugin implements Listener {

	/**
	 * Null until onEnable runs; it is set before any listener is registered.
	 */
	public static HydraPerms plugin;

	/**
	 * One attachment per online player, keyed by UUID: added on join, removed on quit, emptied on
	 * disable.
	 */
	public HashMap<UUID, PermissionAttachment> playerPermissions = new HashMap<UUID, PermissionAttachment>();

	/**
	 * Ends in red, so a colour added right after it overrides that: hp + AQUA gives §5[HydraPerms]
	 * §c§b, and §b wins.
	 */
	private String hp = ChatColor.DARK_PURPLE + "[HydraPerms] " + ChatColor.RED;
	private String serverPrefix = ChatColor.GRAY + "[Server] ";

	private int resourceId = 75435;

	/**
	 * config() must add defaults before copyDefaults and saveConfig, so that missing keys get
	 * written, and before versionChecker reads Update.URL. The check runs inline, so enabling
	 * waits for the HTTP request.
	 */
	@Override
	public void onEnable() {
		getServer().getConsoleSender()
				.sendMessage(hp + ChatColor.GREEN + "HydraPerms Has Ben Activated.");

		plugin = this;

		PluginManager pm = Bukkit.getServer()
				.getPluginManager();
		pm.registerEvents(new Weather(), this);
		pm.registerEvents(new Time(), this);

		config();

		getConfig().options().copyDefaults(true);
		saveConfig();

		versionChecker();

		getServer().getPluginManager()
		.registerEvents(this, this);
	}

	@Override
	public void onDisable() {
		getServer().getConsoleSender()
				.sendMessage(hp + ChatColor.RED + "HydraPerms Has Ben Disabled.");

		playerPermissions.clear();
	}

	/**
	 * Defaults only: values already in config.yml win on reads, and the copyDefaults call in
	 * onEnable writes missing keys out.
	 */
	private void config() {
		getConfig().addDefault("Messages.NoPermission", "You Dont Have Permission For This!");
		getConfig().addDefault("Messages.NoPlayer", "This Command Is Only For Players!");

		getConfig().addDefault("Weather.ForeverSun", false);
		getConfig().addDefault("Time.ForeverDay", false);
		getConfig().addDefault("Update.URL", "https://api.spigotmc.org/legacy/update.php?resource=" + resourceId);
	}

	//Permission Events
	@EventHandler
	public void breakBlock(BlockBreakEvent event) { // Perm: HydraPerms.blockbreak
		Player player = event.getPlayer();

		if (!player.hasPermission("HydraPerms.blockbreak")) {
			event.setCancelled(true);

			player.sendMessage(serverPrefix + getConfig().getString("Messages.NoPermission"));
		}
	}

	@EventHandler
	public void join(PlayerJoinEvent event) {
		Player player = event.getPlayer();

		setupPermissions(player);
	}

	@EventHandler
	public void leave(PlayerQuitEvent event) {
		Player player = event.getPlayer();

		playerPermissions.remove(player.getUniqueId());
	}

	/**
	 * Makes a new attachment owned by this plugin and stores it before calling permissionsSetter,
	 * which fetches it by UUID; in the other order the lookup would find nothing.
	 */
	public void setupPermissions(Player player) {
		PermissionAttachment attachment = player.addAttachment(this);
		playerPermissions.put(player.getUniqueId(), attachment);

		permissionsSetter(player.getUniqueId());
	}

	// Grants every permission of every configured group
	private void permissionsSetter(UUID uuid) {
		// With Groups: {member: {permissions: [hydraperms.nick]}}, the loop yields member, then
		// hydraperms.nick, which is set true. A group without a permissions list adds nothing,
		// since getStringList then gives an empty list.
		PermissionAttachment attachment = playerPermissions.get(uuid);
		for (String group : getConfig().getConfigurationSection("Groups").getKeys(false)) {
			for (String permission : getConfig().getStringList("Groups." + group + ".permissions")) {
				// Prints each node to standard output with no separator between them.
				System.out.print(permission);
				attachment.setPermission(permission, true);
			}
		}

	}
	////////////////////////////////////////////////////////////////////


	private String outdatedMessage = hp + ChatColor.RED + "You Dont Have Lasted Version, Please Update!"; 
	private String latestMessage = hp + ChatColor.GREEN+ "You Have Lasted Version Of HydraPerms";
	private String noConnectionMessage = hp + ChatColor.RED + "ERROR: Could not make connection to SpigotMC!";

	/**
	 * Reads the first response line and compares it to 1.15 exactly; anything else, 1.16 included,
	 * prints outdatedMessage. A refused connection or a malformed Update.URL throws IOException
	 * and prints noConnectionMessage.
	 */
	private void versionChecker() {
		try {
			HttpURLConnection con = (HttpURLConnection) new URL(getConfig().getString("Update.URL")).openConnection();

			con.setDoOutput(true);

			String version = new BufferedReader(new InputStreamReader(con.getInputStream())).readLine();
			con.disconnect();

			if (!version.equals("1.15")) {
				getServer().getConsoleSender().sendMessage(outdatedMessage);
			}
			else {
				getServer().getConsoleSender().sendMessage(latestMessage);
			}
		} 
		catch (IOException e) {
			getServer().getConsoleSender().sendMessage(noConnectionMessage);
		}
	}


	//Commands
	private String cmdGive = "g";
	private String cmdDeop = "dop";
	private String cmdHelp = "HydraPerms";
	private String cmdCreative = "gmc";
	private String cmdSurvival = "gms";
	private String cmdSun = "sun"; 
	private String cmdSethome = "sethome";
	private String cmdHome = "home";
	private String cmdNick = "nick";
	private String cmdUnnick = "unnick";
	private String cmdHeal = "heal";
	private String cmdItem = "i";
	private String cmdHide = "hide";
	private String cmdShow = "show";


	/**
	 * Matches cmd.getName(), the registered name rather than the typed label, so aliases reach the
	 * same branch. Help comes before the player check, so the console gets it too; any other
	 * console command gets the NoPlayer message. Every exit returns true, and branches that do not
	 * return fall through to the final one.
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
	    Player p = sender instanceof Player ? (Player) sender : null;
		if (cmd.getName().equalsIgnoreCase(cmdHelp)) {

			//HELP
			sender.sendMessage(ChatColor.DARK_PURPLE + "§m----------§r§5[ " + ChatColor.AQUA + "Help For RTP" + ChatColor.DARK_PURPLE + " ]§m----------");
			sender.sendMessage(ChatColor.YELLOW + "/Hydraperms" + ChatColor.GRAY + "  -  Help For This Plugin.");	
			sender.sendMessage(ChatColor.YELLOW + "/nick <player>" + ChatColor.GRAY + "  -  Fake Nick.");
			sender.sendMessage(ChatColor.YELLOW + "/unnick" + ChatColor.GRAY + "  -  Remove Fake Nick.");
			sender.sendMessage(ChatColor.YELLOW + "/heal <player>" + ChatColor.GRAY + "  -  Heal youself or others.");
			sender.sendMessage(ChatColor.YELLOW + "/i <item>" + ChatColor.GRAY + "  -  give some items.");
			sender.sendMessage(ChatColor.YELLOW + "/hide" + ChatColor.GRAY + "  -  Vanish.");
			sender.sendMessage(ChatColor.YELLOW + "/show" + ChatColor.GRAY + "  -  Disable Vanish.");
			sender.sendMessage(ChatColor.YELLOW + "/dop  - " + ChatColor.WHITE + "Deop you.");
			sender.sendMessage(ChatColor.YELLOW + "/gmc  - " + ChatColor.WHITE + "Set To GamemMode Creative.");
			sender.sendMessage(ChatColor.YELLOW + "/gms  - " + ChatColor.WHITE + "Set To GamemMode Survival.");
			sender.sendMessage(ChatColor.YELLOW + "/g  - " + ChatColor.WHITE + "Give Itemes Usage: " + ChatColor.AQUA + "/g <Item>");
			sender.sendMessage(ChatColor.YELLOW + "/sun  - " + ChatColor.WHITE + "Clear Weather.");
			sender.sendMessage(ChatColor.YELLOW + "/sethome  - " + ChatColor.WHITE + "Set Your Home.");
			sender.sendMessage(ChatColor.YELLOW + "/home  - " + ChatColor.WHITE + "Teleport To Your Home.");
			sender.sendMessage(ChatColor.DARK_PURPLE + "§m-----------§r§c[ " + ChatColor.AQUA + "Page: " + "1/1" + ChatColor.DARK_PURPLE + " ]§m-----------");   

			return true;
		}

		if (sender instanceof Player) {

			// Needs HydraPerms.give. The first argument is upper-cased and matched to a Material
			// name, so /g diamond gives one DIAMOND and /g nothing gets the invalid-item reply;
			// later arguments are ignored.
			if (cmd.getName().equalsIgnoreCase(cmdGive)) { // Perm: HydraPerms.give
				if (!sender.hasPermission("HydraPerms.give")) {
					sender.sendMessage(hp + getConfig().getString("Messages.NoPermission"));
					return true;
				}

				if (args.length == 0) {
					sender.sendMessage(hp + ChatColor.RED + "Not enough arguments! Type /g <Item>");
					return true;
				}
				Material item = Material.getMaterial(args[0].toUpperCase());
				if (item != null) {
					Inventory inv = ((Player) sender).getInventory();
					inv.addItem(new ItemStack(item, 1));

					sender.sendMessage(hp + ChatColor.AQUA + "Gived " + ChatColor.LIGHT_PURPLE + item);
					return true;
				} else {
					sender.sendMessage(hp + ChatColor.LIGHT_PURPLE + args[0] + ChatColor.RED + " is not a valid item!");
					return true;
				}
			} 

			// Only ever removes the sender's own operator status; a non-operator gets a notice
			// rather than the NoPermission message.
			if (cmd.getName().equalsIgnoreCase(cmdDeop)) { // Perm: Op
				if (sender.isOp()) {
					sender.setOp(false);
					sender.sendMessage(hp + ChatColor.RED + "Deoped: " + ChatColor.LIGHT_PURPLE + sender.getName());
				} 
				else {
					sender.sendMessage(hp + ChatColor.RED + "But Player: " + ChatColor.LIGHT_PURPLE + sender.getName() + ChatColor.RED + " isnt Operator!");
				}
				return true;
			}

			// Operator status alone decides, here and in the four commands after this one;
			// permission nodes are not consulted.
			if (cmd.getName().equalsIgnoreCase(cmdCreative)) { // Perm: Op
				if (sender.isOp()) {
					((Player) sender).setGameMode(GameMode.CREATIVE);
					sender.sendMessage(hp + ChatColor.RED +  "You Have Now Creative");
				}
				else {
					sender.sendMessage(hp + getConfig().getString("Messages.NoPermission"));
				}
				return true;
			}

			if (cmd.getName().equalsIgnoreCase(cmdSurvival)) { // Perm: Op
				if (sender.isOp()) {
					((Player) sender).setGameMode(GameMode.SURVIVAL);
					sender.sendMessage(hp + ChatColor.RED +  "You Have Now Survival");
				}
				else {
					sender.sendMessage(hp + getConfig().getString("Messages.NoPermission"));
				}
				return true;
			}

			if (cmd.getName().equalsIgnoreCase(cmdSun)) { // Perm: Op
				if (sender.isOp()) {
					((Player) sender).setPlayerWeather(WeatherType.CLEAR);
					sender.sendMessage(hp + ChatColor.RED + "Cleared Weather");
				}
				else {
					sender.sendMessage(hp + getConfig().getString("Messages.NoPermission"));
				}
				return true;
			}

			// The home is stored as the player's bed spawn location, which /home reads back; no
			// reply is sent on success.
			if (cmd.getName().equalsIgnoreCase(cmdSethome)) { // Perm: Op
				if (!sender.isOp()) {
					sender.sendMessage(hp + getConfig().getString("Messages.NoPermission"));
					return true;
				}

				((Player) sender).setBedSpawnLocation(((Player) sender).getLocation());
				return true;
			}

			if (cmd.getName().equalsIgnoreCase(cmdHome)) { // Perm: Op
				if (!sender.isOp()) {
					sender.sendMessage(hp + getConfig().getString("Messages.NoPermission"));
					return true;
				}

				if (((Player) sender).getBedSpawnLocation() == null) {
					sender.sendMessage(hp + ChatColor.RED + "You Dont Have A Home!");
					return true;
				}

				((Player) sender).teleport(((Player) sender).getBedSpawnLocation());
				sender.sendMessage(ChatColor.AQUA + "Teleported To HOME");
				return true;
			}

		// Matches only with exactly one argument; /nick with none or several sends nothing and
		// ends at the final return. The name goes to the display name and to a visible custom
		// name.
		if(cmd.getName().equalsIgnoreCase(cmdNick) && (sender instanceof Player)  && args.length == 1) {
		if(p.hasPermission("hydraperms.nick")) {
		((Player) sender).setDisplayName(args[0]);
		((Player) sender).setCustomName(args[0]);
		((Player) sender).setCustomNameVisible(true);
		sender.sendMessage(hp + ChatColor.AQUA + "Your Name Was Set To: " + ChatColor.DARK_PURPLE + args[0]);
		}else 
		sender.sendMessage(hp + ChatColor.RED + "You Dont Have Permissions Fot This!");
		}
		
		// Matches only with no arguments. The display name goes back to the account name, while
		// the custom name is kept but hidden.
		if(cmd.getName().equalsIgnoreCase(cmdUnnick) && (sender instanceof Player)  && args.length == 0) {
        if(p.hasPermission("hydraperms.nick")) {
		((Player) sender).setDisplayName(sender.getName());
		((Player) sender).setCustomNameVisible(false);
		sender.sendMessage(hp + ChatColor.AQUA + "Your Name Was Set To Normal");
		}else 
		sender.sendMessage(hp + ChatColor.RED + "You Dont Have Permissions Fot This!");	
		}		
		
		// Health is set to 20.0 outright. No argument heals the sender and one heals that online
		// player; a missing permission, an unknown name or more arguments end silently.
		if(cmd.getName().equalsIgnoreCase(cmdHeal) && (sender instanceof Player)) {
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

	    // Same lookup as /g but with no reply on success. The argument count is checked before the
	    // permission, and that message lacks the hp prefix; without hydraperms.give nothing is
	    // sent.
	    if(cmd.getName().equalsIgnoreCase(cmdItem) && (sender instanceof Player)) {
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
	    // Hides the sender from every online player, the sender included; unlike /show, this
	    // branch does not return early.
	    if(cmd.getName().equalsIgnoreCase(cmdHide) && (sender instanceof Player) && p.hasPermission("hydraperms.vanish")) {
	    	for(Player p1 : Bukkit.getOnlinePlayers()) {
	    	p1.hidePlayer(p);	    	
	    	}
	    }
	    	if(cmd.getName().equalsIgnoreCase(cmdShow) && (sender instanceof Player) && p.hasPermission("hydraperms.vanish")) {
		    	for(Player p1 : Bukkit.getOnlinePlayers()) {
		    	p1.showPlayer(p);
		    	}
		    	return true;
	    	}
		} else {
			sender.sendMessage(hp + getConfig().getString("Messages.NoPlayer"));
			return true;
		}

		return true;
	}
}
