// Stand-in for the bundled usage statistics: sends nothing.
package me.SelneVo.Fly_And_Creative_Timer.Statistics;

import java.io.IOException;
import org.bukkit.plugin.java.JavaPlugin;

public class MetricsLite {
	public MetricsLite(JavaPlugin plugin) throws IOException {}

	public void start() {}
}
