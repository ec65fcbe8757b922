// Stand-in for the BungeeCord proxy, which is not served: it loads plugins/ through the API's own PluginManager,
// runs scheduled tasks, prints broadcasts and messages, and reads console lines from standard input (see README).
import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.net.*;
import java.util.*;
import java.util.concurrent.*;
import java.util.logging.*;

import net.md_5.bungee.api.*;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.config.*;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.PostLoginEvent;
import net.md_5.bungee.api.plugin.*;
import net.md_5.bungee.api.scheduler.TaskScheduler;

public class BungeeCord extends ProxyServer {

	private final File pluginsFolder;
	private final Logger logger = Logger.getLogger("BungeeCord");
	private final PluginManager pluginManager;
	private final Map<String, ProxiedPlayer> players = new HashMap<>();
	private final CommandSender console = sender(CommandSender.class, "CONSOLE", null);
	private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
	private final TaskScheduler scheduler = stub(TaskScheduler.class, (p, m, a) -> {
		// Every scheduler call runs its task once, after the delay in a[2]. The real TaskScheduler
		// also offers repeating and async scheduling and cancelling.
		executor.schedule((Runnable) a[1], (Long) a[2], (TimeUnit) a[3]);
		return null;
	});

	public static void main(String[] args) {
		BungeeCord proxy = new BungeeCord(new File("plugins"));
		Scanner in = new Scanner(System.in);
		while (in.hasNextLine()) {
			proxy.line(in.nextLine());
		}
		proxy.stop();
		System.exit(0);
	}

	public BungeeCord(File pluginsFolder) {
		this.pluginsFolder = pluginsFolder;
		logger.setUseParentHandlers(false);
		logger.addHandler(new Handler() {
			public void publish(LogRecord r) {
				System.out.println(r.getLevel() + ": " + new SimpleFormatter().formatMessage(r));
				if (r.getThrown() != null) r.getThrown().printStackTrace(System.out);
			}
			public void flush() {}
			public void close() {}
		});
		setInstance(this);
		pluginManager = new PluginManager(this);
		pluginManager.detectPlugins(pluginsFolder);
		pluginManager.loadPlugins();
		pluginManager.enablePlugins();
	}

	public void line(String line) {
		String[] words = line.trim().split(" +");
		if (words[0].equals("login")) {
			ProxiedPlayer player = sender(ProxiedPlayer.class, words[1], Arrays.asList(words).subList(2, words.length));
			players.put(words[1], player);
			pluginManager.callEvent(new PostLoginEvent(player, null, (e, t) -> {}));
		} else if (words.length > 1 && players.containsKey(words[0]) && words[1].startsWith("/")) {
			dispatch(players.get(words[0]), line.substring(line.indexOf('/') + 1));
		} else if (!words[0].isEmpty()) {
			dispatch(console, line.trim());
		}
	}

	private void dispatch(CommandSender sender, String command) {
		if (!pluginManager.dispatchCommand(sender, command)) {
			sender.sendMessage("Unknown command: " + command);
		}
	}

	private static <T extends CommandSender> T sender(Class<T> type, String name, List<String> permissions) {
		return stub(type, (p, m, a) -> {
			// Console (null permissions) passes every check. The real console also holds all
			// permissions, but players here hold only the words listed after their login name.
			if (m.getName().equals("hasPermission")) return permissions == null || permissions.contains(a[0]);
			if (m.getName().equals("sendMessage")) System.out.println(name + ": " + (a[0] instanceof BaseComponent[] ? BaseComponent.toLegacyText((BaseComponent[]) a[0]) : a[0]));
			return m.getName().equals("getName") ? name : null;
		});
	}

	private static <T> T stub(Class<T> type, InvocationHandler handler) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, handler));
	}

	public String getName() { return "BungeeCord"; }
	public String getVersion() { return null; }
	public String getTranslation(String name, Object... args) { return null; }
	public Logger getLogger() { return logger; }
	/**
	 * Gives null here, where the real proxy gives the online players.
	 */
	public Collection<ProxiedPlayer> getPlayers() { return null; }
	public ProxiedPlayer getPlayer(String name) { return players.get(name); }
	public ProxiedPlayer getPlayer(UUID uuid) { return null; }
	public Map<String, ServerInfo> getServers() { return null; }
	public ServerInfo getServerInfo(String name) { return null; }
	public PluginManager getPluginManager() { return pluginManager; }
	public ConfigurationAdapter getConfigurationAdapter() { return null; }
	public void setConfigurationAdapter(ConfigurationAdapter adapter) {}
	public ReconnectHandler getReconnectHandler() { return null; }
	public void setReconnectHandler(ReconnectHandler handler) {}
	/**
	 * Only calls onDisable on each plugin. The real stop also closes connections and shuts the
	 * proxy down.
	 */
	public void stop() { pluginManager.getPlugins().forEach(Plugin::onDisable); }
	public void stop(String reason) { stop(); }
	public void registerChannel(String channel) {}
	public void unregisterChannel(String channel) {}
	public Collection<String> getChannels() { return null; }
	public String getGameVersion() { return null; }
	public int getProtocolVersion() { return 0; }
	public ServerInfo constructServerInfo(String name, InetSocketAddress address, String motd, boolean restricted) { return null; }
	public ServerInfo constructServerInfo(String name, SocketAddress address, String motd, boolean restricted) { return null; }
	public CommandSender getConsole() { return console; }
	public File getPluginsFolder() { return pluginsFolder; }
	public TaskScheduler getScheduler() { return scheduler; }
	/**
	 * Fixed at 0 here, unlike the real proxy's count of connected players.
	 */
	public int getOnlineCount() { return 0; }
	/**
	 * Prints nothing here. The real proxy sends the message to every player.
	 */
	public void broadcast(String message) {}
	public void broadcast(BaseComponent... message) {}
	public void broadcast(BaseComponent message) { System.out.println(message.toLegacyText()); }
	public Collection<String> getDisabledCommands() { return Collections.emptyList(); }
	public ProxyConfig getConfig() { return stub(ProxyConfig.class, (p, m, a) -> false); }
	public Collection<ProxiedPlayer> matchPlayer(String name) { return null; }
	public Title createTitle() { return null; }
	public Unsafe unsafe() { return null; }
}
