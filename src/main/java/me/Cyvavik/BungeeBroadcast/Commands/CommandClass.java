/*
 * Registers the proxy command "bungeebroadcast", whose one handled subcommand, "reload", re-reads
 * the YAML configuration for senders holding the reload permission.
 */
package me.Cyvavik.BungeeBroadcast.Commands;

import me.Cyvavik.BungeeBroadcast.Main.Utils;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.plugin.Command;

public class CommandClass extends Command {

	public CommandClass() {
		super("bungeebroadcast");
	}
	
	/**
	 * Any other argument, or none, gets no reply; the "reload" match ignores case, so "RELOAD"
	 * works too.
	 */
	public void execute(CommandSender sender, String[] args) {
		if (args.length > 0 && args[0].equalsIgnoreCase("reload")) {
			if (sender.hasPermission("bungeebroadcast.reload")) {
				Utils.reload();
				sender.sendMessage(new ComponentBuilder("Reloaded the plugin!").color(ChatColor.GREEN).create());
			} else {
				sender.sendMessage(new ComponentBuilder("You don't have the permission to do this!").color(ChatColor.RED).create());
			}
		}
	}
}
