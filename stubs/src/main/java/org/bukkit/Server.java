// Stand-in for the host server: loads plugins/, runs tasks at 20 ticks a second, reads the console.
package org.bukkit;

import java.io.*;
import java.lang.reflect.Method;
import java.net.*;
import java.util.*;
import java.util.concurrent.LinkedBlockingQueue;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Bukkit's Server is an interface, with event registration on PluginManager and task scheduling on
 * BukkitScheduler; here one class does all three.
 */
public class Server {
	private final List<JavaPlugin> plugins = new ArrayList<>();
	private final Map<String, Player> players = new HashMap<>();
	private final Map<Method, Listener> handlers = new HashMap<>();
	private final Map<Runnable, Long> tasks = new LinkedHashMap<>();
	private final List<Runnable> ids = new ArrayList<>();
	private final Player console = new Player("CONSOLE");
	private long ticks;

	public Server() {
		Bukkit.server = this;
		console.op = true;
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server();
		for (File jar : new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"))) server.load(jar);
		LinkedBlockingQueue<String> lines = new LinkedBlockingQueue<>();
		Thread reader = new Thread(() -> new BufferedReader(new InputStreamReader(System.in)).lines().forEach(lines::add));
		reader.start();
		while (reader.isAlive() || !lines.isEmpty() || !server.tasks.isEmpty()) {
			for (String line; (line = lines.poll()) != null;) server.line(line);
			server.tick();
			Thread.sleep(50);
		}
	}

	public void load(File jar) throws Exception {
		ClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
		Map<?, ?> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getConstructor().newInstance();
		plugins.add(plugin);
		plugin.onEnable();
	}

	public void line(String line) throws Exception {
		String[] words = line.trim().split(" +");
		Player player = words.length > 1 ? players.get(words[1]) : null;
		if (words[0].equals("join") && words.length == 2) {
			fire(new PlayerJoinEvent(players.computeIfAbsent(words[1], Player::new)));
		} else if (words[0].equals("fall") && player != null) {
			EntityDamageEvent event = new EntityDamageEvent(player, EntityDamageEvent.DamageCause.FALL);
			fire(event);
			System.out.println(event.isCancelled() ? "Fall damage cancelled" : "Fall damage taken");
		} else if (words[0].equals("op") && player != null) {
			player.op = true;
		} else if (words[0].equals("as") && player != null && words.length > 2) {
			command(player, Arrays.copyOfRange(words, 2, words.length));
		} else {
			command(console, words);
		}
	}

	private void command(Player sender, String[] words) {
		for (JavaPlugin plugin : plugins) {
			Command command = plugin.getCommand(words[0]);
			if (command == null) continue;
			try {
				// The return value is dropped, so a false result sends no usage text, unlike
				// Bukkit.
				command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
			} catch (RuntimeException e) {
				sender.sendMessage("An internal error occurred while attempting to perform this command");
			}
			return;
		}
		sender.sendMessage("Unknown command");
	}

	public void tick() {
		ticks++;
		for (Runnable task : new ArrayList<>(tasks.keySet())) {
			if (tasks.get(task) <= ticks) {
				tasks.remove(task);
				task.run();
			}
		}
	}

	public Player getPlayer(String name) { return players.get(name); }

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class)) handlers.put(method, listener);
		}
	}

	public void fire(Object event) throws Exception {
		for (Method method : handlers.keySet()) {
			// Handlers run in hash-map order, with no priority or ignoreCancelled handling, unlike
			// Bukkit's ordered dispatch.
			if (method.getParameterTypes()[0].isInstance(event)) method.invoke(handlers.get(method), event);
		}
	}

	public int scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
		tasks.put(task, ticks + delay);
		ids.add(task);
		return ids.size();
	}

	public void cancelTask(int id) { tasks.remove(ids.get(id - 1)); }
}
