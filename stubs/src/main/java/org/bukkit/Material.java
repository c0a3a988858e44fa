// Bukkit API stand-in (see README.md).
package org.bukkit;

public enum Material {
	/**
	 * Only these ten exist, so other real material names give null here.
	 */
	AIR, STONE, DIRT, COBBLESTONE, OAK_LOG, DIAMOND, IRON_INGOT, GOLD_INGOT, BREAD, TORCH;

	public static Material getMaterial(String name) {
		for (Material material : values()) {
			if (material.name().equals(name)) {
				return material;
			}
		}
		return null;
	}
}
