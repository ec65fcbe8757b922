/*
 * Plugin entry point: on enable it stores itself as the shared static instance, loads the
 * configuration, registers the command and join listener, then starts the repeating broadcasts.
 */
package me.Cyvavik.BungeeBroadcast.Main;

import me.Cyvavik.BungeeBroadcast.Commands.CommandClass;
import me.Cyvavik.BungeeBroadcast.Files.BungeeConfig;
import me.Cyvavik.BungeeBroadcast.Listeners.JoinListener;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.plugin.Plugin;

public class Main extends Plugin {

	private static Main instance;
	private BungeeConfig config;
	
	public void onEnable() {
		init();
		startMessage();
	}

	public void onDisable() {
		closeMessage();
	}

	private void init() {
		// Must come first, because BungeeConfig and Startup read Main.getInstance() and would get
		// null otherwise.
		setInstance(this);
		config = new BungeeConfig();
		config.addConfig();
		
		ProxyServer.getInstance().getPluginManager().registerCommand(this, new CommandClass());
		getProxy().getPluginManager().registerListener(this, new JoinListener());
		
		// Startup.load reads the config, so it has to run after addConfig.
		Startup.load();
	}

	private void startMessage() {
		getLogger().info(ChatColor.translateAlternateColorCodes('&', "&aBungeeBroadcast started!"));
	}

	private void closeMessage() {
		getLogger().info(ChatColor.translateAlternateColorCodes('&', "&cBungeeBroadcast closed!"));
	}

	public static Main getInstance() {
		return instance;
	}

	public static void setInstance(Main instance) {
		Main.instance = instance;
	}

	/**
	 * Returns the wrapper; callers reach settings through its public config field.
	 */
	public BungeeConfig getConfig() {
		return config;
	}
}
