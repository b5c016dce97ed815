package org.bukkit.scoreboard;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for a Bukkit scoreboard, not the real one: its teams by name.
 */
public class Scoreboard {
	private final Map<String, Team> teams = new LinkedHashMap<>();

	public Team registerNewTeam(String name) {
		Team team = new Team(this, name);
		teams.put(name, team);
		return team;
	}

	/**
	 * The team of that name, or null.
	 */
	public Team getTeam(String name) {
		return teams.get(name);
	}

	/**
	 * The team that holds the entry, or null.
	 */
	public Team getEntryTeam(String entry) {
		for(Team team : teams.values()) {
			if(team.hasEntry(entry)) {
				return team;
			}
		}
		return null;
	}
}
