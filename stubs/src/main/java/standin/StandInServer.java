// Stand-in for a Minecraft server (see README.md): it loads one plugin jar, then reads console lines that let
// players join, type commands and cause events. It has one world with weather and no blocks: no game runs.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.weather.WeatherChangeEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager {
	private record Handler(Listener listener, Method method) {
	}

	private static class Console extends Sender implements ConsoleCommandSender {
		Console() {
			super("CONSOLE", true);
		}
	}

	private final Console console = new Console();
	private final Map<String, StandInPlayer> players = new LinkedHashMap<>();
	private final List<Handler> handlers = new ArrayList<>();
	private boolean storm;
	private boolean thunder;
	private final World world = new World() {
		public boolean hasStorm() {
			return storm;
		}

		public boolean isThundering() {
			return thunder;
		}
	};
	private JavaPlugin plugin;
	private Map<String, Map<String, Object>> commands;

	public static void main(String[] args) throws Exception {
		run(new File(args[0]), new BufferedReader(new InputStreamReader(System.in)));
	}

	@SuppressWarnings("unchecked")
	public static void run(File jar, BufferedReader in) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, StandInServer.class.getClassLoader());
		Map<String, Object> description;
		try (InputStream yml = loader.findResource("plugin.yml").openStream()) {
			description = new Yaml().load(yml);
		}
		StandInServer server = new StandInServer();
		Bukkit.setServer(server);
		server.commands = (Map<String, Map<String, Object>>) description.get("commands");
		System.out.println("Loading " + description.get("name") + " v" + description.get("version"));
		server.plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		server.plugin.init(server, new File("plugins", (String) description.get("name")));
		server.plugin.onEnable();
		for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) {
			try {
				server.handle(line.trim());
			} catch (RuntimeException e) {
				System.out.println("Error: " + e);
			}
		}
		server.plugin.onDisable();
	}

	private void handle(String line) {
		String[] words = line.split(" +");
		if (line.startsWith("/")) {
			command(console, line.substring(1));
			return;
		}
		if (words.length > 1 && words[1].startsWith("/")) {
			command(player(words[0]), line.substring(line.indexOf('/') + 1));
			return;
		}
		switch (words[0]) {
			case "join" -> {
				StandInPlayer player = new StandInPlayer(words[1], world);
				players.put(words[1].toLowerCase(), player);
				System.out.println(words[1] + " joined the game");
				callEvent(new PlayerJoinEvent(player));
			}
			case "quit" -> {
				callEvent(new PlayerQuitEvent(player(words[1])));
				players.remove(words[1].toLowerCase());
				System.out.println(words[1] + " left the game");
			}
			case "op" -> {
				player(words[1]).setOp(true);
				System.out.println("Made " + words[1] + " a server operator");
			}
			case "break" -> {
				BlockBreakEvent event = new BlockBreakEvent(player(words[1]));
				callEvent(event);
				System.out.println(event.isCancelled() ? "The break was cancelled" : "The block was broken");
			}
			case "weather" -> {
				WeatherChangeEvent event = new WeatherChangeEvent(world, !words[1].equals("clear"));
				callEvent(event);
				if (!event.isCancelled()) {
					storm = event.toWeatherState();
					thunder = words[1].equals("thunder");
				}
				System.out.println("The world's weather is " + (thunder ? "thunder" : storm ? "rain" : "clear"));
			}
			case "damage" -> player(words[1]).damage(Double.parseDouble(words[2]));
			case "tp" -> player(words[1]).teleport(new Location(world, Double.parseDouble(words[2]),
					Double.parseDouble(words[3]), Double.parseDouble(words[4])));
			case "info" -> System.out.println(player(words[1]).info());
			default -> System.out.println("Unknown console line: " + line);
		}
	}

	private StandInPlayer player(String name) {
		StandInPlayer player = players.get(name.toLowerCase());
		if (player == null) {
			throw new IllegalArgumentException(name + " is not online");
		}
		return player;
	}

	private void command(CommandSender sender, String text) {
		String[] words = text.split(" +");
		for (Map.Entry<String, Map<String, Object>> entry : commands.entrySet()) {
			// Only the command's own name from plugin.yml matches; aliases listed there are not
			// checked, unlike Bukkit.
			if (entry.getKey().equalsIgnoreCase(words[0])) {
				Command command = new Command(entry.getKey()) {
				};
				// No permission from plugin.yml is tested before onCommand, though Bukkit tests it
				// first.
				if (!plugin.onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length))) {
					sender.sendMessage(String.valueOf(entry.getValue().get("usage")).replace("<command>", words[0]));
				}
				return;
			}
		}
		sender.sendMessage("Unknown command");
	}

	private void callEvent(Event event) {
		// Handlers run in registration order, ignoring the priority and ignoreCancelled that
		// Bukkit's EventHandler honours.
		for (Handler handler : handlers) {
			if (handler.method().getParameterTypes()[0].isInstance(event)) {
				try {
					handler.method().invoke(handler.listener(), event);
				} catch (ReflectiveOperationException e) {
					System.out.println("Could not pass " + event.getClass().getSimpleName() + " to "
							+ handler.listener().getClass().getName() + ": " + e.getCause());
				}
			}
		}
	}

	public void registerEvents(Listener listener, Plugin plugin) {
		// Only methods declared on the listener's own class are scanned; Bukkit also takes
		// inherited public methods.
		for (Method method : listener.getClass().getDeclaredMethods()) {
			if (!method.isAnnotationPresent(EventHandler.class)) {
				continue;
			}
			if (method.getParameterCount() == 1 && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
				method.setAccessible(true);
				handlers.add(new Handler(listener, method));
			} else {
				System.out.println("Error: " + method + " is not a valid event handler and is not registered");
			}
		}
	}

	public ConsoleCommandSender getConsoleSender() {
		return console;
	}

	public PluginManager getPluginManager() {
		return this;
	}

	/**
	 * Matches only an exact name, ignoring case; Bukkit falls back to the closest online name that
	 * starts with the text.
	 */
	public Player getPlayer(String name) {
		return players.get(name.toLowerCase());
	}

	public Collection<? extends Player> getOnlinePlayers() {
		return List.copyOf(players.values());
	}
}
