package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.ScoreboardManager;
import org.bukkit.scoreboard.Team;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for a Minecraft server, not a real one: it loads a plug-in by its plugin.yml, fires the
 * join and chat events, runs scheduled tasks and takes commands from a console.
 */
public class Server {
	private final PluginManager pluginManager = new PluginManager();
	private final ScoreboardManager scoreboardManager = new ScoreboardManager();
	private final List<Player> players = new CopyOnWriteArrayList<>();
	private final Queue<Future<?>> tasks = new ConcurrentLinkedQueue<>();
	private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor(task -> {
		Thread thread = new Thread(task);
		thread.setDaemon(true);
		return thread;
	});

	public Server() {
		Bukkit.setServer(this);
	}

	/**
	 * Loads the main class named in the plugin.yml of the jar or classes folder, hands it this server
	 * and its data folder in pluginsFolder, and enables it.
	 */
	public JavaPlugin load(File jar, File pluginsFolder) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
		Map<String, Object> description;
		try(InputStream in = loader.findResource("plugin.yml").openStream()) {
			description = new Yaml().load(in);
		}
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, new File(pluginsFolder, (String) description.get("name")));
		plugin.onEnable();
		System.out.println("Enabled " + description.get("name") + " " + description.get("version"));
		return plugin;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public ScoreboardManager getScoreboardManager() {
		return scoreboardManager;
	}

	public Collection<Player> getOnlinePlayers() {
		return Collections.unmodifiableList(players);
	}

	/**
	 * Runs the task after the ticks of 50 ms on the one task thread, which stands for the main thread.
	 */
	public void runTaskLater(Runnable task, long delay) {
		tasks.add(scheduler.schedule(task, delay * 50, TimeUnit.MILLISECONDS));
	}

	/**
	 * Waits until every scheduled task, and each that those schedule, has run.
	 */
	public void waitForTasks() throws InterruptedException, ExecutionException {
		for(Future<?> task = tasks.poll(); task != null; task = tasks.poll()) {
			task.get();
		}
	}

	/**
	 * Brings a player with those permissions online, fires PlayerJoinEvent and waits for the tasks.
	 */
	public Player join(String name, String... permissions) throws InterruptedException, ExecutionException {
		Player player = new Player(name, permissions);
		players.add(player);
		pluginManager.callEvent(new PlayerJoinEvent(player));
		waitForTasks();
		return player;
	}

	/**
	 * Fires AsyncPlayerChatEvent and gives the line as the server shows it, or null when no player
	 * of that name is online.
	 */
	public String chat(String name, String message) {
		for(Player player : players) {
			if(player.getName().equals(name)) {
				AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, message);
				pluginManager.callEvent(event);
				return String.format(event.getFormat(), player.getDisplayName(), event.getMessage());
			}
		}
		return null;
	}

	/**
	 * Loads the plug-in jar given first into plugins/, then reads console commands until the input
	 * ends.
	 */
	public static void main(String[] args) throws Exception {
		System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
		Server server = new Server();
		server.load(new File(args[0]), new File("plugins"));
		BufferedReader console = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for(String line = console.readLine(); line != null; line = console.readLine()) {
			String[] words = line.trim().split(" +");
			if(words[0].equals("join") && words.length > 1) {
				server.join(words[1], Arrays.copyOfRange(words, 2, words.length));
			} else if(words[0].equals("chat") && words.length > 2) {
				String shown = server.chat(words[1], line.trim().split(" +", 3)[2]);
				System.out.println(shown == null ? "No such player: " + words[1] : shown);
			} else if(words[0].equals("list")) {
				for(Player player : server.players) {
					Team team = player.getScoreboard() == null ? null : player.getScoreboard().getEntryTeam(player.getName());
					System.out.println(player.getDisplayName() + " " + (team == null ? "-" : team.getName()));
				}
			} else if(!line.isBlank()) {
				System.out.println("Commands: join NAME [PERMISSION ...], chat NAME MESSAGE, list");
			}
		}
		server.scheduler.shutdown();
	}
}
