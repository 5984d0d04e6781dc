/*
 * Each test gets a fresh Server from stubs that loads the compiled plugin from target/classes and
 * joins Steve. It then drives the server with console lines, ticks and fall events, and checks
 * Steve's public fields and received messages, counting 20 ticks per second.
 */
package me.SelneVo.Fly_And_Creative_Timer;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import org.bukkit.GameMode;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageEvent;
import org.junit.Test;

// Runs target/classes on the stand-in server.
public class MainTest {
	static final File CONFIG = new File("plugins/Fly_And_Creative_Timer/config.yml");
	Server server;
	Player steve;

	public MainTest() throws Exception {
		// JUnit makes a new instance for each test, so deleting the file here lets every test's
		// enable write the jar's default config again.
		CONFIG.delete();
		start();
	}

	void start() throws Exception {
		server = new Server();
		server.load(new File("target/classes"));
		server.line("join Steve");
		steve = server.getPlayer("Steve");
	}

	String said(String line) throws Exception {
		server.line("as Steve " + line);
		// The newest message is the reply only if the command sent one; an empty list throws.
		return steve.messages.get(steve.messages.size() - 1);
	}

	boolean fallCancelled() throws Exception {
		EntityDamageEvent fall = new EntityDamageEvent(steve, EntityDamageEvent.DamageCause.FALL);
		server.fire(fall);
		return fall.isCancelled();
	}

	@Test
	public void flytimerGrantsFlightUntilTheTimeIsUp() throws Exception {
		server.line("flytimer Steve 1s");
		server.line("flytimer Steve 2s");
		assertFalse(fallCancelled());
		// This is 39 ticks. The 2s grant lasts 40 ticks, so flight is still on here, although the
		// earlier 1s grant would have ended at tick 20.
		for (int tick = 1; tick < 40; tick++) server.tick();
		assertTrue(steve.allowFlight);
		server.tick();
		assertFalse(steve.allowFlight);
		assertTrue(fallCancelled());
		// Index 2 requires exactly two earlier messages, so the end notice is the third one Steve
		// receives.
		assertEquals("§cYour flight time is up.", steve.messages.get(2));
	}

	@Test
	public void gmtimerGivesCreativeThenSurvival() throws Exception {
		server.line("gmtimer Steve 1s");
		assertEquals(GameMode.CREATIVE, steve.gameMode);
		for (int tick = 0; tick < 20; tick++) server.tick();
		assertEquals(GameMode.SURVIVAL, steve.gameMode);
	}

	@Test
	public void eachGrantCancelsOneFall() throws Exception {
		server.line("gmtimer Steve 1m");
		// The first fall after a grant is cancelled; the next fall is not.
		assertTrue(fallCancelled());
		assertFalse(fallCancelled());
	}

	@Test
	public void joinTakesFlightAndCreativeAway() throws Exception {
		server.line("flytimer Steve 1m");
		server.line("gmtimer Steve 1m");
		// Joining again reuses Steve's Player object and fires the join event once more.
		server.line("join Steve");
		assertFalse(steve.allowFlight);
		assertEquals(GameMode.SURVIVAL, steve.gameMode);
	}

	@Test
	public void factNamesTheCreator() throws Exception {
		assertEquals("Fly_And_Creative_Timer was made by JANE EXAMPLE", said("fact"));
	}

	@Test
	public void enablingSavesConfigAndReadsItsEdits() throws Exception {
		assertTrue(CONFIG.exists());
		Files.writeString(CONFIG.toPath(), "notonline: '%player is away'");
		// The new server reads the edited file, and keys missing from it fall back to the jar's
		// config.
		start();
		server.line("op Steve");
		assertEquals("Bob is away", said("flytimer Bob 1s"));
	}

	@Test
	public void branchesAnswerFromConfig() throws Exception {
		// Steve is not op yet, and the stub grants permissions only to ops.
		assertEquals("§cYou may not do that.", said("flytimer Steve 1s"));
		assertEquals("§cYou may not do that.", said("gmtimer Steve 1s"));
		server.line("op Steve");
		assertEquals("§cUse: /gmtimer <player> <time>", said("gmtimer Steve"));
		assertEquals("§cBob is not online.", said("flytimer Bob 1s"));
		assertEquals("§cEnd the time with s, m or h.", said("flytimer Steve 1"));
	}
}
