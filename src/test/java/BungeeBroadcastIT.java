/*
 * Copies the built plugin jar into target/it, writes a test YAML config and sends standard output
 * into a buffer before one BungeeCord stub loads the plugin. Every test then drives that shared
 * proxy through console lines and checks the text printed after its own starting mark, so tests
 * share the static proxy, the config file and the output buffer.
 */
import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThat;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// One stand-in proxy for all tests, so startAndStop, which ends it, runs last.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BungeeBroadcastIT {

	static final String CONFIG = "repeating:\n  broadcast1:\n    repeattime: 1\n    message1: '&aone'\n    message2: two\n  broadcast2:\n    message1: three\njoinbroadcast:\n  1:\n    permission: vip\n    message: '&e%player% joined'\n";
	static final File file = new File("target/it/BungeeBroadcast/bungeeconfig.yml");
	static final ByteArrayOutputStream out = new ByteArrayOutputStream();
	static BungeeCord proxy;
	static String kept;

	@BeforeClass
	public static void start() throws Exception {
		file.getParentFile().mkdirs();
		Files.copy(new File("target/BungeeBroadcast-1.0.jar").toPath(), new File("target/it/BungeeBroadcast.jar").toPath(), StandardCopyOption.REPLACE_EXISTING);
		write(CONFIG);
		// Output is captured only from here on, so everything the proxy and plugin print,
		// including startup, lands in out.
		System.setOut(new PrintStream(out, true, "UTF-8"));
		proxy = new BungeeCord(new File("target/it"));
		// Read just after the plugin starts, so startAndStop can check that the plugin left an
		// existing config unchanged.
		kept = read(file);
	}

	static void write(String text) throws Exception {
		Files.write(file.toPath(), text.getBytes());
	}

	static String read(File from) throws Exception {
		return new String(Files.readAllBytes(from.toPath()));
	}

	static String printed() throws Exception {
		return out.toString("UTF-8");
	}

	@Test
	public void joinBroadcasts() throws Exception {
		int mark = printed().length();
		proxy.line("login alice vip");
		proxy.line("login bob");
		// Carol has vip but also holds the exempt permission, so no join line is expected for her.
		proxy.line("login carol vip bungeebroadcast.exempt");
		String printed = printed().substring(mark);
		// Checks that '&e' became the '§e' colour code and that %player% was replaced by the name.
		assertThat(printed, containsString("§ealice joined"));
		assertThat(printed, not(containsString("bob joined")));
		assertThat(printed, not(containsString("carol joined")));
	}

	@Test
	public void reloadCommand() throws Exception {
		int mark = printed().length();
		write(CONFIG.replace("joined", "arrived"));
		// The console may reload, so the "arrived" text becomes live.
		proxy.line("bungeebroadcast reload");
		proxy.line("login dave vip");
		write(CONFIG.replace("joined", "left"));
		// Dave lacks permission, so the "left" text written just before is never loaded, and erin
		// still gets "arrived".
		proxy.line("dave /bungeebroadcast reload");
		proxy.line("login erin vip");
		String printed = printed().substring(mark);
		assertThat(printed, containsString("CONSOLE: §aReloaded the plugin!"));
		assertThat(printed, containsString("dave: §cYou don't have the permission to do this!"));
		assertThat(printed, containsString("erin arrived"));
	}

	@Test
	public void repeatingBroadcasts() throws Exception {
		int mark = printed().length();
		String cycle = "§f§aone\n§ftwo\n§f§aone\n";
		// Polls for up to 100 × 100 ms, about 10 s, for message1, message2 and then message1
		// again, which shows the cycle wraps around.
		for (int i = 0; i < 100 && !printed().substring(mark).contains(cycle); i++) {
			Thread.sleep(100);
		}
		assertThat(printed().substring(mark), containsString(cycle));
		// A split into 2 parts means "three" appeared exactly once in all output so far.
		assertEquals(2, printed().split("three").length);
	}

	@Test
	public void startAndStop() throws Exception {
		assertEquals(CONFIG, kept);
		assertThat(printed(), containsString("[BungeeBroadcast] §aBungeeBroadcast started!"));
		file.delete();
		proxy.line("bungeebroadcast reload");
		// With the file deleted, reload must recreate it from the default config bundled in the
		// jar.
		assertEquals(read(new File("src/main/resources/bungeeconfig.yml")), read(file));
		proxy.stop();
		assertThat(printed(), containsString("[BungeeBroadcast] §cBungeeBroadcast closed!"));
	}
}
