/*
 * A Bukkit plugin that shows a rank prefix for each player in the tab list and name tag, and in
 * chat. On enable it loads the config with defaults and builds one shared scoreboard with 21
 * teams, each taking its prefix from the config. Each join schedules setPrefix, which puts the
 * player in a team and resends the scoreboard. The chat handler checks the same permissions in the
 * same order and builds the chat format from that rank's settings. The config must be loaded
 * before the team prefixes are read.
 */
package de.priberex.pre.main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scoreboard.Scoreboard;

public class Main extends JavaPlugin implements Listener {
	
	/**
	 * The one scoreboard shared by every player. It is null until onEnable runs, and setPrefix
	 * depends on it.
	 */
	Scoreboard sb;
	/**
	 * Holds the instance set in onEnable, so getPlugin returns null before the plugin is enabled.
	 */
	private static Main plugin;
	
	@Override
	public void onEnable() {
		plugin = this;
		// Registers this class as its own listener, so onJoin and onPlayerChat receive events.
		getServer().getPluginManager().registerEvents(this, this);
		// Runs before the team prefixes are read below, so every Config key has a value (from the
		// file or a default) when getString is called.
		config();
		sb = Bukkit.getScoreboardManager().getNewScoreboard();
		// A fresh scoreboard has no teams, so each name can be registered once here. The two-digit
		// number in each name keeps the team names in rank order.
		sb.registerNewTeam("01owner");
		sb.registerNewTeam("02coowner");
		sb.registerNewTeam("03admin");
		sb.registerNewTeam("04dev");
		sb.registerNewTeam("05srmod");
		sb.registerNewTeam("06mod");
		sb.registerNewTeam("07sup");
		sb.registerNewTeam("08tsup");
		sb.registerNewTeam("09builder");
		sb.registerNewTeam("10friend");
		sb.registerNewTeam("11demon");
		sb.registerNewTeam("12god");
		sb.registerNewTeam("13angel");
		sb.registerNewTeam("14supreme");
		sb.registerNewTeam("15griefer");
		sb.registerNewTeam("16legend");
		sb.registerNewTeam("17elite");
		sb.registerNewTeam("18premium");
		sb.registerNewTeam("19vip+");
		sb.registerNewTeam("20vip");
		sb.registerNewTeam("21spieler");

		// Team prefixes are read only once, here, so a change in the config file takes effect only
		// on the next enable.
		sb.getTeam("01owner").setPrefix(getConfig().getString("Config.Owner"));
		sb.getTeam("02coowner").setPrefix(getConfig().getString("Config.CoOwner"));
		sb.getTeam("03admin").setPrefix(getConfig().getString("Config.Admin"));
		sb.getTeam("04dev").setPrefix(getConfig().getString("Config.Dev"));
		sb.getTeam("05srmod").setPrefix(getConfig().getString("Config.SrMod"));
		sb.getTeam("06mod").setPrefix(getConfig().getString("Config.Mod"));
		sb.getTeam("07sup").setPrefix(getConfig().getString("Config.Sup"));
		sb.getTeam("08tsup").setPrefix(getConfig().getString("Config.TSup"));
		sb.getTeam("09builder").setPrefix(getConfig().getString("Config.Builder"));
		sb.getTeam("10friend").setPrefix(getConfig().getString("Config.Friend"));
		sb.getTeam("11demon").setPrefix(getConfig().getString("Config.Demon"));
		sb.getTeam("12god").setPrefix(getConfig().getString("Config.God"));
		sb.getTeam("13angel").setPrefix(getConfig().getString("Config.Angel"));
		sb.getTeam("14supreme").setPrefix(getConfig().getString("Config.Supreme"));
		sb.getTeam("15griefer").setPrefix(getConfig().getString("Config.Griefer"));
		sb.getTeam("16legend").setPrefix(getConfig().getString("Config.Legend"));
		sb.getTeam("17elite").setPrefix(getConfig().getString("Config.Elite"));
		sb.getTeam("18premium").setPrefix(getConfig().getString("Config.Premium"));
		sb.getTeam("19vip+").setPrefix(getConfig().getString("Config.Vip+"));
		sb.getTeam("20vip").setPrefix(getConfig().getString("Config.Vip"));
		sb.getTeam("21spieler").setPrefix(getConfig().getString("Config.Player"));
	}
	
	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		// Assigns the team one tick after the join event, on the main thread that owns the scoreboard.
		new BukkitRunnable() {
			
			@Override
			public void run() {
				setPrefix(e.getPlayer());	
			}
		}.runTaskLater(this, 1);
	}
	
	/**
	 * Picks the player's rank by checking permissions from the highest rank down, and the first
	 * match wins. For example, a player with both Prefix.admin and Prefix.vip lands in 03admin.
	 * The same order is used in onPlayerChat, so the tab rank and the chat rank agree.
	 */
	public void setPrefix(Player p) {
		// Every branch below sets this value, so the empty string never reaches getTeam.
		String team = "";
		
		if(p.hasPermission("Prefix.owner")) {
			team = "01owner";
		} else if(p.hasPermission("Prefix.coowner")) {
			team = "02coowner";
		} else if(p.hasPermission("Prefix.admin")) {
			team = "03admin";
		} else if(p.hasPermission("Prefix.dev")) {
			team = "04dev";
		} else if(p.hasPermission("Prefix.srmod")) {
			team = "05srmod";
		} else if(p.hasPermission("Prefix.mod")) {
			team = "06mod";
		} else if(p.hasPermission("Prefix.sup")) {
			team = "07sup";
		} else if(p.hasPermission("Prefix.tsup")) {
			team = "08tsup";
		} else if(p.hasPermission("Prefix.builder")) {
			team = "09builder";
		} else if(p.hasPermission("Prefix.friend")) {
			team = "10friend";
		} else if(p.hasPermission("Prefix.demon")) {
			team = "11demon";
		} else if(p.hasPermission("Prefix.god")) {
			team = "12god";
		} else if(p.hasPermission("Prefix.angel")) {
			team = "13angel";
		} else if(p.hasPermission("Prefix.supreme")) {
			team = "14supreme";
		} else if(p.hasPermission("Prefix.griefer")) {
			team = "15griefer";
		} else if(p.hasPermission("Prefix.legend")) {
			team = "16legend";
		} else if(p.hasPermission("Prefix.elite")) {
			team = "17elite";
		} else if(p.hasPermission("Prefix.premium")) {
			team = "18premium";
		} else if(p.hasPermission("Prefix.vip+")) {
			team = "19vip+";
		} else if(p.hasPermission("Prefix.vip")) {
			team = "20vip";
		} else {
			// Players with none of the listed permissions get the plain player team.
			team = "21spieler";
		}
		
		// Adds the player to the chosen team on the shared scoreboard, so the team prefix shows
		// before their name in the tab list and above their head.
		sb.getTeam(team).addPlayer(p);
		// The display name gets the same prefix, so anything else that shows display names also
		// shows the rank. For example, for "Steve" as admin it becomes "§cAdmin§8 ×§c Steve".
		p.setDisplayName(sb.getTeam(team).getPrefix() + p.getName());
		// Sends the shared scoreboard to everyone online, including the player who just joined, so
		// all clients see the same team memberships.
		for(Player all : Bukkit.getOnlinePlayers()) {
			all.setScoreboard(sb);
		}
	}

	/**
	 * Gives other classes access to the running instance stored in onEnable.
	 */
	public static Main getPlugin() {
		return plugin;
	}
	
	/**
	 * Formats every chat message with the sender's rank prefix, their name, a per-rank separator
	 * and the message.
	 */
	@EventHandler
	public void onPlayerChat(AsyncPlayerChatEvent e) {
		Player p = e.getPlayer();
		// Only players with Chat.color get '&' codes turned into colors. For example, "&cHi"
		// becomes red "Hi"; without the permission, the '&' stays as plain text.
		String msg = p.hasPermission("Chat.color") ? ChatColor.translateAlternateColorCodes('&', e.getMessage()) : e.getMessage();
		// the message becomes part of the format string, so '%' must not reach it
		msg = msg.replaceAll("%", "Prozent");
		
		// The format is the rank prefix (Config.X), the name, the chat separator (Config.CSX) and
		// then the message itself. For example, owner "Steve" saying "hi" with the defaults gives
		// "§4Owner§8 ×§4 Steve §8»§4 hi". There are no %s placeholders, so the text is sent
		// exactly as built.
		if(p.hasPermission("Prefix.owner")) {
			e.setFormat(getConfig().getString("Config.Owner") + p.getName() + getConfig().getString("Config.CSOwner") + msg);
		} else if(p.hasPermission("Prefix.coowner")) {
			e.setFormat(getConfig().getString("Config.CoOwner") + p.getName() + getConfig().getString("Config.CSCoOwner") + msg);
		} else if(p.hasPermission("Prefix.admin")) {
			e.setFormat(getConfig().getString("Config.Admin") + p.getName() + getConfig().getString("Config.CSAdmin") + msg);
		} else if(p.hasPermission("Prefix.dev")) {
			e.setFormat(getConfig().getString("Config.Dev") + p.getName() + getConfig().getString("Config.CSDev") + msg);
		} else if(p.hasPermission("Prefix.srmod")) {
			e.setFormat(getConfig().getString("Config.SrMod") + p.getName() + getConfig().getString("Config.CSSrMod") + msg);
		} else if(p.hasPermission("Prefix.mod")) {
			e.setFormat(getConfig().getString("Config.Mod") + p.getName() + getConfig().getString("Config.CSMod") + msg);
		} else if(p.hasPermission("Prefix.sup")) {
			e.setFormat(getConfig().getString("Config.Sup") + p.getName() + getConfig().getString("Config.CSSup") + msg);
		} else if(p.hasPermission("Prefix.tsup")) {
			e.setFormat(getConfig().getString("Config.TSup") + p.getName() + getConfig().getString("Config.CSTSup") + msg);
		} else if(p.hasPermission("Prefix.builder")) {
			e.setFormat(getConfig().getString("Config.Builder") + p.getName() + getConfig().getString("Config.CSBuilder") + msg);
		} else if(p.hasPermission("Prefix.friend")) {
			e.setFormat(getConfig().getString("Config.Friend") + p.getName() + getConfig().getString("Config.CSFriend") + msg);
		} else if(p.hasPermission("Prefix.demon")) {
			e.setFormat(getConfig().getString("Config.Demon") + p.getName() + getConfig().getString("Config.CSDemon") + msg);
		} else if(p.hasPermission("Prefix.god")) {
			e.setFormat(getConfig().getString("Config.God") + p.getName() + getConfig().getString("Config.CSGod") + msg);
		} else if(p.hasPermission("Prefix.angel")) {
			e.setFormat(getConfig().getString("Config.Angel") + p.getName() + getConfig().getString("Config.CSAngel") + msg);
		} else if(p.hasPermission("Prefix.supreme")) {
			e.setFormat(getConfig().getString("Config.Supreme") + p.getName() + getConfig().getString("Config.CSSupreme") + msg);
		} else if(p.hasPermission("Prefix.griefer")) {
			e.setFormat(getConfig().getString("Config.Griefer") + p.getName() + getConfig().getString("Config.CSGriefer") + msg);
		} else if(p.hasPermission("Prefix.legend")) {
			e.setFormat(getConfig().getString("Config.Legend") + p.getName() + getConfig().getString("Config.CSLegend") + msg);
		} else if(p.hasPermission("Prefix.elite")) {
			e.setFormat(getConfig().getString("Config.Elite") + p.getName() + getConfig().getString("Config.CSElite") + msg);
		} else if(p.hasPermission("Prefix.premium")) {
			e.setFormat(getConfig().getString("Config.Premium") + p.getName() + getConfig().getString("Config.CSPremium") + msg);
		} else if(p.hasPermission("Prefix.vip+")) {
			e.setFormat(getConfig().getString("Config.Vip+") + p.getName() + getConfig().getString("Config.CSVip+") + msg);
		} else if(p.hasPermission("Prefix.vip")) {
			e.setFormat(getConfig().getString("Config.Vip") + p.getName() + getConfig().getString("Config.CSVip") + msg);
		} else {
			// The fallback for players without a rank permission uses the Player and CSPlayer
			// keys.
			e.setFormat(getConfig().getString("Config.Player") + p.getName() + getConfig().getString("Config.CSPlayer") + msg);
		}
	}
	
	
	/**
	 * Reloads the config from disk, registers a default for every key, writes any missing keys
	 * back to the file and saves it.
	 */
	public void config() {
		// Reads the file from disk first, so values already saved there take priority over the
		// defaults added below.
		reloadConfig();
		
		// The Info and InfoCS keys are only explanations for whoever edits the file. Nothing in
		// this class reads them.
		getConfig().addDefault("Config.Info", "This is changing the Tab/overhead Prefix!");
		getConfig().addDefault("Config.Owner", "§4Owner§8 ×§4 ");
		getConfig().addDefault("Config.CoOwner", "§4CoOwner§8 ×§4 ");
		getConfig().addDefault("Config.Admin", "§cAdmin§8 ×§c ");
		getConfig().addDefault("Config.Dev", "§bDev§8 ×§b ");
		getConfig().addDefault("Config.SrMod", "§cSrMod§8 ×§c ");
		getConfig().addDefault("Config.Mod", "§cMod§8 ×§c ");
		getConfig().addDefault("Config.Sup", "§3Sup§8 ×§3 ");
		getConfig().addDefault("Config.TSup", "§3TestSup§8 ×§3 ");
		getConfig().addDefault("Config.Builder", "§2Builder§8 ×§2 ");
		getConfig().addDefault("Config.Friend", "§aFriend§8 ×§a ");
		getConfig().addDefault("Config.Demon", "§4Demon§8 ×§4 ");
		getConfig().addDefault("Config.God", "§fGod§8 ×§f ");
		getConfig().addDefault("Config.Angel", "§fAngel§8 ×§f ");
		getConfig().addDefault("Config.Supreme", "§cSupreme§8 ×§c ");
		getConfig().addDefault("Config.Griefer", "§4Griefer§8 ×§4 ");
		getConfig().addDefault("Config.Legend", "§dLegend§8 ×§d ");
		getConfig().addDefault("Config.Elite", "§6Elite§8 ×§6 ");
		getConfig().addDefault("Config.Premium", "§6Premi§8 ×§6 ");
		getConfig().addDefault("Config.Vip+", "§eVip§a+§8 ×§e ");
		getConfig().addDefault("Config.Vip", "§eVip§8 ×§e ");
		// The plain player rank has only a color code and no label.
		getConfig().addDefault("Config.Player", "§7");
		getConfig().addDefault("Config.InfoCS", "This is changing the Chat Prefix!");
		// The CS keys are the separators placed between the name and the message in chat. Each one
		// ends with the color that the message text will use.
		getConfig().addDefault("Config.CSOwner", " §8»§4 ");
		getConfig().addDefault("Config.CSCoOwner", " §8»§4 ");
		getConfig().addDefault("Config.CSAdmin", " §8»§c ");
		getConfig().addDefault("Config.CSDev", " §8»§b ");
		getConfig().addDefault("Config.CSSrMod", " §8»§c ");
		getConfig().addDefault("Config.CSMod", " §8»§c ");
		getConfig().addDefault("Config.CSSup", " §8»§3 ");
		getConfig().addDefault("Config.CSTSup", " §8»§3 ");
		getConfig().addDefault("Config.CSBuilder", " §8»§2 ");
		getConfig().addDefault("Config.CSFriend", " §8»§a ");
		getConfig().addDefault("Config.CSDemon", " §8»§4 ");
		getConfig().addDefault("Config.CSGod", " §8»§f ");
		getConfig().addDefault("Config.CSAngel", " §8»§f ");
		getConfig().addDefault("Config.CSSupreme", " §8»§c ");
		getConfig().addDefault("Config.CSGriefer", " §8»§4 ");
		getConfig().addDefault("Config.CSLegend", " §8»§d ");
		getConfig().addDefault("Config.CSElite", " §8»§6 ");
		getConfig().addDefault("Config.CSPremium", " §8»§6 ");
		getConfig().addDefault("Config.CSVip+", " §8»§e ");
		getConfig().addDefault("Config.CSVip", " §8»§e ");
		getConfig().addDefault("Config.CSPlayer", " §8»§7 ");
		// Copies every default the file lacks into the live config, so saveConfig writes them out.
		// Keys already set in the file keep their values.
		getConfig().options().copyDefaults(true);
	// Saving after the defaults are copied ensures a new install gets a complete config file to
	// edit.
	saveConfig();
	}
}
