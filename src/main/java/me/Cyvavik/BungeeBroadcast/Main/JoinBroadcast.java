/*
 * Broadcasts configured join messages for a newly connected player, one for each numbered
 * joinbroadcast entry whose permission the player holds.
 */
package me.Cyvavik.BungeeBroadcast.Main;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;

public class JoinBroadcast {

	public static void checkPlayer(ProxiedPlayer player) {
		int i = 1;
		
		// Entries are read from 1 upward until the first missing permission, so with entries 1, 2
		// and 4 only 1 and 2 are checked.
		while (Main.getInstance().getConfig().config.getString("joinbroadcast." + i + ".permission") != null && Main.getInstance().getConfig().config.getString("joinbroadcast." + i + ".permission") != "") {
			
			String permissionNode = Main.getInstance().getConfig().config.getString("joinbroadcast." + i + ".permission");
			// Holding bungeebroadcast.exempt suppresses every join message for that player, even
			// those whose permission they have.
			if (player.hasPermission(permissionNode) && !player.hasPermission("bungeebroadcast.exempt")) {
				
				String message = Main.getInstance().getConfig().config.getString("joinbroadcast." + i + ".message");
				message = message.replace("%player%", player.getName());
				Main.getInstance().getProxy().broadcast(new TextComponent(ChatColor.translateAlternateColorCodes('&', message)));
			}
			
			i++;
		}
	}
}
