// Stand-in for Bukkit's plugin base class.
package org.bukkit.plugin.java;

import java.io.*;
import java.nio.file.Files;
import java.util.*;
import org.bukkit.command.*;
import org.bukkit.configuration.file.FileConfiguration;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin implements CommandExecutor {
	private final File file = new File(getClass().getProtectionDomain().getCodeSource().getLocation().getPath());
	private final Map<?, ?> description = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
	private final Map<String, Command> commands = new HashMap<>();
	private FileConfiguration config;

	public void onEnable() {}

	public String getName() { return (String) description.get("name"); }

	public File getFile() { return file; }

	public File getDataFolder() { return new File("plugins", getName()); }

	public Command getCommand(String name) {
		if (!((Map<?, ?>) description.get("commands")).containsKey(name)) return null;
		// Only names listed under commands in plugin.yml are found; Bukkit's getCommand also
		// resolves aliases.
		return commands.computeIfAbsent(name, n -> new Command(n, this));
	}

	public FileConfiguration getConfig() {
		if (config == null) try {
			File saved = new File(getDataFolder(), "config.yml");
			config = new FileConfiguration(saved.exists() ? new Yaml().load(Files.readString(saved.toPath())) : null,
					new Yaml().load(getClass().getResourceAsStream("/config.yml")));
		} catch (IOException e) {
			// Bukkit logs a config load failure instead of throwing.
			throw new UncheckedIOException(e);
		}
		return config;
	}

	public void saveDefaultConfig() {
		File saved = new File(getDataFolder(), "config.yml");
		if (!saved.exists()) try {
			saved.getParentFile().mkdirs();
			Files.copy(getClass().getResourceAsStream("/config.yml"), saved.toPath());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
