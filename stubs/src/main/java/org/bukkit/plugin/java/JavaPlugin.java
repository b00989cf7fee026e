// stand-in: the base of a plugin; the server sets its server and data folder before the plugin's own fields
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.logging.Logger;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public class JavaPlugin implements Plugin {
	// set by the server just before it creates a plugin
	public static Server nextServer;
	public static File nextDataFolder;

	final Server server = nextServer;
	final File dataFolder = nextDataFolder;
	final Logger logger = Logger.getLogger(dataFolder.getName());
	FileConfiguration loaded;

	public Server getServer() { return server; }
	public File getDataFolder() { return dataFolder; }
	public Logger getLogger() { return logger; }

	public void onEnable() {
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}

	// the data folder's config.yml, read once
	public FileConfiguration getConfig() {
		if (loaded == null)
			loaded = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
		return loaded;
	}

	// copies the bundled config.yml into the data folder when none is there
	public void saveDefaultConfig() {
		File file = new File(dataFolder, "config.yml");
		if (file.exists())
			return;
		dataFolder.mkdirs();
		try (InputStream bundled = getClass().getClassLoader().getResourceAsStream("config.yml")) {
			Files.copy(bundled, file.toPath());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
