// Stand-in for a Minecraft server (see README.md): a command sender, which prints what it receives.
// A value that one of its permission attachments set wins; else an operator has every permission.
package standin;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.CommandSender;
import org.bukkit.permissions.PermissionAttachment;
import org.bukkit.plugin.Plugin;

public class Sender implements CommandSender {
	private final String name;
	private boolean op;
	private final List<PermissionAttachment> attachments = new ArrayList<>();

	Sender(String name, boolean op) {
		this.name = name;
		this.op = op;
	}

	public void sendMessage(String message) {
		System.out.println(message);
	}

	public String getName() {
		return name;
	}

	public boolean hasPermission(String name) {
		for (PermissionAttachment attachment : attachments) {
			Boolean value = attachment.getPermissions().get(name.toLowerCase());
			if (value != null) {
				return value;
			}
		}
		return op;
	}

	public boolean isOp() {
		return op;
	}

	public void setOp(boolean value) {
		op = value;
	}

	public PermissionAttachment addAttachment(Plugin plugin) {
		PermissionAttachment attachment = new PermissionAttachment();
		attachments.add(attachment);
		return attachment;
	}
}
