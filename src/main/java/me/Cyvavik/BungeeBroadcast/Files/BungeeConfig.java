/*
 * Loads the plugin's YAML settings from its data folder into the public config field, first
 * copying the bundled bungeeconfig.yml there when no file exists yet; the other classes read
 * settings through that field.
 */
package me.Cyvavik.BungeeBroadcast.Files;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import me.Cyvavik.BungeeBroadcast.Main.Main;

import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;

public class BungeeConfig {

	/**
	 * Taken from Main's static instance when this object is built, so Main must set its instance
	 * before creating it.
	 */
	private Main plugin = Main.getInstance();
	public Configuration config;
	
	public File loadResource(Plugin plugin, String resource) {
		File folder = plugin.getDataFolder();
		if (!folder.exists()) {
			folder.mkdir();
		}
		
		File resourceFile = new File(folder, resource);
		
		// Copies the bundled default config; fails silently if the file already exists
		try {
			InputStream in = this.plugin.getResourceAsStream("bungeeconfig.yml");
			Files.copy(in, resourceFile.toPath());
		} catch (Exception e) {}
		
		return resourceFile;
	}
	
	public void addConfig() {
		try {
			config = ConfigurationProvider.getProvider(YamlConfiguration.class).load(loadResource(plugin, "bungeeconfig.yml"));
		} catch (IOException e) {
			// After an IOException the field keeps its previous value, which is null if the first
			// load fails.
			e.printStackTrace();
		}
	}
	
}
