// Stand-in for a Minecraft server (see README.md): an online player, whose state the console line info prints.
package standin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.WeatherType;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class StandInPlayer extends Sender implements Player {
	private final UUID uuid;
	private String displayName;
	private String customName;
	private boolean customNameVisible;
	private double health = 20;
	private GameMode gameMode = GameMode.SURVIVAL;
	private WeatherType weather;
	private long time;
	private boolean relative = true;
	private Location location;
	private Location home;
	private final List<ItemStack> items = new ArrayList<>();
	private final Set<Player> hidden = new HashSet<>();

	StandInPlayer(String name, World world) {
		super(name, false);
		uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
		displayName = name;
		location = new Location(world, 0, 64, 0);
	}

	@Override
	public void sendMessage(String message) {
		System.out.println("[" + getName() + "] " + message);
	}

	public PlayerInventory getInventory() {
		// Unlike Bukkit, stacks are never merged or limited by slots, so every item is kept and
		// the leftover map is always empty.
		return stacks -> {
			items.addAll(List.of(stacks));
			return new HashMap<>();
		};
	}

	public void setDisplayName(String name) {
		displayName = name;
	}

	public void setCustomName(String name) {
		customName = name;
	}

	public void setCustomNameVisible(boolean flag) {
		customNameVisible = flag;
	}

	public void setHealth(double health) {
		// Bukkit checks against the player's max health, which can change; this stub fixes the
		// upper bound at 20.
		if (health < 0 || health > 20) {
			throw new IllegalArgumentException("Health must be between 0 and 20");
		}
		this.health = health;
	}

	void damage(double amount) {
		setHealth(Math.max(0, health - amount));
	}

	public void hidePlayer(Player player) {
		if (player != this) {
			hidden.add(player);
		}
	}

	public void showPlayer(Player player) {
		hidden.remove(player);
	}

	public UUID getUniqueId() {
		return uuid;
	}

	public boolean isPlayerTimeRelative() {
		return relative;
	}

	public void setPlayerTime(long time, boolean relative) {
		this.time = time;
		this.relative = relative;
	}

	public void setGameMode(GameMode mode) {
		gameMode = mode;
	}

	public void setPlayerWeather(WeatherType type) {
		weather = type;
	}

	public Location getLocation() {
		return location;
	}

	public boolean teleport(Location location) {
		// Unlike Bukkit, no teleport event is fired and the move never fails.
		this.location = Objects.requireNonNull(location, "location");
		return true;
	}

	public Location getBedSpawnLocation() {
		return home;
	}

	public void setBedSpawnLocation(Location location) {
		home = location;
	}

	String info() {
		List<String> hiddenFrom = new ArrayList<>();
		for (Player other : Bukkit.getOnlinePlayers()) {
			if (((StandInPlayer) other).hidden.contains(this)) {
				hiddenFrom.add(other.getName());
			}
		}
		return getName() + ": display name " + displayName + ", custom name " + customName
				+ (customNameVisible ? " (shown)" : " (not shown)") + ", health " + health + ", " + gameMode + ", "
				+ (isOp() ? "operator" : "not operator") + ", weather " + weather + ", time " + time
				+ (relative ? " relative" : " fixed") + ", at " + location + ", home " + home + ", inventory " + items
				+ ", hidden from " + hiddenFrom;
	}
}
