package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for the Bukkit task base class, not the real one.
 */
public abstract class BukkitRunnable implements Runnable {
	/**
	 * Has the plug-in's server run this task on its main thread after the ticks of 50 ms.
	 */
	public void runTaskLater(JavaPlugin plugin, long delay) {
		plugin.getServer().runTaskLater(this, delay);
	}
}
