/*
 * Reloads the configuration by having Main's BungeeConfig read the file again.
 */
package me.Cyvavik.BungeeBroadcast.Main;

public class Utils {

	public static void reload() {
		Main.getInstance().getConfig().addConfig();
	}
}
