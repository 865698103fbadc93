/*
 * Drives the JohnPayne MIDlet inside a headless MicroEmulator and checks what a player sees and
 * what the game keeps. start() launches the MIDlet before each test. Tests then either walk the
 * Intro's menu and poll shared game fields until the running timer catches up, or call the game
 * canvas's paint by hand, one call per tick, after setting fields directly. menuKey, serially and
 * waitFor hold the timing rules, and texts turns a paint into the lines it draws so assertions can
 * match them.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nokia.mid.sound.Sound;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.app.launcher.Launcher;

/**
 * The game as MicroEmulator's Headless start runs it (no window, record stores in memory), with
 * the Intro's own timer ticking. Keys are the codes of MicroEmulator's default device.
 */
public class JohnPayneTest {

	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6;

	JohnPayne app;

	@Before
	public void start() {
		// Loading through the system class loader gives the MIDlet the same JohnPayne class this
		// test compiled against, so the cast on the next line can hold.
		Headless.main(new String[] {"--appclassloader", "system", "JohnPayne"});
		app = (JohnPayne) MIDletBridge.getCurrentMIDlet();
	}

	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Polls every 5 ms for up to 20 seconds; a condition that is already true returns at once,
		// and a late one fails the test with "timed out".
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(5);
		}
	}

	/** Runs between two of the display's paints, on its own thread. */
	void serially(Runnable action) throws InterruptedException {
		// The latch blocks the caller until the action has run on the display's thread, so no tick
		// can fall between its steps; the 20 second await fails the test rather than hanging.
		CountDownLatch done = new CountDownLatch(1);
		app.display.callSerially(() -> {
			action.run();
			done.countDown();
		});
		assertTrue(done.await(20, TimeUnit.SECONDS));
	}

	/** The start screen, then fire to the menu. */
	void menu() throws InterruptedException {
		waitFor(() -> app.screen == 1);
		menuKey(FIRE);
		// menuKey returns only after a tick has taken the key, so the screen check right after it
		// does not race the timer.
		assertEquals(2, app.screen);
	}

	/** Presses a key on the Intro and waits for a tick to take it. */
	void menuKey(int key) throws InterruptedException {
		app.intro.keyPressed(key);
		// The Intro's tick clears its up, down and fire flags once it handles a key, so all three
		// at zero means the press was taken.
		waitFor(() -> app.up == 0 && app.down == 0 && app.fire == 0);
	}

	/**
	 * Rows count from 1 and assume the highlight sits on row 1, as it does after menu(); open(4),
	 * for example, presses DOWN three times, then FIRE.
	 */
	void open(int row) throws InterruptedException {
		for (int i = 1; i < row; i++) {
			menuKey(DOWN);
		}
		menuKey(FIRE);
	}

	void play() throws InterruptedException {
		menu();
		// Row 1 starts play, so this FIRE needs no flag wait: the switch to the game canvas is the
		// wait.
		app.intro.keyPressed(FIRE);
		waitFor(() -> app.display.getCurrent() == app.gameCanvas);
	}

	/** The strings one paint draws. */
	static String texts(Consumer<Graphics> paint) {
		StringBuilder drawn = new StringBuilder();
		// Only drawString records anything; each string gets its own line, so assertions can check
		// both whole lines and their order, while every other drawing call is dropped.
		paint.accept(new Graphics() {
			public void setColor(int rgb) {
			}

			public void setFont(Font font) {
			}

			public void fillRect(int x, int y, int width, int height) {
			}

			public void drawImage(Image img, int x, int y, int anchor) {
			}

			public void drawRegion(Image img, int x, int y, int w, int h, int t, int dx, int dy, int a) {
			}

			public void drawString(String text, int x, int y, int anchor) {
				drawn.append(text).append('\n');
			}
		});
		return drawn.toString();
	}

	static Graphics field() {
		// Gives direct paint calls a real drawing target, so every drawing call the game makes
		// actually runs.
		return Image.createImage(176, 220).getGraphics();
	}

	// What a player does, each from the start.

	@Test
	public void introGoesToTheStartScreenAndFireOpensTheMenu() throws Exception {
		waitFor(() -> app.screen == 1);
		assertEquals(app.intro, app.display.getCurrent());
		app.intro.keyPressed(FIRE);
		waitFor(() -> app.screen == 2);
	}

	@Test
	public void menuHighlightMovesOverSixRowsAndNoFurther() throws Exception {
		menu();
		assertTrue(texts(app.intro::paint).startsWith("Start2play\nGame2play\n"));
		// UP on row 1 keeps the highlight on row 1, the lower bound; DOWN on row 6 below shows the
		// upper one.
		menuKey(UP);
		assertEquals(1, app.selectno);
		for (int row = 2; row <= 6; row++) {
			menuKey(DOWN);
			assertEquals(row, app.selectno);
		}
		menuKey(DOWN);
		assertEquals(6, app.selectno);
		menuKey(UP);
		assertEquals(5, app.selectno);
	}

	void showsAndFireReturns(int row, String line) throws InterruptedException {
		menu();
		open(row);
		// The screen's text must hold the line as a whole line, then FIRE must bring back menu
		// screen 2.
		assertTrue(texts(app.intro::paint).contains(line + "\n"));
		menuKey(FIRE);
		assertEquals(2, app.screen);
	}

	@Test
	public void game2playShowsTheStoryAndFireReturns() throws Exception {
		showsAndFireReturns(2, "Its rainin' bottles!");
	}

	@Test
	public void how2playShowsTheKeysAndFireReturns() throws Exception {
		showsAndFireReturns(3, "Shoot rifle Left or Key 4.");
	}

	@Test
	public void soundOffSilencesShotsAndFalls() throws Exception {
		// A one-element array lets the anonymous Sound below count plays.
		int[] tones = {0};
		app.sound1 = app.sound2 = new Sound(null, Sound.FORMAT_TONE) {
			public void play(int loop) {
				tones[0]++;
			}
		};
		menu();
		Graphics g = field();
		app.PlayAgain();
		app.gameCanvas.paint(g);
		// With sound still on, this shot plays exactly one tone.
		app.gameCanvas.keyPressed(LEFT);
		assertEquals(1, tones[0]);
		// Row 4 toggles sound; afterwards sound reads 1 and the menu shows "Sound(off)".
		open(4);
		assertEquals(1, app.sound);
		assertTrue(texts(app.intro::paint).contains("Sound(off)"));
		app.gameCanvas.keyPressed(RIGHT);
		assertEquals(1, app.rshot1 + app.rshot2 + app.rshot3 + app.rshot4);
		// A bottle placed at (100, 100) reaches the rider on the next paint, costing a life, yet
		// no tone plays.
		app.botx4 = 100;
		app.boty4 = 100;
		app.gameCanvas.paint(g);
		assertEquals(4, app.life);
		assertEquals(1, tones[0]);
	}

	@Test
	public void playBottlesFallTheGunsFireFromTheFrameAndAFallCostsALife() throws Exception {
		play();
		int y = app.boty5;
		// Bottle 5 moving more than two pixels proves the Intro's timer is painting the game.
		waitFor(() -> app.boty5 > y + 2);
		int[] shots = new int[2];
		serially(() -> {
			app.gameCanvas.keyPressed(LEFT);
			app.gameCanvas.keyPressed(RIGHT);
			// pos is 1-based, so it indexes the per-position shot flags from 0.
			shots[0] = new int[] {app.bshot1, app.bshot2, app.bshot3, app.bshot4}[app.pos - 1];
			shots[1] = new int[] {app.rshot1, app.rshot2, app.rshot3, app.rshot4}[app.pos - 1];
		});
		assertArrayEquals(new int[] {1, 1}, shots);
		serially(() -> {
			app.botx4 = 100;
			app.boty4 = 100;
		});
		// The timer's own paint must take the life, from 5 down to 4.
		waitFor(() -> app.life == 4);
	}

	@Test
	public void softKeyPausesAndContinue2playGoesOnWithTheSameGame() throws Exception {
		play();
		waitFor(() -> app.time > 10);
		app.gameCanvas.keyPressed(SOFT_LEFT);
		waitFor(() -> app.display.getCurrent() == app.intro);
		int time = app.time;
		assertTrue(texts(app.intro::paint).startsWith("Continue2play\n"));
		app.intro.keyPressed(FIRE);
		waitFor(() -> app.display.getCurrent() == app.gameCanvas);
		// Continue keeps the same game, so time never goes back.
		assertTrue(app.time >= time);
	}

	@Test
	public void gameOverStoresANewBestAndPlayAgainStartsAFreshGame() throws Exception {
		play();
		// Both fields change within one step on the display thread, so the next tick sees the
		// score and the emptied lives together.
		serially(() -> {
			app.score = 40;
			app.life = 0;
		});
		waitFor(() -> !app.highscorecheck);
		assertTrue(app.display.getCurrent() instanceof JohnPayne.Gameover);
		assertTrue(app.finalscore >= 40);
		// The best count is split across two stores and read back as the first times 3 plus the
		// second.
		assertEquals(app.finalscore, app.HighScoreDisplayDB() * 3 + app.NoofBottlesDB());
		int score = app.finalscore;
		String drawn = texts(app.gameover::paint);
		assertTrue(drawn, drawn.endsWith("Score: " + score + "\n"));
		// Painting the game-over screen again leaves the stored best unchanged.
		assertEquals(score, app.HighScoreDisplayDB() * 3 + app.NoofBottlesDB());
		app.gameover.keyPressed(FIRE);
		waitFor(() -> app.display.getCurrent() == app.intro);
		assertTrue(texts(app.intro::paint).startsWith("Play Again\n"));
		app.intro.keyPressed(FIRE);
		waitFor(() -> app.display.getCurrent() == app.gameCanvas);
		assertEquals(5, app.life);
		assertEquals(0, app.score);
	}

	@Test
	public void topScoreShowsTheBestCountOfAnEarlierRun() throws Exception {
		app.score = 17;
		app.End();
		waitFor(() -> !app.highscorecheck);
		((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
		app = (JohnPayne) MIDletBridge.getCurrentMIDlet();
		menu();
		open(5);
		assertTrue(texts(app.intro::paint).contains("Maximum bottles shot\nwere 17.\n"));
	}

	@Test
	public void exitEndsTheMidletAndTheHostShowsItsLauncher() throws Exception {
		menu();
		// Five DOWNs from row 1 reach row 6, the exit row.
		for (int row = 2; row <= 6; row++) {
			menuKey(DOWN);
		}
		app.intro.keyPressed(FIRE);
		waitFor(() -> MIDletBridge.getCurrentMIDlet() instanceof Launcher);
	}

	// The rules the game rests on, one paint a tick.

	@Test
	public void aBulletInsideABottlesBoxScoresAndOneOnItsEdgeDoesNot() {
		Graphics g = field();
		app.PlayAgain();
		app.botx1 = 40;
		app.boty1 = 49;
		app.left1 = 1;
		app.bshot1 = 1;
		// The bullet's x equals the bottle's x, its edge, so this paint scores nothing.
		app.bbul1x = 40;
		app.bbul1y = 60;
		app.gameCanvas.paint(g);
		assertEquals(0, app.score);
		app.right1 = 1;
		app.rshot2 = 1;
		app.rbul2x = 47;
		app.rbul2y = 62;
		// This bullet lies inside the box: the score becomes 1, the shot clears, and the next
		// paint sends bottle 1 back to y 1.
		app.gameCanvas.paint(g);
		assertEquals(1, app.score);
		assertEquals(0, app.rshot2);
		app.gameCanvas.paint(g);
		assertEquals(1, app.boty1);
		assertTrue(texts(app.gameCanvas::paint).contains("Score: 1\nLife's: 5\n"));
	}

	@Test
	public void aBottleReachingTheRiderCostsOneLifeAndFreezesPlayForFifteenTicks() {
		Graphics g = field();
		app.PlayAgain();
		app.gameCanvas.paint(g);
		app.botx4 = 100;
		app.boty4 = 100;
		app.gameCanvas.paint(g);
		assertEquals(4, app.life);
		int y = app.boty5;
		// During the freeze, key presses fire nothing, no life is lost and bottle 5 holds still.
		for (int tick = 2; tick <= 14; tick++) {
			app.gameCanvas.keyPressed(LEFT);
			app.gameCanvas.keyPressed(RIGHT);
			app.gameCanvas.paint(g);
		}
		assertEquals(4, app.life);
		assertEquals(y, app.boty5);
		assertEquals(0, app.bshot1 + app.bshot2 + app.bshot3 + app.bshot4
				+ app.rshot1 + app.rshot2 + app.rshot3 + app.rshot4);
		// The fifteenth paint ends the freeze, clears timercnt and puts bottle 4 back at y -14.
		app.gameCanvas.paint(g);
		assertEquals(0, app.timercnt);
		assertEquals(-14, app.boty4);
		assertEquals(4, app.life);
	}

	@Test
	public void theGameEndsAtNoLivesAndAfterFiveHundredTicks() {
		Graphics g = field();
		app.PlayAgain();
		app.life = 1;
		app.botx4 = 100;
		app.boty4 = 100;
		app.gameCanvas.paint(g);
		assertEquals(1, app.gameend);
		assertEquals(0, app.timeout);
		app.PlayAgain();
		app.gameend = 0;
		// A paint at time 499 does not end the game; the paint after it does, with the time-out
		// message.
		app.time = 499;
		app.gameCanvas.paint(g);
		assertEquals(0, app.gameend);
		app.gameCanvas.paint(g);
		assertEquals(1, app.gameend);
		assertTrue(texts(app.gameover::paint).startsWith("Time Out!\n"));
	}

	@Test
	public void theGameOverMessageFollowsTheScore() {
		// 30 still gets the lowest message, 31 and 60 the middle one, and 61 the top one.
		int[] scores = {30, 31, 60, 61};
		String[] messages = {"You ain't goin nowhere", "You're gonna be a Sherrif",
				"You're gonna be a Sherrif", "Yours is the safest"};
		for (int i = 0; i < scores.length; i++) {
			app.score = scores[i];
			String drawn = texts(new JohnPayne.Gameover(app)::paint);
			assertTrue(drawn, drawn.startsWith(messages[i] + "\n"));
			assertTrue(drawn, drawn.endsWith("Score: " + scores[i] + "\n"));
		}
	}

	@Test
	public void bothStoresKeepTheBestCountWhateverComesAfter() {
		// The final 16 comes after 18 and must not replace it.
		for (int score : new int[] {16, 18, 16}) {
			app.PlayAgain();
			app.score = score;
			texts(new JohnPayne.Gameover(app)::paint);
		}
		assertEquals(18, app.HighScoreDisplayDB() * 3 + app.NoofBottlesDB());
	}

	@Test
	public void hexToBytesDecodesUpperCaseHex() {
		// Each pair of hex digits becomes one byte; F1 exceeds the byte range and needs the cast.
		assertArrayEquals(new byte[] {0x02, 0x4A, (byte) 0xF1, 0x00}, JohnPayne.hexToBytes("024AF100"));
	}
}
