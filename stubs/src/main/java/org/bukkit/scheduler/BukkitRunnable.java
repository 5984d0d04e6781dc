// Stand-in for Bukkit's base class of a scheduled task.
package org.bukkit.scheduler;

public abstract class BukkitRunnable implements Runnable {
}
