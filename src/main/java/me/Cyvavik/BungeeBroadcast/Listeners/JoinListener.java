/*
 * Hands each player who has finished logging in to the proxy to JoinBroadcast, which decides which
 * join messages go out.
 */
package me.Cyvavik.BungeeBroadcast.Listeners;

import me.Cyvavik.BungeeBroadcast.Main.JoinBroadcast;

import net.md_5.bungee.api.event.PostLoginEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.event.EventHandler;

public class JoinListener implements Listener {
	
	@EventHandler
	public void onJoin(PostLoginEvent e) {
		JoinBroadcast.checkPlayer(e.getPlayer());
	}

}
