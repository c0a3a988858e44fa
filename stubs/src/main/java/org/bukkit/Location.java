// Bukkit API stand-in (see README.md).
package org.bukkit;

public class Location {
	private final World world;
	private final double x, y, z;

	public Location(World world, double x, double y, double z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	@Override
	public String toString() {
		// Bukkit's toString also shows world, pitch and yaw.
		return x + " " + y + " " + z;
	}
}
