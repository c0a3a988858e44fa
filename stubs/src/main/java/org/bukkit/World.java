// Bukkit API stand-in (see README.md).
package org.bukkit;

public interface World {
	boolean hasStorm();

	boolean isThundering();
}
