// Stand-in for a Bukkit player; tests read its public fields.
package org.bukkit.entity;

import java.util.*;
import org.bukkit.GameMode;
import org.bukkit.command.CommandSender;

public class Player implements Entity, CommandSender {
	public final String name;
	public final List<String> messages = new ArrayList<>();
	public boolean op, allowFlight, flying;
	public GameMode gameMode = GameMode.SURVIVAL;

	public Player(String name) { this.name = name; }

	public String getName() { return name; }

	public void sendMessage(String message) {
		messages.add(message);
		System.out.println("[" + name + "] " + message);
	}

	/**
	 * Any permission is granted exactly when op is set; Bukkit also applies permission defaults.
	 */
	public boolean hasPermission(String permission) { return op; }

	public void setAllowFlight(boolean flight) { allowFlight = flight; flying &= flight; }

	public void setFlying(boolean value) { flying = value; }

	public void setGameMode(GameMode mode) { gameMode = mode; }
}
