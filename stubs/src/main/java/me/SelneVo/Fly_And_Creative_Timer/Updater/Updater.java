// Stand-in for the bundled update checker: checks nothing.
package me.SelneVo.Fly_And_Creative_Timer.Updater;

import java.io.File;
import org.bukkit.plugin.java.JavaPlugin;

public class Updater {
	public enum UpdateType { DEFAULT }

	public Updater(JavaPlugin plugin, int id, File file, UpdateType type, boolean announce) {}
}
