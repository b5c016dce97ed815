package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;

/**
 * Stand-in for the Bukkit plug-in base class, not the real one: its server and config.yml in its
 * data folder.
 */
public abstract class JavaPlugin {
	private Server server;
	private File configFile;
	private FileConfiguration config;

	/**
	 * Hands the plug-in its server and data folder. The server calls it before onEnable.
	 */
	public final void init(Server server, File dataFolder) {
		this.server = server;
		configFile = new File(dataFolder, "config.yml");
	}

	public void onEnable() {
	}

	public Server getServer() {
		return server;
	}

	public FileConfiguration getConfig() {
		if(config == null) {
			reloadConfig();
		}
		return config;
	}

	/**
	 * Reads config.yml anew, when it exists.
	 */
	public void reloadConfig() {
		config = new FileConfiguration();
		try {
			config.load(configFile);
		} catch(IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * Writes config.yml, creating its folder.
	 */
	public void saveConfig() {
		try {
			getConfig().save(configFile);
		} catch(IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
