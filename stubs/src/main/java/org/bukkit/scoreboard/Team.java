package org.bukkit.scoreboard;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.entity.Player;

/**
 * Stand-in for a Bukkit team, not the real one: a name, a prefix and the names it holds.
 */
public class Team {
	private final Scoreboard board;
	private final String name;
	private final Set<String> entries = new HashSet<>();
	private String prefix = "";

	Team(Scoreboard board, String name) {
		this.board = board;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String getPrefix() {
		return prefix;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public boolean hasEntry(String entry) {
		return entries.contains(entry);
	}

	/**
	 * Puts the player's name in this team and takes it out of any other team of the board.
	 */
	public void addPlayer(Player player) {
		Team old = board.getEntryTeam(player.getName());
		if(old != null) {
			old.entries.remove(player.getName());
		}
		entries.add(player.getName());
	}
}
