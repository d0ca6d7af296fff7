/*
 * Exercises SoundController's static music and effect handling on a GameContext whose view
 * supplies the Context for MediaPlayer. Robolectric's ShadowMediaPlayer reports player states and
 * volumes. setUp initialises audio and loads track 6, keeping its player for the checks.
 * appstatus[1] in saveData is the sound switch that gates the music.
 */
package evrevan.alice.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;

import evrevan.alice.Host;
import evrevan.alice.R;
import evrevan.alice.main.struct.GameContext;

/** SoundController's music gate, volume steps, repeats and track loading. */
@RunWith(RobolectricTestRunner.class)
public class SoundControllerTest {

	final GameContext c = new GameContext();
	MediaPlayer player;

	@Before
	public void setUp() {
		Host.decodeAnyMedia();
		c.view = new View(RuntimeEnvironment.getApplication());
		SoundController.initAudio(c);
		assertTrue(SoundController.playTrack(c, "6".toCharArray()));
		player = c.audio.musicSlot.player;
	}

	private State state() {
		return shadowOf(player).getState();
	}

	@Test
	public void volumeStepsAreThirds() {
		// With sound on, each volume step maps to a gain of volume/3: 0, 1/3, 2/3 and 1.
		c.saveData.appstatus[1] = 1;
		SoundController.handleSoundEvent(c, 4);
		float[] gains = { 0f, 1f / 3, 2f / 3, 1f };
		for (int volume = 0; volume < 4; volume++) {
			c.audio.volume = volume;
			SoundController.resumeMusic(c);
			assertEquals(gains[volume], shadowOf(player).getLeftVolume(), 1e-6f);
		}
	}

	@Test
	public void resumeRepeatsOnlyWhileRepeatsAreLeft() {
		c.saveData.appstatus[1] = 1;
		// A freshly loaded track has no repeats left, so resume leaves it PREPARED even with sound
		// on.
		SoundController.resumeMusic(c);
		assertEquals("no repeats left", State.PREPARED, state());

		// -1 repeats endlessly, yet stage 14 and later still keep the music off.
		c.audio.musicSlot.repeatCount = -1;
		c.stage = 14;
		SoundController.resumeMusic(c);
		assertEquals("no music from stage 14 on", State.PREPARED, state());

		c.stage = 0;
		SoundController.resumeMusic(c);
		assertEquals(State.STARTED, state());
		MediaPlayer effect = MediaPlayer.create(c.view.getContext(), R.raw.s_crystal);
		effect.start();
		// An effect playing in slot 2 is stopped by setPaused 0 along with the music, and its
		// playState goes to 0.
		c.audio.effectSlots[2].player = effect;
		c.audio.effectSlots[2].playState = 1;
		SoundController.setPaused(c, 0);
		assertEquals(State.PAUSED, state());
		assertEquals("a playing effect stops too", State.PREPARED, shadowOf(effect).getState());
		assertEquals(0, c.audio.effectSlots[2].playState);
		assertEquals("pausing keeps an endless repeat", -1, c.audio.musicSlot.repeatCount);
		SoundController.resumeMusic(c);
		assertEquals(State.STARTED, state());

		// setPaused 1 stops rather than pauses: repeats drop to 0 and the player returns to
		// PREPARED.
		SoundController.setPaused(c, 1);
		assertEquals(0, c.audio.musicSlot.repeatCount);
		assertEquals(State.PREPARED, state());
	}

	@Test
	public void tracksLoadByNameOnce() {
		// Names count up to the first 0 char, so '6' padded with zeros matches the loaded track
		// and its player is kept.
		assertTrue(SoundController.playTrack(c, new char[] { '6', 0, 0, 0 }));
		assertSame("the current track is not reloaded", player, c.audio.musicSlot.player);
		// An unknown track fails, and the current player is ended.
		assertFalse(SoundController.playTrack(c, "99".toCharArray()));
		assertEquals(State.END, state());

		SoundController.releaseAll(c);
		// After releaseAll the music slot's playState is -1.
		assertEquals(-1, c.audio.musicSlot.playState);
	}
}
