// Stand-in for CraftBukkit's console sender: messages go to the server log; it may do everything.
package org.bukkit.craftbukkit.v1_16_R3.command;

import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.bukkit.command.ConsoleCommandSender;

public class CraftConsoleCommandSender implements ConsoleCommandSender {

	private final Server server;

	public CraftConsoleCommandSender(Server server) {
		this.server = server;
	}

	@Override
	public void sendMessage(String message) {
		this.server.getLogger().info(ChatColor.stripColor(message));
	}

	@Override
	public String getName() {
		return "CONSOLE";
	}

	@Override
	public boolean hasPermission(String name) {
		return true;
	}

	@Override
	public boolean isOp() {
		return true;
	}
}
