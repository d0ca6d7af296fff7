/*
 * Drives the whole game through Host, which starts MainActivity, renders frames into its screen
 * bitmap and injects taps, drags and flicks. Screens are told apart by GameScreen's ctx.mode and
 * by the colour of one sampled pixel. StandInServer runs for each test because MainActivity
 * contacts it on start, and tearDown stops Host before the server. Saved state is read back with
 * SAVEDATA.load to confirm that menu actions persist.
 */
package evrevan.alice.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import evrevan.alice.Host;
import evrevan.alice.main.struct.SAVEDATA;
import standin.StandInServer;

/** The game's jobs, run through MainActivity as the program joins them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameTest {

	/**
	 * Opaque ARGB colours expected at the sampled pixel on the title and on chapter 1's page.
	 */
	static final int TITLE = 0xFF20304A;
	static final int CHAPTER_1 = 0xFF8A2B2B;

	final Host host = new Host();
	final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		StandInServer.start();
	}

	@After
	public void tearDown() throws Exception {
		host.stop();
		StandInServer.stop();
	}

	private int pixel() {
		// Samples x 5, y 400 of the last rendered frame.
		return host.screen.getPixel(5, 400);
	}

	/** Drags the wheel up by the given number of items. */
	private void scrollItems(int items) throws InterruptedException {
		// Each item is 80 px of drag from y 360, in four steps per item: 1 drags from 360 to 280
		// in 4 steps, and -1 drags from 360 to 440.
		host.drag(240, 360, 360 - 80 * items, 4 * Math.abs(items));
	}

	@Test
	public void titleIsDrawnAndATapOnTheWheelStartsChapterOne() throws Exception {
		host.start();
		host.frames(3);
		assertEquals(TITLE, pixel());
		assertEquals(GameScreen.MODE_TITLE, host.game().ctx.mode);

		// (240, 330) lies in the wheel's tap window, and the item selected at start opens chapter
		// one.
		host.tap(240, 330);
		host.frames(2);
		GameScreen game = host.game();
		assertEquals(GameScreen.MODE_CHAPTER, game.ctx.mode);
		assertEquals(1, game.ctx.stage);
		assertEquals(CHAPTER_1, pixel());

		// the only page: a tap turns past it, back to the title
		host.tap(240, 300);
		host.frames(2);
		assertEquals(GameScreen.MODE_TITLE, game.ctx.mode);
		assertEquals(TITLE, pixel());

		host.tap(240, 330);
		assertEquals(GameScreen.MODE_CHAPTER, game.ctx.mode);
		host.flick(400, 80, 300);
		assertEquals("a left flick turns the page too", GameScreen.MODE_TITLE, game.ctx.mode);
	}

	@Test
	public void quitAsksFirstAndYesFinishes() throws Exception {
		host.start();
		host.frames(2);
		// One item the other way selects quit. Its dialog has no at x 340 and yes at x 140, both
		// at y 480.
		scrollItems(-1);
		host.tap(240, 330);
		assertEquals(GameScreen.MODE_QUIT, host.game().ctx.mode);
		host.tap(340, 480);
		assertEquals("no goes back to the title", GameScreen.MODE_TITLE, host.game().ctx.mode);
		assertFalse(host.activity.isFinishing());

		scrollItems(-1);
		host.tap(240, 330);
		host.tap(140, 480);
		assertTrue(host.activity.isFinishing());
	}

	@Test
	public void soundToggleStartsTheMusicAndIsSaved() throws Exception {
		host.start();
		host.frames(2);
		// The track is loaded at start, so the player is already PREPARED while sound is off.
		ShadowMediaPlayer music = shadowOf(host.game().ctx.audio.musicSlot.player);
		assertEquals(ShadowMediaPlayer.State.PREPARED, music.getState());

		scrollItems(2);
		// Two items on, the selected label is 15. Each tap on it flips appstatus[1], starts or
		// stops the music, and saves at once.
		assertEquals(15, GameScreen.MENU_LABELS[host.game().wheel.getSelectedIndex()]);
		host.tap(240, 450);
		assertEquals(ShadowMediaPlayer.State.STARTED, music.getState());
		assertEquals(1, SAVEDATA.load(context).appstatus[1]);
		// After eight more frames the player is still STARTED, which the test reads as the track
		// repeating.
		host.frames(8);
		assertEquals("the track repeats", ShadowMediaPlayer.State.STARTED, music.getState());

		host.tap(240, 450);
		assertEquals(0, SAVEDATA.load(context).appstatus[1]);
		assertEquals(ShadowMediaPlayer.State.PREPARED, music.getState());
	}

	@Test
	public void saveInAChapterThenContinueFromTheTitle() throws Exception {
		host.start();
		host.frames(2);
		scrollItems(1);
		host.tap(240, 330);
		// Continue with no save does nothing and writes no file.
		assertEquals("continue without a save stays on the title", GameScreen.MODE_TITLE, host.game().ctx.mode);
		assertNull(SAVEDATA.load(context));

		scrollItems(-1);
		host.tap(240, 330);
		// Inside chapter 1, (120, 745) saves chapter 1 at page 0 and (360, 745) returns to the
		// title.
		host.tap(120, 745);
		SAVEDATA saved = SAVEDATA.load(context);
		assertEquals(1, saved.SaveCapterNo);
		assertEquals(0, saved.Savepagecnt);

		host.tap(360, 745);
		assertEquals(GameScreen.MODE_TITLE, host.game().ctx.mode);
		// Continue now finds the save and reopens chapter 1.
		scrollItems(1);
		host.tap(240, 330);
		assertEquals(GameScreen.MODE_CHAPTER, host.game().ctx.mode);
		assertEquals(CHAPTER_1, pixel());
	}

	@Test
	public void pauseStopsTheMusicAndResumeGoesOn() throws Exception {
		// Sound is switched on in the save before start, so the music is already playing after the
		// first frames.
		SAVEDATA sound = new SAVEDATA();
		sound.appstatus[1] = 1;
		sound.save(context);
		host.start();
		host.frames(2);
		ShadowMediaPlayer music = shadowOf(host.game().ctx.audio.musicSlot.player);
		assertEquals(ShadowMediaPlayer.State.STARTED, music.getState());

		// The activity controller's pause and resume go through the activity lifecycle, which
		// pauses and restarts the music.
		host.controller.pause();
		assertEquals(ShadowMediaPlayer.State.PAUSED, music.getState());
		host.controller.resume();
		assertEquals(ShadowMediaPlayer.State.STARTED, music.getState());
		assertTrue(music.isReallyPlaying());

		// Taken before stop, the render thread must have ended once Host drops its surface; a new
		// surface then renders frames again.
		Thread drawing = host.renderThread();
		host.stop();
		assertFalse("the render loop ends with its surface", drawing.isAlive());
		host.createSurface();
		host.frames(2);
	}
}
