/*
 * Runs a bottle-shooting game as one MIDlet with three canvases that share all state through the
 * MIDlet's fields. A java.util.Timer started in the Intro constructor ticks every 120 ms, and
 * FieldMover routes each tick: while screen is 10 it repaints GameCanvas, whose paint both
 * advances and draws one game frame; otherwise it lets Intro act on queued menu keys and repaint.
 * Intro.keyPressed only sets flags that the next tick reads. When lives run out or the frame count
 * passes 500, End shows Gameover, which saves a new best score in two one-byte record stores, and
 * the menu brings the player back through PlayAgain.
 */
import com.nokia.mid.sound.Sound;
import com.nokia.mid.sound.SoundListener;
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class JohnPayne extends MIDlet implements SoundListener {
	Display display; // Represents this application's Display Object
	Intro intro; // Represents Canvas object
	GameCanvas gameCanvas;
	Gameover gameover;
	FieldMover mover = new FieldMover(this);
	Timer timer = new Timer();
	public Image imgfall, imgjoy;
	public Image imggameover, imgintro, imgbg;
	public Image imghorse1, imghorse2, imghorse3, imghorse4;
	public Image imgbot1, imgbot2, imgbot1a, imgbul, imgbul1;
	/**
	 * Game state shared by the canvases. pos is the horse pose from 1 to 4, which picks where a
	 * shot starts. w and h hold the canvas size recorded by GameCanvas. cnt and cnt1 drive the
	 * pose cycle in GameCanvas.paint, and ran holds the last random column.
	 */
	public int introcnt, starthit, game, life, pos,ran,w,h,score, cnt, cnt1 = 6;
	/**
	 * Top-left corners of the five falling bottles. Moving a bottle below h makes the next frame
	 * respawn it.
	 */
	public int botx1, boty1, botx2, boty2, botx3, boty3, botx4, boty4,
			botx5, boty5, gameend;
	/**
	 * rshot1 to rshot4 mark which right-hand bullet is in flight, and the rbul fields hold its
	 * position, -100 when parked. right1 and left1 become 1 at the first shot to that side.
	 * timeout becomes 1 when the time limit ends the game.
	 */
	public int left1, right1, rshot1, rshot2, rshot3, rshot4, rbul1x,
			rbul2x, rbul3x, rbul4x, rbul1y, rbul2y, rbul3y, rbul4y, timeout;
	/**
	 * rem and score1 with rem1 are the current remainder and the stored quotient and remainder of
	 * score / 3. finalscore and finalhigh rebuild the current and stored counts from those parts.
	 */
	public int finalscore, finalhigh, rem, rem1, score1;
	/**
	 * time counts game frames toward the 500 limit. timercnt counts the frames of a knock-down
	 * and, while it is non-zero, freezes the bottles and blocks shooting. bshot and bbul are the
	 * left-hand counterparts of rshot and rbul.
	 */
	public int time, timercnt, hit, bshot1, bshot2, bshot3, bshot4, bbul1x,
			bbul2x, bbul3x, bbul4x, bbul1y, bbul2y, bbul3y, bbul4y;
	/**
	 * There is one flag per bottle: 1 while that bottle can still knock the player down, and 0
	 * after it has, until it respawns.
	 */
	public int cntlife1 = 1, cntlife2 = 1, cntlife3 = 1, cntlife4 = 1, cntlife5 = 1;
	boolean press = false;
	Random random;
	public Image imgmenu;
	/**
	 * screen picks what Intro draws: 0 loading bar, 1 title, 2 menu, 3 and 4 help pages, 5 best
	 * score, 6 exit, 10 game. selectno is the highlighted row from 1 to 6, and selecty is the y of
	 * its bar. up, down and fire are key flags that Intro.keyPressed sets and scroll1 clears.
	 */
	int screen, count, waitCount, selectx, selecty, selectno, up, down, right,
			left, fire;
	/**
	 * 0 means sound is on and 1 means off. Shots and hits play a sound only when it is 0.
	 */
	int sound = 0;
	/**
	 * Record stores for the best score. DBNAME keeps score / 3 and DBNAME1 keeps score % 3, so
	 * each part fits in one signed byte.
	 */
	static final String DBNAME = "JohnPayne7650";
	static final String DBNAME1 = "John7650";
	public boolean highscorecheck = true;
	public boolean highscoretext = false;
	public boolean highscorerem = false;
	/**
	 * Tone sequences in Nokia's FORMAT_TONE, built once with the MIDlet. sound1 plays for each
	 * shot and sound2 when a bottle hits the player.
	 */
	byte soundData1[] = hexToBytes("024A3A5D9DD5B9CDA1BDD00400071CF2F100");
	Sound sound1 = new Sound(soundData1, Sound.FORMAT_TONE);
    byte soundData2[] = hexToBytes("024A3A5589B1A5B5940400171CB234511A288D14528A291000");
	Sound sound2 = new Sound(soundData2, Sound.FORMAT_TONE);
    
	/**
	 * The Intro constructor starts the 120 ms timer. Early ticks reach only Intro, because screen
	 * stays 0 until the player chooses to play, so it is fine that gameCanvas is assigned after
	 * it.
	 */
	public JohnPayne() {
		intro = new Intro(this);
		gameCanvas = new GameCanvas(this);
		display = Display.getDisplay(this);
		
	}

	/**
	 * Shows a new Gameover on each call. Its constructor sets gameend, so the next entry to screen
	 * 10 resets the game through PlayAgain.
	 */
	public void End() {
		gameover = new Gameover(this);
		display.setCurrent(gameover);
	}

	/**
	 * Replaces the stored quotient when the new one is larger, and returns true only then. A
	 * missing record counts as 0, and any RecordStoreException gives false.
	 */
	public boolean HighScore(int score) {
		RecordStore rs = null;
		byte[] rec = null;
		boolean flag = false;
		rec = new byte[1];
		try {
			rs = RecordStore.openRecordStore(DBNAME, true);
			try {

				rec = rs.getRecord(1);
			} catch (InvalidRecordIDException e) {
				rec[0] = 0;
			}
			// The test compares signed bytes, so the range 0 to 127 works as expected. That covers
			// scores up to 383, since 383 / 3 = 127.
			if (rec[0] < (byte) score) {
				// deleteRecordStore fails on a store that is still open, so it is closed first.
				// Deleting and creating the store again, instead of updating the record, means the
				// one added record gets ID 1 in the new store, which is the ID getRecord(1) reads.
				rs.closeRecordStore();
				rs = null;
				RecordStore.deleteRecordStore(DBNAME);
				rs = RecordStore.openRecordStore(DBNAME, true);
				rec = new byte[1];
				rec[0] = (byte) score;
				rs.addRecord(rec, 0, rec.length);
				rs.closeRecordStore();
				flag = true;

			} else {
				rs.closeRecordStore();
				flag = false;

			}
		} catch (RecordStoreException ex) {

			return false;
		}

		return flag;
	}

	/**
	 * Reads the stored quotient. It returns 0 when the store has no record or cannot be opened,
	 * and closes the store on both paths so each open is matched by a close. Opening with create
	 * set to true makes an empty store on the first call.
	 */
	public byte HighScoreDisplayDB() {
		RecordStore rs = null;

		byte[] rec = null;
		rec = new byte[1];
		try {

			rs = RecordStore.openRecordStore(DBNAME, true);

			try {

				rec = rs.getRecord(1);
				rs.closeRecordStore();
				rs = null;
				return rec[0];

			} catch (InvalidRecordIDException e) {
				rec[0] = 0;
				rs.closeRecordStore();
				rs = null;
				return 0;
			}

		} catch (RecordStoreException ex) {

			return 0;
		}

	}

	/**
	 * Stores the remainder part of the best bottle count in DBNAME1 whenever it differs from the
	 * stored one, so that it always belongs to the same best as HighScore's quotient. The store is
	 * deleted and created again as in HighScore. It always returns true.
	 */
	public boolean NoofBottles(int score) {
		RecordStore rs = null;
		byte[] rec = null;
		rec = new byte[1];
		try {
			rs = RecordStore.openRecordStore(DBNAME1, true);
			try {

				rec = rs.getRecord(1);
			} catch (InvalidRecordIDException e) {
				// no record yet, the stored value stays zero
			}
			// Equal remainders leave the store untouched, and any other value, higher or lower,
			// rewrites it. Example: a best of 48 is stored as 16 and 0, and a new score of 50
			// splits into 16 and 2. HighScore keeps 16, this writes 2, and the stored best becomes
			// 50.
			if (rec[0] != (byte) score) {
				rs.closeRecordStore();
				rs = null;
				RecordStore.deleteRecordStore(DBNAME1);
				rs = RecordStore.openRecordStore(DBNAME1, true);
				rec = new byte[1];
				rec[0] = (byte) score;
				rs.addRecord(rec, 0, rec.length);
				rs.closeRecordStore();

			} else {
				rs.closeRecordStore();
			}
		} catch (RecordStoreException ex) {

			return true;
		}

		return true;
	}

	/**
	 * Same as HighScoreDisplayDB, but for the remainder store: it returns the stored byte, or 0
	 * when there is no record or the store fails.
	 */
	public byte NoofBottlesDB()

	{

		RecordStore rs = null;

		byte[] rec = null;
		rec = new byte[1];
		try {

			rs = RecordStore.openRecordStore(DBNAME1, true);

			try {

				rec = rs.getRecord(1);
				rs.closeRecordStore();
				rs = null;
				return rec[0];

			} catch (InvalidRecordIDException e) {
				rec[0] = 0;
				rs.closeRecordStore();
				rs = null;
				return 0;
			}

		} catch (RecordStoreException ex) {

			return 0;
		}

	}

	// Converts a hex string into bytes, two characters per byte.
	public static byte[] hexToBytes(String str) {
		byte[] bytes;

		str.toUpperCase();
		// An odd last character is ignored, because length / 2 rounds down.
		bytes = new byte[str.length() / 2];

		// length counts the bytes still to fill, and j indexes the output. i moves two characters
		// per byte: once in the body and once in the loop update.
		for (int i = 0, j = 0, length = bytes.length - 1; length >= 0; length--, j++, i++) {
			int nibble;
			// A digit gives 0 to 9, and any other character is read as an upper-case letter with
			// 'A' as 10. The high nibble is then scaled by 16. Example: "1F" gives 1 * 16 + 15 =
			// 31.
			if (str.charAt(i) >= '0' && str.charAt(i) <= '9')
				nibble = str.charAt(i) - '0';
			else
				nibble = str.charAt(i) - 'A' + 10;

			nibble *= 16;

			if (str.charAt(i + 1) >= '0' && str.charAt(i + 1) <= '9')
				nibble += str.charAt(i + 1) - '0';
			else
				nibble += str.charAt(i + 1) - 'A' + 10;

			// The cast keeps the low eight bits, so a pair worth 255 is stored as the byte -1.
			bytes[j] = (byte) nibble;
			i++;
		}
		return bytes;
	}
	public void soundStateChanged(Sound sound, int state) {
	}
    
	/**
	 * Puts every game field back to its start: the same bottle layout as the GameCanvas
	 * constructor, five lives, a score and frame count of zero, every knock-down flag armed, and
	 * the pose counters at the values that begin the horse cycle. Intro.paint calls it only when
	 * gameend marks a finished game, so a game paused with the soft key resumes instead.
	 */
	public void PlayAgain() {
		highscorecheck = true;
		highscoretext = false;
		// Drops the game-over image so its memory can be reclaimed. Gameover.paint loads it again.
		imggameover = null;
		time = 0;
		timeout = 0;
		botx1 = 15;
		boty1 = 0;
		botx2 = 25;
		boty2 = -10;
		botx3 = 50;
		boty3 = -15;
		botx4 = 80;
		boty4 = -5;
		botx5 = 100;
		boty5 = -40;
		life = 5;
		cnt1 = 6;
		cnt = 0;
		cntlife1 = 1;
		cntlife2 = 1;
		cntlife3 = 1;
		cntlife4 = 1;
		cntlife5 = 1;
		score = 0;
		bshot1 = 0;
		bshot2 = 0;
		bshot3 = 0;
		bshot4 = 0;
		rshot1 = 0;
		rshot2 = 0;
		rshot3 = 0;
		rshot4 = 0;
		// -100 parks a bullet to the left of every bottle. A bottle's x never goes below 0, so no
		// hit test can match a parked bullet.
		rbul1x = -100;
		rbul1y = -100;
		rbul2x = -100;
		rbul2y = -100;
		rbul3x = -100;
		rbul3y = -100;
		rbul4x = -100;
		rbul4y = -100;
		bbul1x = -100;
		bbul1y = -100;
		bbul2x = -100;
		bbul2y = -100;
		bbul3x = -100;
		bbul3y = -100;
		bbul4x = -100;
		bbul4y = -100;
		timercnt = 0;
	}

	/**
	 * Loads the images from the root of the JAR. The single try means a failed load skips the
	 * images after it, and the error is ignored.
	 */
	public void startApp() {
		try {
			imgintro = Image.createImage("/intro.png");
			imgbg = Image.createImage("/bg.png");
			imghorse1 = Image.createImage("/horse1.png");
			imghorse2 = Image.createImage("/horse2.png");
			imghorse3 = Image.createImage("/horse3.png");
			imghorse4 = Image.createImage("/horse4.png");
			imgbot1 = Image.createImage("/bottle1.png");
			imgbot1a = Image.createImage("/bottle1a.png");
			imgbot2 = Image.createImage("/bottle2.png");
			imgbul = Image.createImage("/bullet.png");
			imgbul1 = Image.createImage("/bullet1.png");
			imgfall = Image.createImage("/fall.png");
			imgjoy = Image.createImage("/blink.png");		
			imgmenu = Image.createImage("/bgmenu.png");
		} catch (Exception ex) {

		}

		display.setCurrent(intro);
	}

	public void pauseApp() {

	}

	public void destroyApp(boolean unconditional) {
	}

	/**
	 * Runs the game. Each repaint the timer asks for calls paint, which acts as the game loop and
	 * advances and draws one frame, while keyPressed starts the shots. The constructor records the
	 * canvas size in w and h and places the bottles before the first frame.
	 */
	public static class GameCanvas extends FullCanvas {

		private final JohnPayne app;

		public GameCanvas(JohnPayne midlet) {
			app = midlet;
			app.highscorecheck = true;
			app.highscoretext = false;
			app.w = this.getWidth();
			app.h = this.getHeight();
			app.botx1 = 15;
			app.boty1 = 0;
			app.botx2 = 25;
			app.boty2 = -10;
			app.botx3 = 50;
			app.boty3 = -15;
			app.botx4 = 80;
			app.boty4 = -5;
			app.botx5 = 100;
			app.boty5 = -40;
			app.life = 5;
		}

		/**
		 * FieldMover calls this on each tick while screen is 10. The frame itself happens in the
		 * paint this requests.
		 */
		public void scroll(){
			repaint();
		}
		public void paint(Graphics g) {
			// Marks a game in progress, so the menu offers Continue2play if the player pauses.
			app.game = 1;
			DirectGraphics dg = DirectUtils.getDirectGraphics(g);
			// The background starts at y 18, under the 20-pixel score bar that is drawn last.
			g.drawImage(app.imgbg, 0, 18, 20);
		
			// cnt and cnt1 take turns: cnt counts 1 to 4, then cnt1 counts 2 to 3, and each waits
			// at 10 while the other counts. Trace from cnt at 4: the next frames give cnt1 2 (pose
			// 4) and cnt1 3 (pose 3). Then cnt1 reaches 4 and restarts cnt at 1 (pose 1), and cnt
			// goes on to 2, 3 and 4 (poses 1, 2, 2). The steady cycle is 1, 1, 2, 2, 4, 3.
			if (app.cnt < 4) {
				app.cnt++;
			} else if (app.cnt == 4) {
				app.cnt1 = 1;
				app.cnt = 10;
			}
			if (app.cnt1 < 4) {
				app.cnt1++;
			}
			if (app.cnt1 == 4) {
				app.cnt = 1;
				app.cnt1 = 10;
			}
			
			// Every pose image is placed by imghorse1's size at the bottom-right corner. When two
			// ranges match in the same frame, the later block sets pos. After a reset cnt1 starts
			// at 6, so the first four frames also match the pose-2 range.
			if ((app.cnt >= 1 && app.cnt <= 2)
					|| (app.cnt1 <= 8 && app.cnt1 >= 7)) {
				app.pos = 1;
				g.drawImage(app.imghorse1, app.w - app.imghorse1.getWidth(),
						app.h - app.imghorse1.getHeight(), 20);
			}
			if ((app.cnt >= 3 && app.cnt <= 4)
					|| (app.cnt1 <= 6 && app.cnt1 >= 5)) {
				app.pos = 2;
				g.drawImage(app.imghorse2, app.w - app.imghorse1.getWidth(),
						app.h - app.imghorse1.getHeight(), 20);
			}
			if ((app.cnt >= 5 && app.cnt <= 6)
					|| (app.cnt1 <= 4 && app.cnt1 >= 3)) {
				app.pos = 3;
				g.drawImage(app.imghorse3, app.w - app.imghorse1.getWidth(),
						app.h - app.imghorse1.getHeight(), 20);
			}
			if ((app.cnt >= 7 && app.cnt <= 8)
					|| (app.cnt1 <= 2 && app.cnt1 >= 1)) {
				app.pos = 4;
				g.drawImage(app.imghorse4, app.w - app.imghorse1.getWidth(),
						app.h - app.imghorse1.getHeight(), 20);
			}
			
			// Bottle 1 touches the player when its corner lies right of x 75 and below y 75 while
			// still on the canvas. Bottles stay still while timercnt is non-zero, so the same
			// bottle keeps matching and timercnt counts the knock-down frames. The first frame
			// takes a life, and at frame 15 the bottle is sent below h and disarmed, then respawns
			// on the next frame. The four blocks after this repeat it for bottles 2 to 5 with the
			// same shared counter.
			if (app.botx1 > 75 && app.botx1 < app.w - 5 && app.boty1 > 75
					&& app.boty1 < app.h) {
				if (app.cntlife1 == 1){
					g.drawImage(app.imgfall, 0, 20, 20);
					app.timercnt++;
					if (app.sound==0 &&app.timercnt == 1){
						// Both sounds are stopped first, so the hit sound cuts off any shot sound.
						app.sound1.stop();
						app.sound2.stop();
						app.sound2.play(1);
					}	
				    if (app.timercnt == 1) {
					  app.life--;
				    }
				    if (app.timercnt >= 15){
					  app.boty1 = app.h + 10;
					  app.cntlife1 = 0;
					  app.timercnt = 0;
				    }
				}	
			}
			if (app.botx2 > 75 && app.botx2 < app.w - 5 && app.boty2 > 75
					&& app.boty2 < app.h) {
				if (app.cntlife2 == 1){
					g.drawImage(app.imgfall, 0, 20, 20);
					app.timercnt++;
					if (app.sound==0 &&app.timercnt == 1){
						app.sound1.stop();
						app.sound2.stop();
						app.sound2.play(1);
					}	
					if (app.timercnt == 1) {
						app.life--;
					}
					if (app.timercnt >= 15) {
						app.boty2 = app.h + 10;
						app.cntlife2 = 0;
						app.timercnt = 0;
					}
				}	
			}
			if (app.botx3 > 75 && app.botx3 < app.w - 5 && app.boty3 > 75
					&& app.boty3 < app.h) {
				if (app.cntlife3 == 1){
					g.drawImage(app.imgfall, 0, 20, 20);
					app.timercnt++;
					if (app.sound==0 &&app.timercnt == 1){
						app.sound1.stop();
						app.sound2.stop();
						app.sound2.play(1);
					}	
					if (app.timercnt == 1) {
						app.life--;
					}
					if (app.timercnt >= 15) {
						app.boty3 = app.h + 10;
						app.cntlife3 = 0;
						app.timercnt = 0;
					}
				}
			}
			if (app.botx4 > 75 && app.botx4 < app.w - 5 && app.boty4 > 75
					&& app.boty4 < app.h) {
				if (app.cntlife4 == 1){	
					g.drawImage(app.imgfall, 0, 20, 20);
					app.timercnt++;
					if (app.sound==0 &&app.timercnt == 1){
						app.sound1.stop();
						app.sound2.stop();
						app.sound2.play(1);
					}	
					if (app.timercnt == 1) {
						app.life--;
					}
					if (app.timercnt >= 15) {
						app.boty4 = app.h + 10;
						app.cntlife4 = 0;
						app.timercnt = 0;
					}
				}	
			}
			if (app.botx5 > 75 && app.botx5 < app.w - 5 && app.boty5 > 75
					&& app.boty5 < app.h) {
				if (app.cntlife5 == 1){
					g.drawImage(app.imgfall, 0, 20, 20);
					app.timercnt++;					
					if (app.sound==0 &&app.timercnt == 1){
						app.sound1.stop();
						app.sound2.stop();
						app.sound2.play(1);
					}	
					if (app.timercnt == 1) {
						app.life--;
					}
					if (app.timercnt >= 15) {
						app.boty5 = app.h + 10;
						app.cntlife5 = 0;
						app.timercnt = 0;
					}
				}
			}
			// time counts every frame, knock-down frames included. At the 120 ms tick, 500 frames
			// come to about a minute when each tick produces one paint.
			app.time++;
			// When only the lives run out, timeout stays 0, so Gameover shows no Time Out line.
			if (app.life <= 0){
				app.End();
			}
			if (app.time > 500){
				app.timeout = 1;
				app.End();
			}
			

			// Bottles move, respawn and can be shot only outside a knock-down.
			if (app.timercnt == 0) {
				// Any bottle below h is re-armed at its start height with a new x: a fallen
				// bottle, a shot one, or one that knocked the player down. The remainder of an int
				// by 80 lies in -79 to 79, and the sign flip makes it 0 to 79.
				if (app.boty1 > app.h) {
					app.cntlife1 =1;
						app.boty1 = 0;
						if (app.random == null) app.random = new Random();
						app.ran = app.random.nextInt() % 80;
						if (app.ran < 0)
							app.ran = app.ran * -1;
						app.botx1 = app.ran;
				}	
					// Bottle 1 falls one pixel a frame straight down, and the flip on every third
					// y makes it spin. Bottles 2 to 4 fall 2, 2 and 1 pixels while drifting right
					// by 1, 2 and 1. Bottle 5 falls one pixel straight down, drawn from imgbot1
					// with no flip.
					app.boty1++;
					if (app.boty1 % 3 == 0) {
						dg.drawImage(app.imgbot1a, app.botx1, app.boty1,
								20, DirectGraphics.FLIP_HORIZONTAL);
					} else {
						dg.drawImage(app.imgbot1a, app.botx1, app.boty1,
								20, 0);
					}
					// A hit needs a left-hand bullet's point strictly inside the 15 by 20 box
					// measured from the bottle's corner. The broken image is drawn for this one
					// frame, and the bottle moves below h so it respawns next frame. The left
					// bullet is not parked, so it flies on and can hit more bottles.
					if ((app.bbul1x > app.botx1
							&& app.bbul1x < app.botx1 + 15
							&& app.bbul1y > app.boty1 && app.bbul1y < app.boty1 + 20)
							|| (app.bbul2x > app.botx1
									&& app.bbul2x < app.botx1 + 15
									&& app.bbul2y > app.boty1 && app.bbul2y < (app.boty1 + 20))
							|| (app.bbul3x > app.botx1
									&& app.bbul3x < app.botx1 + 15
									&& app.bbul3y > app.boty1 && app.bbul3y < app.boty1 + 20)
							|| (app.bbul4x > app.botx1
									&& app.bbul4x < app.botx1 + 15
									&& app.bbul4y > app.boty1 && app.bbul4y < app.boty1 + 20)) {
						dg.drawImage(app.imgbot2, app.botx1, app.boty1, 20,
								0);
						app.boty1 = app.h + 20;
						app.score++;
					}
				
				if (app.boty2 > app.h) {
						app.cntlife2 =1;
						app.boty2 = -10;
						if (app.random == null) app.random = new Random();
						app.ran = app.random.nextInt() % 80;
						if (app.ran < 0)
							app.ran = app.ran * -1;
						app.botx2 = app.ran;
				}	
					app.boty2 = app.boty2 + 2;
					app.botx2++;
					if (app.boty2 % 4 == 0) {
						dg.drawImage(app.imgbot1a, app.botx2, app.boty2,
								20, 0);
					} else {
						dg.drawImage(app.imgbot1a, app.botx2, app.boty2,
								20, DirectGraphics.FLIP_HORIZONTAL);
					}
					if ((app.bbul1x > app.botx2
							&& app.bbul1x < app.botx2 + 15
							&& app.bbul1y > app.boty2 && app.bbul1y < app.boty2 + 20)
							|| (app.bbul2x > app.botx2
									&& app.bbul2x < app.botx2 + 15
									&& app.bbul2y > app.boty2 && app.bbul2y < (app.boty2 + 20))
							|| (app.bbul3x > app.botx2
									&& app.bbul3x < app.botx2 + 15
									&& app.bbul3y > app.boty2 && app.bbul3y < app.boty2 + 20)
							|| (app.bbul4x > app.botx2
									&& app.bbul4x < app.botx2 + 15
									&& app.bbul4y > app.boty2 && app.bbul4y < app.boty2 + 20)) {
						dg.drawImage(app.imgbot2, app.botx2, app.boty2, 20,
								0);
						app.boty2 = app.h + 20;
						app.score++;
					}

				if (app.boty3 > app.h){
						app.cntlife3 =1;
						app.boty3 = -20;
						if (app.random == null) app.random = new Random();
						app.ran = app.random.nextInt() % 80;
						if (app.ran < 0)
							app.ran = app.ran * -1;
						app.botx3 = app.ran;
				}	
					app.boty3 = app.boty3 + 2;
					app.botx3 = app.botx3 + 2;
					if (app.boty3 % 5 == 0) {
						dg.drawImage(app.imgbot1a, app.botx3, app.boty3,
								20, 0);
					} else {
						dg.drawImage(app.imgbot1a, app.botx3, app.boty3,
								20, DirectGraphics.FLIP_HORIZONTAL);
					}
					if ((app.bbul1x > app.botx3
							&& app.bbul1x < app.botx3 + 15
							&& app.bbul1y > app.boty3 && app.bbul1y < app.boty3 + 20)
							|| (app.bbul2x > app.botx3
									&& app.bbul2x < app.botx3 + 15
									&& app.bbul2y > app.boty3 && app.bbul2y < (app.boty3 + 20))
							|| (app.bbul3x > app.botx3
									&& app.bbul3x < app.botx3 + 15
									&& app.bbul3y > app.boty3 && app.bbul3y < app.boty3 + 20)
							|| (app.bbul4x > app.botx3
									&& app.bbul4x < app.botx3 + 15
									&& app.bbul4y > app.boty3 && app.bbul4y < app.boty3 + 20)) {
						dg.drawImage(app.imgbot2, app.botx3, app.boty3, 20,
								0);
						app.boty3 = app.h + 20;
						app.score++;
					}

				if (app.boty4 > app.h) {	
						app.cntlife4 =1;
						app.boty4 = -15;
						if (app.random == null) app.random = new Random();
						app.ran = app.random.nextInt() % 80;
						if (app.ran < 0)
							app.ran = app.ran * -1;
						app.botx4 = app.ran;
				}	
					app.boty4++;
					app.botx4++;
					if (app.boty4 % 2 == 0) {
						dg.drawImage(app.imgbot1a, app.botx4, app.boty4,
								20, 0);
					} else {
						dg.drawImage(app.imgbot1a, app.botx4, app.boty4,
								20, DirectGraphics.FLIP_HORIZONTAL);
					}
					if ((app.bbul1x > app.botx4
							&& app.bbul1x < app.botx4 + 15
							&& app.bbul1y > app.boty4 && app.bbul1y < app.boty4 + 20)
							|| (app.bbul2x > app.botx4
									&& app.bbul2x < app.botx4 + 15
									&& app.bbul2y > app.boty4 && app.bbul2y < (app.boty4 + 20))
							|| (app.bbul3x > app.botx4
									&& app.bbul3x < app.botx4 + 15
									&& app.bbul3y > app.boty4 && app.bbul3y < app.boty4 + 20)
							|| (app.bbul4x > app.botx4
									&& app.bbul4x < app.botx4 + 15
									&& app.bbul4y > app.boty4 && app.bbul4y < app.boty4 + 20)) {
						dg.drawImage(app.imgbot2, app.botx4, app.boty4, 20,
								0);
						app.boty4 = app.h + 20;
						app.score++;
					}

				if (app.boty5 > app.h) {
						app.cntlife5 =1;
						app.boty5 = -15;
						if (app.random == null) app.random = new Random();
						app.ran = app.random.nextInt() % 80;
						if (app.ran < 0)
							app.ran = app.ran * -1;
						app.botx5 = app.ran;
				}
					app.boty5++;
					dg.drawImage(app.imgbot1, app.botx5, app.boty5, 20, 0);
					if ((app.bbul1x > app.botx5
							&& app.bbul1x < app.botx5 + 15
							&& app.bbul1y > app.boty5 && app.bbul1y < app.boty5 + 20)
							|| (app.bbul2x > app.botx5
									&& app.bbul2x < app.botx5 + 15
									&& app.bbul2y > app.boty5 && app.bbul2y < (app.boty5 + 20))
							|| (app.bbul3x > app.botx5
									&& app.bbul3x < app.botx5 + 15
									&& app.bbul3y > app.boty5 && app.bbul3y < app.boty5 + 20)
							|| (app.bbul4x > app.botx5
									&& app.bbul4x < app.botx5 + 15
									&& app.bbul4y > app.boty5 && app.bbul4y < app.boty5 + 20)) {
						dg.drawImage(app.imgbot2, app.botx5, app.boty5, 20,
								0);
						app.boty5 = app.h + 20;
						app.score++;
					}

				// Right-hand bullets are tested against all five bottles after the bottles have
				// moved. Unlike a left-hand bullet, a right one is parked on its first hit, so it
				// scores once and frees its slot for a new shot.
				if (app.rbul1x > app.botx1 && app.rbul1x < app.botx1 + 15
						&& app.rbul1y > app.boty1
						&& app.rbul1y < app.boty1 + 20) {
					dg.drawImage(app.imgbot2, app.botx1, app.boty1, 20, 0);
					app.boty1 = app.h + 20;
					app.rbul1x = -100;
					app.rbul1y = -100;
					app.rshot1 = 0;
					app.score++;
				}
				if (app.rbul1x > app.botx2 && app.rbul1x < app.botx2 + 15
						&& app.rbul1y > app.boty2
						&& app.rbul1y < app.boty2 + 20) {
					dg.drawImage(app.imgbot2, app.botx2, app.boty2, 20, 0);
					app.boty2 = app.h + 20;
					app.rbul1x = -100;
					app.rbul1y = -100;
					app.rshot1 = 0;
					app.score++;
				}
				if (app.rbul1x > app.botx3 && app.rbul1x < app.botx3 + 15
						&& app.rbul1y > app.boty3
						&& app.rbul1y < app.boty3 + 20) {
					dg.drawImage(app.imgbot2, app.botx3, app.boty3, 20, 0);
					app.boty3 = app.h + 20;
					app.rbul1x = -100;
					app.rbul1y = -100;
					app.rshot1 = 0;
					app.score++;
				}
				if (app.rbul1x > app.botx4 && app.rbul1x < app.botx4 + 15
						&& app.rbul1y > app.boty4
						&& app.rbul1y < app.boty4 + 20) {
					dg.drawImage(app.imgbot2, app.botx4, app.boty4, 20, 0);
					app.boty4 = app.h + 20;
					app.rbul1x = -100;
					app.rbul1y = -100;
					app.rshot1 = 0;
					app.score++;
				}
				if (app.rbul1x > app.botx5 && app.rbul1x < app.botx5 + 15
						&& app.rbul1y > app.boty5
						&& app.rbul1y < app.boty5 + 20) {
					dg.drawImage(app.imgbot2, app.botx5, app.boty5, 20, 0);
					app.boty5 = app.h + 20;
					app.rbul1x = -100;
					app.rbul1y = -100;
					app.rshot1 = 0;
					app.score++;
				}

				if (app.rbul2x > app.botx1 && app.rbul2x < app.botx1 + 15
						&& app.rbul2y > app.boty1
						&& app.rbul2y < app.boty1 + 20) {
					dg.drawImage(app.imgbot2, app.botx1, app.boty1, 20, 0);
					app.boty1 = app.h + 20;
					app.rbul2x = -100;
					app.rbul2y = -100;
					app.rshot2 = 0;
					app.score++;
				}
				if (app.rbul2x > app.botx2 && app.rbul2x < app.botx2 + 15
						&& app.rbul2y > app.boty2
						&& app.rbul2y < app.boty2 + 20) {
					dg.drawImage(app.imgbot2, app.botx2, app.boty2, 20, 0);
					app.boty2 = app.h + 20;
					app.rbul2x = -100;
					app.rbul2y = -100;
					app.rshot2 = 0;
					app.score++;
				}
				if (app.rbul2x > app.botx3 && app.rbul2x < app.botx3 + 15
						&& app.rbul2y > app.boty3
						&& app.rbul2y < app.boty3 + 20) {
					dg.drawImage(app.imgbot2, app.botx3, app.boty3, 20, 0);
					app.boty3 = app.h + 20;
					app.rbul2x = -100;
					app.rbul2y = -100;
					app.rshot2 = 0;
					app.score++;
				}
				if (app.rbul2x > app.botx4 && app.rbul2x < app.botx4 + 15
						&& app.rbul2y > app.boty4
						&& app.rbul2y < app.boty4 + 20) {
					dg.drawImage(app.imgbot2, app.botx4, app.boty4, 20, 0);
					app.boty4 = app.h + 20;
					app.rbul2x = -100;
					app.rbul2y = -100;
					app.rshot2 = 0;
					app.score++;
				}
				if (app.rbul2x > app.botx5 && app.rbul2x < app.botx5 + 15
						&& app.rbul2y > app.boty5
						&& app.rbul2y < app.boty5 + 20) {
					dg.drawImage(app.imgbot2, app.botx5, app.boty5, 20, 0);
					app.boty5 = app.h + 20;
					app.rbul2x = -100;
					app.rbul2y = -100;
					app.rshot2 = 0;
					app.score++;
				}

				if (app.rbul3x > app.botx1 && app.rbul3x < app.botx1 + 15
						&& app.rbul3y > app.boty1
						&& app.rbul3y < app.boty1 + 20) {
					dg.drawImage(app.imgbot2, app.botx1, app.boty1, 20, 0);
					app.boty1 = app.h + 20;
					app.rbul3x = -100;
					app.rbul3y = -100;
					app.rshot3 = 0;
					app.score++;
				}
				if (app.rbul3x > app.botx2 && app.rbul3x < app.botx2 + 15
						&& app.rbul3y > app.boty2
						&& app.rbul3y < app.boty2 + 20) {
					dg.drawImage(app.imgbot2, app.botx2, app.boty2, 20, 0);
					app.boty2 = app.h + 20;
					app.rbul3x = -100;
					app.rbul3y = -100;
					app.rshot3 = 0;
					app.score++;
				}
				if (app.rbul3x > app.botx3 && app.rbul3x < app.botx3 + 15
						&& app.rbul3y > app.boty3
						&& app.rbul3y < app.boty3 + 20) {
					dg.drawImage(app.imgbot2, app.botx3, app.boty3, 20, 0);
					app.boty3 = app.h + 20;
					app.rbul3x = -100;
					app.rbul3y = -100;
					app.rshot3 = 0;
					app.score++;
				}
				if (app.rbul3x > app.botx4 && app.rbul3x < app.botx4 + 15
						&& app.rbul3y > app.boty4
						&& app.rbul3y < app.boty4 + 20) {
					dg.drawImage(app.imgbot2, app.botx4, app.boty4, 20, 0);
					app.boty4 = app.h + 20;
					app.rbul3x = -100;
					app.rbul3y = -100;
					app.rshot3 = 0;
					app.score++;
				}
				if (app.rbul3x > app.botx5 && app.rbul3x < app.botx5 + 15
						&& app.rbul3y > app.boty5
						&& app.rbul3y < app.boty5 + 20) {
					dg.drawImage(app.imgbot2, app.botx5, app.boty5, 20, 0);
					app.boty5 = app.h + 20;
					app.rbul3x = -100;
					app.rbul3y = -100;
					app.rshot3 = 0;
					app.score++;
				}

				if (app.rbul4x > app.botx1 && app.rbul4x < app.botx1 + 15
						&& app.rbul4y > app.boty1
						&& app.rbul4y < app.boty1 + 20) {
					dg.drawImage(app.imgbot2, app.botx1, app.boty1, 20, 0);
					app.boty1 = app.h + 20;
					app.rbul4x = -100;
					app.rbul4y = -100;
					app.rshot4 = 0;
					app.score++;
				}
				if (app.rbul4x > app.botx2 && app.rbul4x < app.botx2 + 15
						&& app.rbul4y > app.boty2
						&& app.rbul4y < app.boty2 + 20) {
					dg.drawImage(app.imgbot2, app.botx2, app.boty2, 20, 0);
					app.boty2 = app.h + 20;
					app.rbul4x = -100;
					app.rbul4y = -100;
					app.rshot4 = 0;
					app.score++;
				}
				if (app.rbul4x > app.botx3 && app.rbul4x < app.botx3 + 15
						&& app.rbul4y > app.boty3
						&& app.rbul4y < app.boty3 + 20) {
					dg.drawImage(app.imgbot2, app.botx3, app.boty3, 20, 0);
					app.boty3 = app.h + 20;
					app.rbul4x = -100;
					app.rbul4y = -100;
					app.rshot4 = 0;
					app.score++;
				}
				if (app.rbul4x > app.botx4 && app.rbul4x < app.botx4 + 15
						&& app.rbul4y > app.boty4
						&& app.rbul4y < app.boty4 + 20) {
					dg.drawImage(app.imgbot2, app.botx4, app.boty4, 20, 0);
					app.boty4 = app.h + 20;
					app.rbul4x = -100;
					app.rbul4y = -100;
					app.rshot4 = 0;
					app.score++;
				}
				if (app.rbul4x > app.botx5 && app.rbul4x < app.botx5 + 15
						&& app.rbul4y > app.boty5
						&& app.rbul4y < app.boty5 + 20) {
					dg.drawImage(app.imgbot2, app.botx5, app.boty5, 20, 0);
					app.boty5 = app.h + 20;
					app.rbul4x = -100;
					app.rbul4y = -100;
					app.rshot4 = 0;
					app.score++;
				}

				// right1 turns on at the first right-hand shot and stays on. Each right bullet
				// climbs 3 pixels a frame and moves left by 0, 1, 3 or 2 pixels, depending on the
				// pose it was fired from. It is parked once it passes the left edge or rises into
				// the score bar, where y is below 18.
				if (app.right1 == 1) {
					if (app.rshot1 == 1) {
						app.rbul1y = app.rbul1y - 3;
						g.drawImage(app.imgbul, app.rbul1x, app.rbul1y, 20);
						if (app.rbul1x < 0
								|| app.rbul1y < 18) {
							app.rbul1x = -100;
							app.rbul1y = -100;
							app.rshot1 = 0;
						}
					}
					if (app.rshot2 == 1) {
						app.rbul2x = app.rbul2x - 1;
						app.rbul2y = app.rbul2y - 3;
						g.drawImage(app.imgbul, app.rbul2x, app.rbul2y, 20);
						if (app.rbul2x < 0
								|| app.rbul2y < 18) {
							app.rbul2x = -100;
							app.rbul2y = -100;
							app.rshot2 = 0;
						}
					}
					if (app.rshot3 == 1) {
						app.rbul3x = app.rbul3x - 3;
						app.rbul3y = app.rbul3y - 3;
						g.drawImage(app.imgbul, app.rbul3x, app.rbul3y, 20);
						if (app.rbul3x < 0
								|| app.rbul3y < 18) {
							app.rbul3x = -100;
							app.rbul3y = -100;
							app.rshot3 = 0;
						}
					}

					if (app.rshot4 == 1) {
						app.rbul4x = app.rbul4x - 2;
						app.rbul4y = app.rbul4y - 3;
						g.drawImage(app.imgbul, app.rbul4x, app.rbul4y, 20);
						if (app.rbul4x < 0
								|| app.rbul4y < 18) {
							app.rbul4x = -100;
							app.rbul4y = -100;
							app.rshot4 = 0;
						}
					}

				}
				
				// Per frame, the left-hand bullet from pose 1 moves 2 left and 2 up. Pose 2 moves
				// 3 left and 1 up, pose 3 moves straight left by 3, and pose 4 moves 3 left and 1
				// down, so that last one ends only at the left edge.
				if (app.left1 == 1) {
					if (app.bshot1 == 1) {
						app.bbul1x = app.bbul1x - 2;
						app.bbul1y = app.bbul1y - 2;
						g.drawImage(app.imgbul1, app.bbul1x, app.bbul1y, 20);
						 if (app.bbul1x < 0
									|| app.bbul1y < 18) {
							app.bbul1x = -100;
							app.bbul1y = -100;
							app.bshot1 = 0;
						}
					}
					if (app.bshot2 == 1) {
						app.bbul2x = app.bbul2x - 3;
						app.bbul2y = app.bbul2y - 1;
						g.drawImage(app.imgbul1, app.bbul2x, app.bbul2y, 20);
						if (app.bbul2x < 0
								|| app.bbul2y < 18) {
							app.bbul2x = -100;
							app.bbul2y = -100;
							app.bshot2 = 0;
						}
					}
					if (app.bshot3 == 1) {
						app.bbul3x = app.bbul3x - 3;
						g.drawImage(app.imgbul1, app.bbul3x, app.bbul3y, 20);
						if (app.bbul3x < 0
								|| app.bbul3y < 18) {
							app.bbul3x = -100;
							app.bbul3y = -100;
							app.bshot3 = 0;
						}
					}

					if (app.bshot4 == 1) {
						app.bbul4x = app.bbul4x - 3;
						app.bbul4y = app.bbul4y + 1;
						g.drawImage(app.imgbul1, app.bbul4x, app.bbul4y, 20);
						if (app.bbul4x < 0
								|| app.bbul4y < 18) {
							app.bbul4x = -100;
							app.bbul4y = -100;
							app.bshot4 = 0;
						}
					}
				}

			}
			// The score bar is drawn last so it covers anything that drifted into the top 20
			// pixels.
			g.setColor(0, 0, 0);
			g.fillRect(0, 0, app.w, 20);
			g.setColor(255, 255, 255);
			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
					Font.SIZE_SMALL));
			g.drawString("Score: " + app.score, 2, 5, Graphics.TOP
					| Graphics.LEFT);
			g.drawString("Life's: " + app.life, 70, 5, Graphics.TOP
					| Graphics.LEFT);

		}

		/**
		 * A shot starts only outside a knock-down, and only from the current pose when that pose's
		 * bullet slot on that side is free. So each side has at most four bullets in flight, one
		 * per pose. Start points are fixed coordinates and do not depend on w or h.
		 */
		public void keyPressed(int keyCode) {
			switch (getGameAction(keyCode)) {
			case LEFT:
				if (app.timercnt == 0) {
					
					app.left1 = 1;
					if (app.pos == 1 && app.bshot1 == 0) {
						if (app.sound == 0) {
							app.sound1.stop();
							app.sound2.stop();
							app.sound1.play(1);
						}
						// Left-hand start point for pose 1. Poses 2 to 4 start further left and
						// lower: 76,80, then 65,88, then 55,95.
						app.bbul1x = 88;
						app.bbul1y = 76;
						app.bshot1 = 1;
					}
					if (app.pos == 2 && app.bshot2 == 0) {
						if (app.sound == 0) {
							app.sound1.stop();
							app.sound2.stop();
							app.sound1.play(1);
						}
						app.bbul2x = 76;
						app.bbul2y = 80;
						app.bshot2 = 1;
					}
					if (app.pos == 3 && app.bshot3 == 0) {
						if (app.sound == 0) {
							app.sound1.stop();
							app.sound2.stop();
							app.sound1.play(1);
						}
						app.bbul3x = 65;
						app.bbul3y = 88;
						app.bshot3 = 1;
					}
					if (app.pos == 4 && app.bshot4 == 0) {
						if (app.sound == 0) {
							app.sound1.stop();
							app.sound2.stop();
							app.sound1.play(1);
						}
						app.bbul4x = 55;
						app.bbul4y = 95;
						app.bshot4 = 1;
					}

				}
				break;
			case RIGHT:
				if (app.timercnt == 0) {
					
					app.right1 = 1;
					if (app.pos == 1 && app.rshot1 == 0) {
						if (app.sound == 0) {
							app.sound1.stop();
							app.sound2.stop();
							app.sound1.play(1);
						}
						app.rbul1x = 111;
						app.rbul1y = 72;
						app.rshot1 = 1;
					}
					if (app.pos == 2 && app.rshot2 == 0) {
						if (app.sound == 0) {
							app.sound1.stop();
							app.sound2.stop();
							app.sound1.play(1);
						}
						app.rbul2x = 97;
						app.rbul2y = 70;
						app.rshot2 = 1;
					}
					if (app.pos == 3 && app.rshot3 == 0) {
						if (app.sound == 0) {
							app.sound1.stop();
							app.sound2.stop();
							app.sound1.play(1);
						}
						app.rbul3x = 83;
						app.rbul3y = 73;
						app.rshot3 = 1;
					}
					if (app.pos == 4 && app.rshot4 == 0) {
						if (app.sound == 0) {
							app.sound1.stop();
							app.sound2.stop();
							app.sound1.play(1);
						}
						app.rbul4x = 67;
						app.rbul4y = 77;
						app.rshot4 = 1;
					}

				}
				break;

			default:
				// When players press left soft key
				if (keyCode == -6) {
					// Pauses the game. The menu appears with game still 1, so the first row reads
					// Continue2play. Choosing that row returns to screen 10 without a reset,
					// because gameend is still 0.
					app.screen = 2;
					
					app.display.setCurrent(app.intro);

				}

			}
		}

	}

	/**
	 * Shows the result and saves a new best. The constructor sets gameend, so the menu offers Play
	 * Again and the next start resets the game. It also clears game.
	 */
	public static class Gameover extends FullCanvas {

		private final JohnPayne app;

		public Gameover(JohnPayne midlet) {
			app = midlet;
			app.gameend =1;
			app.game = 0;

		}

		public void paint(Graphics g) {
			// On each paint the title image is dropped and the game-over image is loaded again. A
			// failed load leaves the previous image, or null.
			app.imgintro = null;
			try {
				app.imggameover = Image.createImage("/gameover.png");

			} catch (Exception e) {
			}
			g.setColor(0, 0, 0);
			g.fillRect(0, 0, app.w, app.h);
			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
					Font.SIZE_SMALL));
			g.drawImage(app.imggameover, 0, 0, 20);
			g.setColor(255, 255, 255);
			// The message bands are up to 30, 31 to 60, and above 60. Each band adds Time Out!
			// above it when the time limit ended the game.
			if (app.score <= 30) {
				if (app.timeout == 1)g.drawString("Time Out!",
						this.getWidth() / 2, 90, 17);
				g.drawString("You ain't goin nowhere", this.getWidth() / 2, 102,
						17);
				g.drawString("but hell.Score: " + app.score, this.getWidth() / 2, 114,
						17);
			} else if (app.score > 30 && app.score <= 60) {
				if (app.timeout == 1)g.drawString("Time Out!",
						this.getWidth() / 2, 90, 17);
				g.drawString("You're gonna be a Sherrif", this.getWidth() / 2, 102,
						17);
				g.drawString("someday! Score: " + app.score, this.getWidth() / 2, 114,
						17);
			} else if (app.score > 60) {
				if (app.timeout == 1)g.drawString("Time Out!",
						this.getWidth() / 2, 90, 17);
				g.drawString("Yours is the safest", this.getWidth() / 2, 102, 17);
				g.drawString("county! Score: " + app.score, this.getWidth() / 2, 114,
						17);
			}

			// Splits the score so each part fits in one signed byte. Example: 50 gives quotient 16
			// and remainder 2, and finalscore rebuilds 16 * 3 + 2 = 50. finalhigh rebuilds the
			// stored pair the same way.
			app.rem = app.score % 3;
			int score = app.score / 3;
			app.rem1 = app.NoofBottlesDB();
			app.score1 = app.HighScoreDisplayDB();
			app.finalscore = score * 3 + app.rem;
			app.finalhigh = app.score1 * 3 + app.rem1;
			// Only a strictly higher score is saved. highscorecheck limits HighScore to one call
			// per game and is reset by PlayAgain. Once the pair is written, finalhigh equals
			// finalscore, so later repaints write nothing.
			if (app.finalscore > app.finalhigh) {
				if (app.highscorecheck) {
					app.highscoretext = app.HighScore(score);
					app.highscorecheck = false;
				}
				app.highscorerem = app.NoofBottles(app.rem);
			}
		}

		/**
		 * Fire or the left soft key returns to the menu. Setting screen to 2 makes the timer hand
		 * its ticks back to Intro.
		 */
		public void keyPressed(int keyCode) {
			switch (getGameAction(keyCode)) {
			case FIRE:
					app.screen = 2;
					app.display.setCurrent(app.intro);
					break;
			default:
				if (keyCode == -6) {
					app.screen = 2;		
					app.display.setCurrent(app.intro);
				}
				
			}

		}
	}

	/**
	 * Timer task that sends each tick to the handler for the current screen, so one timer drives
	 * both the menu and the game.
	 */
	static class FieldMover extends TimerTask {
		private final JohnPayne app;

		FieldMover(JohnPayne midlet) {
			app = midlet;
		}

		public void run() {

			// scroll1 is what sets screen to 10, and the Intro repaint it then requests switches
			// the display to gameCanvas. Ticks after that arrive here.
			if (app.screen == 10) {
				app.gameCanvas.scroll();
			} else {
				app.intro.scroll1();
			}
				

		}
	}

	/**
	 * Draws every screen except the game, chosen by screen, and turns queued key flags into screen
	 * changes. keyPressed only sets up, down and fire. scroll1, called from the timer thread every
	 * 120 ms, uses those flags and then repaints. paint itself carries out screen 6 (exit) and
	 * screen 10 (start or resume the game).
	 */
	public static class Intro extends FullCanvas {

		private final JohnPayne app;

		public Intro(JohnPayne midlet) {
			app = midlet;
			// Starts at the loading screen with row 1 highlighted, its bar at y 25, and sound on.
			midlet.screen = 0;
			midlet.count = 0;
			midlet.up = 0;
			midlet.down = 0;
			midlet.right = 0;
			midlet.left = 0;
			midlet.fire = 0;
			midlet.sound = 0;
			midlet.selectx = 0;
			midlet.selecty = 25;
			midlet.selectno = 1;

			// The first tick may come before the constructor's caller stores this Intro.
			midlet.intro = this;
			FieldMover mover1 = new FieldMover(midlet);
			Timer timer1 = new Timer();
			// Ticks start at once and repeat every 120 ms. This timer drives both Intro and
			// GameCanvas through FieldMover.
			timer1.schedule(mover1, 0, 120);
		}

		public void paint(Graphics g) {
			DirectUtils.getDirectGraphics(g);
			app.count++;

			// In the loading bar, the black part grows 5 pixels per paint over the 105-pixel red
			// one. Once count passes 5, the title screen follows.
			if (app.screen == 0) // For Intro Screen
			{
				app.waitCount++;
				g.drawImage(app.imgintro, 0, 0, 20);
				g.setColor(255, 0, 0);
				g.fillRect(15, 86, 105, 8);
				g.setColor(0, 0, 0);
				g.fillRect(15, 86, (app.count * 5), 8);
				app.waitCount = 0;
				if (app.count > 5) {
					app.screen = 1;
					app.count = 0;
					app.waitCount = 0;
				}

			} else if (app.screen == 1) {
				g.drawImage(app.imgintro, 0, 0, 20);
				app.introcnt++;
				// introcnt counts 1 to 11 and then wraps to 0, so the blink image is hidden on the
				// paints where it is 5 or 10.
				if (app.introcnt % 5 != 0)
					g.drawImage(app.imgjoy, 5, 115, 20);
				if (app.introcnt > 10) {
					app.introcnt = 0;
				}
				// waitCount set to 5 tells scroll1 that a fire press should open the menu.
				app.waitCount = 5;
			} else if (app.screen == 2) {
				g.drawImage(app.imgmenu, 0, 0, 20);
				g.setColor(0xffcc00);
				// The highlight bar follows selecty, which moves 10 pixels per row from 25,
				// matching the text rows at y 25 to 75.
				g.fillRect(app.selectx + 3, app.selecty, 100, 8);
				g.setColor(0x000000);
				g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
						Font.SIZE_SMALL));
				// The first row reads Continue2play while a game is paused (game is 1). Otherwise
				// it reads Play Again after a game over, or Start2play before the first game.
				if(app.gameend == 1){
					if(app.game ==1)
						g.drawString("Continue2play", 20, 25, 20);
					else
					    g.drawString("Play Again", 20, 25, 20);
				}
				if(app.gameend!=1 ){
					if(app.game ==1)
						g.drawString("Continue2play", 20, 25, 20);
					else
						g.drawString("Start2play", 20, 25, 20);
				}
				g.drawString("Game2play", 20, 35, 20);
				g.drawString("How2play", 20, 45, 20);
                if(app.sound == 0)
				    g.drawString("Sound(on)", 20, 55, 20);
                else
                	g.drawString("Sound(off)", 20, 55, 20);
				g.drawString("Top Score", 20, 65, 20);
				g.drawString("Exit", 20, 75, 20);

			}

			else if (app.screen == 3) {

				g.drawImage(app.imgmenu, 0, 0, 20);
				g.setColor(0x000000);
				g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
						Font.SIZE_MEDIUM));
				g.drawString("Game2play ", this.getWidth() / 2, 20,
						Graphics.HCENTER | Graphics.TOP);
				g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
						Font.SIZE_SMALL));
				g.drawString("Its rainin' bottles!", 3, 40, 20);
				g.drawString("You ain't ridin' into the", 3, 52, 20);
				g.drawString("the sunset till knock 'em", 3, 64, 20);
				g.drawString("bottles off with your ", 3, 76, 20);
				g.drawString("guns.Go get em' cowboy!", 3, 88, 20);

			}

			else if (app.screen == 4) {
				g.drawImage(app.imgmenu, 0, 0, 20);
				g.setColor(0x000000);
				g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
						Font.SIZE_MEDIUM));
				g.drawString("How2play", this.getWidth() / 2, 20,
						Graphics.HCENTER | Graphics.TOP);
				g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
						Font.SIZE_SMALL));
				g.drawString("Shoot rifle Left or Key 4.", 3, 40, 20);
				g.drawString("Fire revolver Right or",3, 52, 20);
				g.drawString("Key 6. Keep firing and",3, 64, 20);
				g.drawString("building your score.You",3, 76, 20);
				g.drawString("get knocked out if a",3, 88, 20);
				g.drawString("bottle hits you.", 3, 100, 20);

			} else if (app.screen == 5) {
				g.drawImage(app.imgmenu, 0, 0, 20);

				g.setColor(0x000000);
				g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
						Font.SIZE_SMALL));
				g.drawString("Maximum bottles shot", this.getWidth() / 2, 50,
						17);
				// Rebuilds the best count from both stores; for example, 16 and 2 give 16 * 3 + 2
				// = 50.
				g.drawString("were "+ (app.HighScoreDisplayDB() *3 + app.NoofBottlesDB()) + ".", this.getWidth() / 2, 65,
						17);
			}else if (app.screen == 6) {
				app.destroyApp(false);
				app.notifyDestroyed();
			}else if (app.screen == 10) {
				// A finished game is reset before the game canvas is shown, while a paused one,
				// with gameend at 0, resumes as it was.
				if (app.gameend == 1) {
					app.PlayAgain();
					app.gameend =0;
				}
				
				app.display.setCurrent(app.gameCanvas);
			}
		}

		/**
		 * Moves the highlight one row per tick, within rows 1 to 6, and then turns fire into a
		 * screen change. On the menu, each row opens its screen or toggles sound. On a sub-screen,
		 * fire returns to the menu, because selectno still names the row that opened it.
		 */
		public void scroll1() {
			if (app.up == 1 && app.screen == 2 && app.selectno > 1) {
				app.selectno--;
				app.up = 0;
				app.selecty = app.selecty - 10;
			}

			if (app.down == 1 && app.screen == 2 && app.selectno < 6) {
				app.selectno++;
				app.down = 0;
				app.selecty = app.selecty + 10;
			}
			// A press that the first or the last row stops is dropped, not kept for later.
			if (app.screen == 2) {
				// Clearing both flags here drops a press that the first or last row blocked.
				app.up = 0;
				app.down = 0;
			}

			// This branch comes first in the chain. waitCount is 5 only after the title screen has
			// been painted, and it is set back to 0 here so later presses reach the menu branches.
			if (app.fire == 1 && app.waitCount == 5) {
				app.screen = 2;
				app.waitCount = 0;
				app.fire = 0;
			} else if (app.fire == 1 && app.screen == 2 && app.selectno == 1) {
				app.screen = 10;
				app.fire = 0;
			} else if (app.fire == 1 && app.screen == 2 && app.selectno == 2) {
				app.screen = 3;
				app.fire = 0;
			}else if (app.fire == 1 && app.screen == 3 && app.selectno == 2) {
				app.screen = 2;
				app.fire = 0;
			} else if (app.fire == 1 && app.screen == 2 && app.selectno == 3) {
				app.screen = 4;
				app.fire = 0;
			}else if (app.fire == 1 && app.screen == 4 && app.selectno == 3) {
				app.screen = 2;
				app.fire = 0;
			} else if (app.fire == 1 && app.screen == 2 && app.selectno == 4 && app.sound == 0) {
				
				// Row 4 flips sound between on (0) and off (1). The menu label changes on the next
				// paint.
				app.sound = 1;
				app.fire = 0;
			} else if (app.fire == 1 && app.screen == 2 && app.selectno == 4 && app.sound == 1) {
				
				app.sound = 0;
				app.fire = 0;
			} else if (app.fire == 1 && app.screen == 2 && app.selectno == 5){
				app.screen = 5;
				app.fire = 0;
			}else if (app.fire == 1 && app.screen == 5 && app.selectno == 5){
				app.screen = 2;
				app.fire = 0;
			}else if (app.fire == 1 && app.screen == 2 && app.selectno == 6){
			// The exit happens in the next paint, which sees screen 6 and ends the MIDlet.
			app.screen = 6;	
			}
			repaint();

		}

		/**
		 * Only records presses. Each flag holds at most one press until the next tick uses it, so
		 * repeats of the same key within one 120 ms tick count once. LEFT and RIGHT do nothing on
		 * these screens.
		 */
		public void keyPressed(int keyCode) {
			switch (getGameAction(keyCode)) {

			case FIRE:
				if (app.fire == 0) {
					app.fire = 1;
				}

				break;

			case LEFT:

				break;

			case RIGHT:

				break;

			case UP:
				if (app.up == 0) {
					app.up = 1;

				}
				break;

			case DOWN:
				if (app.down == 0) {
					app.down = 1;

				}
				break;

			default:
				// When players press left soft key
				if (keyCode == -6) {
					// The left soft key acts like fire, for example selecting the highlighted menu
					// row.
					if (app.fire == 0) {
						app.fire = 1;
					}
				}
			}

		}
	}
}
