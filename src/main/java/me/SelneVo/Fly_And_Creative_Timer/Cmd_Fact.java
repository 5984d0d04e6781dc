/*
 * Answers the fact command by sending the sender the plugin's name followed by the
 * Main.Plugin_Creator text, and always reports the command as handled.
 */
package me.SelneVo.Fly_And_Creative_Timer;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

/**
 * Executor of /fact: names the plugin and its creator.
 */
public class Cmd_Fact implements CommandExecutor {
	private final Main plugin;

	public Cmd_Fact(Main plugin) {
		this.plugin = plugin;
	}

	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		sender.sendMessage(plugin.getName() + " was made by " + Main.Plugin_Creator);
		return true;
	}
}
