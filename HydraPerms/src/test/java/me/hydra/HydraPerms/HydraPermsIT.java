package me.hydra.HydraPerms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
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

import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

import standin.StandInServer;

// Runs the stand-in server on the built jar (failsafe's working folder is target/), lines in and printed lines out.
class HydraPermsIT {
	private static final Path CONFIG = Path.of("plugins/HydraPerms/config.yml");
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
		return run(OFFLINE, List.of(List.of("join Steve", "op Steve"), List.of(lines)).stream().flatMap(List::stream).toArray());
	}

	@Test
	void helpListsEachCommandOnceForAnySender() throws Exception {
		String out = run(OFFLINE, "/HYDRAPERMS");
		assertEquals(14, out.lines().filter(line -> line.startsWith("§e/")).count());
		for (String command : "hydraperms nick unnick heal i hide show dop gmc gms g sun sethome home".split(" ")) {
			assertEquals(1, out.toLowerCase().split("§e/" + command + "[ <§]", -1).length - 1, command);
		}
	}

	@Test
	void gameModes() throws Exception {
		String out = op("Steve /gmc", "info Steve", "Steve /gms", "info Steve");
		assertTrue(out.matches("(?s).*CREATIVE.*SURVIVAL.*"), out);
	}

	@Test
	void giveAddsTheItemAndSaysSo() throws Exception {
		String out = op("Steve /g diamond", "Steve /g stone", "Steve /i diamond", "info Steve");
		assertTrue(out.contains("Gived §dDIAMOND") && out.contains("Gived §dSTONE"), out);
		assertTrue(out.contains("inventory [DIAMOND x 1, STONE x 1, DIAMOND x 1]"), out);
	}

	@Test
	void giveWithoutOrWithAnUnknownItem() throws Exception {
		String out = op("Steve /g", "Steve /g nothing", "Steve /i", "Steve /i nothing", "info Steve");
		assertTrue(out.contains("Not enough arguments! Type /g <Item>") && out.contains("nothing§c is not a valid item!"), out);
		assertTrue(out.contains("[Steve] §cNot enough arguments!") && out.contains("nothing§c Is Not Valid Item!"), out);
		assertTrue(out.contains("inventory []"), out);
	}

	@Test
	void nickAndUnnick() throws Exception {
		String out = op("Steve /nick Bob", "info Steve", "Steve /unnick", "info Steve");
		assertTrue(out.contains("display name Bob, custom name Bob (shown)"), out);
		assertTrue(out.contains("display name Steve, custom name Bob (not shown)"), out);
	}

	@Test
	void healSelfAndOthers() throws Exception {
		String out = op("join Alex", "damage Steve 5", "damage Alex 5", "Steve /heal", "Steve /heal Alex", "info Steve", "info Alex");
		assertEquals(2, out.split("health 20.0").length - 1, out);
		assertTrue(out.contains("[Alex] §5[HydraPerms] §c§bYou Have Been Healed") && out.contains("Successfully Healed §5Alex"), out);
	}

	@Test
	void healAPlayerWhoIsNotOnline() throws Exception {
		String out = op("Steve /heal Alex");
		assertFalse(out.contains("Healed"), out);
	}

	@Test
	void hideAndShow() throws Exception {
		String out = op("join Alex", "Steve /hide", "info Steve", "Steve /show", "info Steve");
		assertTrue(out.matches("(?s).*hidden from \\[Alex].*hidden from \\[].*"), out);
	}

	@Test
	void sunClearsThePlayersWeather() throws Exception {
		assertTrue(op("Steve /sun", "info Steve").contains("weather CLEAR"));
	}

	@Test
	void sethomeAndHome() throws Exception {
		String out = op("Steve /sethome", "tp Steve 10 70 10", "Steve /home", "info Steve");
		assertTrue(out.contains("at 0.0 64.0 0.0, home 0.0 64.0 0.0"), out);
	}

	@Test
	void dop() throws Exception {
		String out = op("Steve /dop", "Steve /dop", "info Steve");
		assertTrue(out.contains("Deoped: §dSteve") && out.contains("isnt Operator!") && out.contains("not operator"), out);
	}

	@Test
	void withoutOperatorStatusOrPermission() throws Exception {
		String out = run(OFFLINE, "join Steve", "Steve /gmc", "Steve /gms", "Steve /sun", "Steve /sethome", "Steve /home",
				"Steve /nick Bob", "Steve /unnick", "info Steve");
		assertEquals(5, out.split("\\[Steve] §5\\[HydraPerms] §c" + NO_PERMISSION).length - 1, out);
		assertEquals(2, out.split("You Dont Have Permissions Fot This!").length - 1, out);
		assertTrue(out.contains("display name Steve, custom name null (not shown), health 20.0, SURVIVAL, not operator, weather null"), out);
		assertTrue(out.contains("home null"), out);
	}

	@Test
	void groupPermissionsOnJoinAndQuit() throws Exception {
		String out = run(OFFLINE + ", Groups: {member: {permissions: [hydraperms.nick]}}", "join Steve",
				(Runnable) () -> assertEquals(1, HydraPerms.plugin.playerPermissions.size()), "Steve /nick Bob", "quit Steve",
				(Runnable) () -> assertTrue(HydraPerms.plugin.playerPermissions.isEmpty()));
		assertTrue(out.contains("Your Name Was Set To: §5Bob"), out);
	}

	@Test
	void blockBreakGuard() throws Exception {
		assertTrue(run(OFFLINE, "join Steve", "break Steve").contains("The block was broken"));
		String out = run(OFFLINE + ", Groups: {default: {permissions: [hydraperms.nick]}}", "join Steve", "break Steve");
		assertTrue(out.contains("[Steve] §7[Server] " + NO_PERMISSION + "\nThe break was cancelled"), out);
	}

	@Test
	void foreverSun() throws Exception {
		assertTrue(run(OFFLINE + ", Weather: {ForeverSun: true}", "weather rain").contains("weather is clear"));
		assertTrue(run(OFFLINE + ", Weather: {ForeverSun: false}", "weather rain").contains("weather is rain"));
	}

	@Test
	void foreverDay() throws Exception {
		assertTrue(run(OFFLINE + ", Time: {ForeverDay: true}", "join Steve", "info Steve").contains("time 0 fixed"));
		assertTrue(run(OFFLINE + ", Time: {ForeverDay: false}", "join Steve", "info Steve").contains("time 0 relative"));
	}

	@Test
	void consoleGetsTheNoPlayerMessage() throws Exception {
		assertTrue(run(OFFLINE, "/gmc").contains("\n§5[HydraPerms] §cThis Command Is Only For Players!"));
	}

	@Test
	void firstStartWritesEveryDefault() throws Exception {
		run(OFFLINE);
		String saved = Files.readString(CONFIG);
		for (String key : List.of("NoPermission:", "NoPlayer:", "ForeverSun: false", "ForeverDay: false", "- HydraPerms.blockbreak")) {
			assertTrue(saved.contains(key), saved);
		}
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
			assertTrue(run(config).contains("You Have Lasted Version Of HydraPerms"));
			version[0] = "1.16";
			assertTrue(run(config).contains("You Dont Have Lasted Version, Please Update!"));
		} finally {
			server.stop(0);
		}
		assertTrue(run(OFFLINE).contains("ERROR: Could not make connection to SpigotMC!"));
	}
}
