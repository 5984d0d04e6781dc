// Stand-in for Bukkit's YAML configuration: the saved file's values over the jar's.
package org.bukkit.configuration.file;

import java.util.Map;

public class FileConfiguration {
	private final Object[] roots;

	public FileConfiguration(Object... roots) { this.roots = roots; }

	public FileConfiguration options() { return this; }

	public FileConfiguration copyDefaults(boolean value) { return this; }

	public String getString(String path) {
		for (Object node : roots) {
			for (String key : path.split("\\.")) node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
			if (node != null) return node.toString();
		}
		return null;
	}
}
