/*
 * Cycles through numbered repeating broadcasts: each repeating.broadcastN section holds message1,
 * message2 and so on plus a repeattime in seconds, and each section gets its own self-rescheduling
 * task that sends the next message in turn, wrapping back to message1.
 */
package me.Cyvavik.BungeeBroadcast.Main;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.TextComponent;

public class Startup {

	public static void load() {
		Integer i = 1;
		
		// Sections are scanned from broadcast1 until one lacks message1, and each section found
		// sends its first message at once.
		while (Main.getInstance().getConfig().config.getString("repeating.broadcast" + i + ".message1") != null && Main.getInstance().getConfig().config.getString("repeating.broadcast" + i + ".message1") != "") {
			loop("repeating.broadcast" + i);
			i++;
		}
	}
	
	// Index of the message last sent for each repeating broadcast
	private static HashMap<String, Integer> tokenLoop = new HashMap<String, Integer>();
	
	private static void loop(final String token) {
		
		// With message1 and message2 set, successive calls send 1, 2, 1, 2: when the next index
		// has no message, the index resets to 1.
		if (tokenLoop.get(token) == null) {
			tokenLoop.put(token, 1);
		} else if (Main.getInstance().getConfig().config.getString(token + ".message" + (tokenLoop.get(token) + 1)) != null && Main.getInstance().getConfig().config.getString(token + ".message" + (tokenLoop.get(token) + 1)) != "") {
			tokenLoop.put(token, tokenLoop.get(token) + 1);
		} else {
			tokenLoop.put(token, 1);
		}
		
		String message = Main.getInstance().getConfig().config.getString(token + ".message" + (tokenLoop.get(token)));
		
		TextComponent text = new TextComponent(message);
		
		if (message.contains("&")) {
			text = new TextComponent(ChatColor.translateAlternateColorCodes('&', message));
		}
		
		Main.getInstance().getProxy().broadcast(text);
		
		Integer seconds = Main.getInstance().getConfig().config.getInt(token + ".repeattime");
		
		// A repeattime of zero or below sends this message once and ends that section's cycle.
		if (seconds <= 0) {
			return;
		}
		
		Main.getInstance().getProxy().getScheduler().schedule(Main.getInstance(), new Runnable() {
			public void run() {
				loop(token);
			}
		}, seconds, TimeUnit.SECONDS);
	}
}
