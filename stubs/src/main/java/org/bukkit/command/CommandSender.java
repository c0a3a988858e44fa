// Bukkit API stand-in (see README.md).
package org.bukkit.command;

import org.bukkit.permissions.PermissionAttachment;
import org.bukkit.plugin.Plugin;

public interface CommandSender {
	void sendMessage(String message);

	String getName();

	/**
	 * Bukkit's CommandSender gets these permission methods through Permissible instead.
	 */
	boolean hasPermission(String name);

	boolean isOp();

	void setOp(boolean value);

	PermissionAttachment addAttachment(Plugin plugin);
}
