/*
 * Integration tests that start StandInServer on the built HydraPerms.jar, feed it scripted console
 * lines and look for expected fragments, in order, in what it prints. run writes config.yml from
 * an inline YAML map and hands the lines over one by one, running any Runnable between them so
 * assertions can inspect HydraPerms.plugin mid-session. op adds a join and an op for Steve first.
 * Most tests use OFFLINE; updateCheck serves the version from a local HttpServer instead.
 */
package me.hydra.HydraPerms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

import standin.StandInServer;

// Runs the stand-in server on the built jar (failsafe's working folder is target/), lines in and printed lines out.
class HydraPermsIT {
	/**
	 * Rewritten by every run, so each test starts from only the YAML it passes.
	 */
	private static final Path CONFIG = Path.of("plugins/HydraPerms/config.yml");
	/**
	 * Port 1 on the loopback address, where no server is expected, so the version check prints the
	 * connection error without reaching the network.
	 */
	private static final String OFFLINE = "Update: {URL: 'http://127.0.0.1:1/'}";
	private static final String NO_PERMISSION = "You Dont Have Permission For This!";

	// Writes the config (YAML map entries) and runs the lines; a Runnable among them runs at that point.
	private static String run(String config, Object... lines) throws Exception {
		Files.createDirectories(CONFIG.getParent());
		Files.writeString(CONFIG, "{" + config + "}");
		Iterator<Object> steps = List.of(lines).iterator();
		BufferedReader in = new BufferedReader(Reader.nullReader()) {
			@Override
			public String readLine() {
				while (steps.hasNext()) {
					Object step = steps.next();
					if (step instanceof String line) {
						return line;
					}
					((Runnable) step).run();
				}
				return null;
			}
		};
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream console = System.out;
		System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
		try {
			StandInServer.run(new File("HydraPerms.jar"), in);
		} finally {
			System.setOut(console);
		}
		return out.toString(StandardCharsets.UTF_8);
	}

	private static String op(String... lines) throws Exception {
		return run(OFFLINE, Stream.concat(Stream.of("join Steve", "op Steve"), Stream.of(lines)).toArray());
	}

	// Fails unless each part stands in the output after the one before.
	private static void has(String out, String... parts) {
		int at = 0;
		for (String part : parts) {
			// Searching resumes after each match, so has(out, "health 20.0", "health 20.0") needs
			// two separate occurrences.
			at = out.indexOf(part, at);
			assertTrue(at >= 0, part + " is missing from:\n" + out);
			at += part.length();
		}
	}

	@Test
	void helpListsEachCommandOnceForAnySender() throws Exception {
		String out = run(OFFLINE, "/HYDRAPERMS");
		// Fourteen help lines start with yellow §e and a slash; the purple header and footer are
		// not counted. The upper-case console command checks both case-insensitive matching and a
		// non-player sender.
		assertEquals(14, out.lines().filter(line -> line.startsWith("§e/")).count());
		has(out, "/Hydraperms", "/nick", "/unnick", "/heal", "/i", "/hide", "/show", "/dop", "/gmc", "/gms", "/g", "/sun", "/sethome", "/home");
	}

	@Test
	void gameModes() throws Exception {
		has(op("Steve /gmc", "info Steve", "Steve /gms", "info Steve"), "CREATIVE", "SURVIVAL");
	}

	@Test
	void giveAndI() throws Exception {
		// /i gives silently, so only two Gived replies appear, but the inventory holds all three
		// stacks in order.
		has(op("Steve /g diamond", "Steve /g stone", "Steve /i diamond", "info Steve"), "Gived §dDIAMOND", "Gived §dSTONE",
				"inventory [DIAMOND x 1, STONE x 1, DIAMOND x 1]");
	}

	@Test
	void giveWithoutOrWithAnUnknownItem() throws Exception {
		has(op("Steve /g", "Steve /g nothing", "Steve /i", "Steve /i nothing", "info Steve"), "Not enough arguments! Type /g <Item>",
				"nothing§c is not a valid item!", "[Steve] §cNot enough arguments!", "nothing§c Is Not Valid Item!", "inventory []");
	}

	@Test
	void nickAndUnnick() throws Exception {
		has(op("Steve /nick Bob", "info Steve", "Steve /unnick", "info Steve"), "display name Bob, custom name Bob (shown)",
				"display name Steve, custom name Bob (not shown)");
	}

	@Test
	void healSelfAndOthers() throws Exception {
		// /heal Nobody prints nothing, so the heal confirmation for Alex is followed directly by
		// the info output.
		has(op("join Alex", "damage Steve 5", "damage Alex 5", "Steve /heal", "Steve /heal Alex", "Steve /heal Nobody", "info Steve",
				"info Alex"), "[Alex] §5[HydraPerms] §c§bYou Have Been Healed", "Successfully Healed §5Alex\nSteve:", "health 20.0", "health 20.0");
	}

	@Test
	void hideAndShow() throws Exception {
		has(op("join Alex", "Steve /hide", "info Steve", "Steve /show", "info Steve"), "hidden from [Alex]", "hidden from []");
	}

	@Test
	void sunClearsThePlayersWeather() throws Exception {
		has(op("Steve /sun", "info Steve"), "weather CLEAR");
	}

	@Test
	void sethomeAndHome() throws Exception {
		// The first /home comes before any /sethome; after tp, /home brings Steve back, so
		// position and home both read 0.0 64.0 0.0.
		has(op("Steve /home", "Steve /sethome", "tp Steve 10 70 10", "Steve /home", "info Steve"), "You Dont Have A Home!",
				"at 0.0 64.0 0.0, home 0.0 64.0 0.0");
	}

	@Test
	void dop() throws Exception {
		has(op("Steve /dop", "Steve /dop", "info Steve"), "Deoped: §dSteve", "isnt Operator!", "not operator");
	}

	@Test
	void withoutOperatorStatusOrPermission() throws Exception {
		String denied = "[Steve] §5[HydraPerms] §c" + NO_PERMISSION, nick = "You Dont Have Permissions Fot This!";
		// Without op, each op-gated command replies with NoPermission, and nick and unnick,
		// lacking hydraperms.nick, reply with their own text; the final fragments show nothing
		// changed.
		has(run(OFFLINE, "join Steve", "Steve /gmc", "Steve /gms", "Steve /sun", "Steve /sethome", "Steve /home", "Steve /nick Bob",
				"Steve /unnick", "info Steve"), denied, denied, denied, denied, denied, nick, nick,
				"custom name null (not shown), health 20.0, SURVIVAL, not operator, weather null", "home null");
	}

	@Test
	void groupPermissionsOnJoinAndQuit() throws Exception {
		// The Runnables check the map right after join and after quit.
		has(run(OFFLINE + ", Groups: {member: {permissions: [hydraperms.nick]}}", "join Steve",
				(Runnable) () -> assertEquals(1, HydraPerms.plugin.playerPermissions.size()), "Steve /nick Bob", "quit Steve",
				(Runnable) () -> assertTrue(HydraPerms.plugin.playerPermissions.isEmpty())), "Your Name Was Set To: §5Bob");
	}

	@Test
	void blockBreakGuard() throws Exception {
		has(run(OFFLINE, "join Steve", "break Steve"), "The block was broken");
		// Overriding Groups.default with a list lacking HydraPerms.blockbreak gets the break
		// cancelled, with the serverPrefix reply.
		has(run(OFFLINE + ", Groups: {default: {permissions: [hydraperms.nick]}}", "join Steve", "break Steve"),
				"[Steve] §7[Server] " + NO_PERMISSION + "\nThe break was cancelled");
	}

	@Test
	void foreverSun() throws Exception {
		has(run(OFFLINE + ", Weather: {ForeverSun: true}", "weather rain"), "weather is clear");
		// The Runnable flips the setting mid-run, so this expects the setting to be read at each
		// weather change, not once.
		has(run(OFFLINE + ", Weather: {ForeverSun: false}", "weather rain",
				(Runnable) () -> HydraPerms.plugin.getConfig().set("Weather.ForeverSun", true), "weather clear"), "weather is rain", "weather is clear");
	}

	@Test
	void foreverDay() throws Exception {
		has(run(OFFLINE + ", Time: {ForeverDay: true}", "join Steve", "info Steve"), "time 0 fixed");
		has(run(OFFLINE + ", Time: {ForeverDay: false}", "join Steve", "info Steve"), "time 0 relative");
	}

	@Test
	void consoleGetsTheNoPlayerMessage() throws Exception {
		// Console lines carry no name tag, so the message follows a bare newline.
		has(run(OFFLINE, "/gmc"), "\n§5[HydraPerms] §cThis Command Is Only For Players!");
	}

	@Test
	void firstStartWritesEveryDefault() throws Exception {
		// A run with no commands still enables the plugin, which saves config.yml with the
		// defaults filled in.
		run(OFFLINE);
		has(Files.readString(CONFIG), "- HydraPerms.blockbreak", "NoPermission:", "NoPlayer:", "ForeverSun: false", "ForeverDay: false");
	}

	@Test
	void updateCheck() throws Exception {
		String[] version = {"1.15"};
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, version[0].length());
			exchange.getResponseBody().write(version[0].getBytes());
			exchange.close();
		});
		server.start();
		String config = "Update: {URL: 'http://127.0.0.1:" + server.getAddress().getPort() + "/'}";
		try {
			has(run(config), "You Have Lasted Version Of HydraPerms");
			version[0] = "1.16";
			has(run(config), "You Dont Have Lasted Version, Please Update!");
		} finally {
			server.stop(0);
		}
		has(run(OFFLINE), "ERROR: Could not make connection to SpigotMC!");
	}
}
