/*
 * Loads the plug-in from target/classes into a temporary plugins folder, then checks three things.
 * First, that config.yml is written with its defaults and that an edited value survives a reload
 * and reaches a team prefix. Second, that joining players are placed in teams and renamed. Third,
 * how chat lines are built. Each test builds its own Server, which data and events pass through.
 */
package de.priberex.pre.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.File;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.yaml.snakeyaml.Yaml;

/**
 * Drives the plug-in through the stand-in server, loaded from target/classes as the server loads it.
 */
public class MainTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Each new Server registers itself as the static Bukkit server, so the one built for the
	 * running test replaces any earlier one.
	 */
	private final Server server = new Server();

	private Main enable() throws Exception {
		// The data folder is the plugins folder plus the plugin.yml name, which is why the tests
		// read Prefix/config.yml.
		return (Main) server.load(new File("target/classes"), folder.getRoot());
	}

	private Map<String, Map<String, Object>> readConfig(Path config) throws Exception {
		try(Reader in = Files.newBufferedReader(config, StandardCharsets.UTF_8)) {
			return new Yaml().load(in);
		}
	}

	@Test
	public void enableWritesDefaultsAndKeepsValuesInTheFile() throws Exception {
		Path config = folder.getRoot().toPath().resolve("Prefix/config.yml");
		enable();
		Map<String, Object> written = readConfig(config).get("Config");
		assertEquals(44, written.size());
		assertEquals("§4Owner§8 ×§4 ", written.get("Owner"));
		assertEquals(" §8»§7 ", written.get("CSPlayer"));

		// Leaves only Owner in the file, so the second enable must put back the 43 missing
		// defaults without overwriting Owner.
		Files.write(config, "Config:\n  Owner: 'Boss » '\n".getBytes(StandardCharsets.UTF_8));
		Main plugin = enable();
		assertSame(plugin, Main.getPlugin());
		Map<String, Object> kept = readConfig(config).get("Config");
		assertEquals("Boss » ", kept.get("Owner"));
		assertEquals(44, kept.size());
		assertEquals("Boss » ", plugin.sb.getTeam("01owner").getPrefix());
	}

	@Test
	public void joinPutsPlayersInTheTeamOfTheirFirstRank() throws Exception {
		Main plugin = enable();
		// Permissions are kept in a set, so the expected team cannot depend on the order they are
		// given here.
		Player ann = server.join("Ann", "Prefix.vip", "Prefix.admin");
		Player bob = server.join("Bob");
		assertEquals("03admin", plugin.sb.getEntryTeam("Ann").getName());
		assertEquals("§cAdmin§8 ×§c Ann", ann.getDisplayName());
		assertEquals("21spieler", plugin.sb.getEntryTeam("Bob").getName());
		assertEquals("§7Bob", bob.getDisplayName());
		assertSame(plugin.sb, ann.getScoreboard());
		assertSame(plugin.sb, bob.getScoreboard());
	}

	@Test
	public void chatLineTakesTheRankAndColoursOnlyForChatColor() throws Exception {
		enable();
		server.join("Alex", "Prefix.owner", "Chat.color");
		server.join("Sam");
		// The shown line is String.format(event format, display name, message); the second case
		// shows '&a' turned into a colour code and '%' arriving as "Prozent".
		assertEquals("§4Owner§8 ×§4 Alex §8»§4 hi", server.chat("Alex", "hi"));
		assertEquals("§4Owner§8 ×§4 Alex §8»§4 §ahi 50Prozent", server.chat("Alex", "&ahi 50%"));
		assertEquals("§7Sam §8»§7 &ahi", server.chat("Sam", "&ahi"));
	}
}
