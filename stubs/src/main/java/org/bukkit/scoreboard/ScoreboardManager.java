package org.bukkit.scoreboard;

/**
 * Stand-in for the Bukkit scoreboard manager, not the real one.
 */
public class ScoreboardManager {
	public Scoreboard getNewScoreboard() {
		return new Scoreboard();
	}
}
