package org.bukkit.event;

/**
 * Stand-in for the Bukkit API's listener type, not the real one.
 */
public interface Listener {
}
