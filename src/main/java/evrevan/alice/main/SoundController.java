/*
 * Drives one music player and four effect players, each kept in a SoundSlot in the context's audio
 * state. A slot's playState moves between -1 (no player), 0 (idle), 1 (playing) and 2 (paused).
 * initAudio fills the track table and gets the vibrator. playTrack then loads music from that
 * table, and handleSoundEvent, resumeMusic and setPaused start, stop and pause the players. Bytes
 * of saveData.appstatus act as switches for sound, vibration and music restarts.
 */
package evrevan.alice.main;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Vibrator;

import java.io.IOException;
import java.util.HashMap;

import evrevan.alice.R;
import evrevan.alice.main.struct.GameContext;
import evrevan.alice.main.struct.SoundSlot;

public final class SoundController
{
	/**
	 * Maps track names, given as decimal text, to raw resource ids. initAudio fills it and
	 * playTrack reads it.
	 */
	private static HashMap trackIds = new HashMap();

	public static void handleSoundEvent(GameContext context, int code)
	{

		// When appstatus[1] is 0, start requests (codes below 90) are ignored, but stop codes 90
		// to 94 still run, so setPaused can silence slots whatever that switch holds.
		if (context.saveData.appstatus[1] == 0 && code < 90)
			return;
		switch (code)
		{
		case 4: // Start or resume music
		{
			if (context.audio.musicSlot.player == null)
				return;
			// Only an idle or paused player is started, and volume is reapplied only when starting
			// from idle. A playing player is left alone.
			if (context.audio.musicSlot.playState == 0) // idle
			{
				applyVolume(context, code);
				context.audio.musicSlot.player.start();
				context.audio.musicSlot.playState = 1; // playing
			} else if (context.audio.musicSlot.playState == 2) // paused
			{
				context.audio.musicSlot.player.start();
				context.audio.musicSlot.playState = 1; // playing
			}
			break;
		}
		case 90: // Stop sound effect 0 to 3
		case 91:
		case 92:
		case 93:
		case 94: // Stop music
		{
			// Code 94 picks the music slot; codes 90 to 93 pick effect slot code minus 90, so 92
			// picks slot 2.
			SoundSlot slot = code == 94 ? context.audio.musicSlot : context.audio.effectSlots[code - 90];
			if (slot.player == null)
			{
				break;
			}
			slot.player.stop();
			try
			{
				// A stopped MediaPlayer must be prepared again before it can restart, so the slot
				// is prepared, rewound and marked idle.
				slot.player.prepare();
			} catch (IllegalStateException e)
			{
				e.printStackTrace();
			} catch (IOException e)
			{
				e.printStackTrace();
			}
			slot.player.seekTo(0);
			slot.playState = 0; // idle
			break;
		}
		}

	}

	public static void vibrate(GameContext context, long millis)
	{
		// Vibrates only while appstatus[10] is 0.
		if (context.saveData.appstatus[10] == 0)
		{
			context.audio.vibrator.vibrate(millis);
		}
	}

	public static boolean initAudio(GameContext context)
	{
		// Keys are the text of the track numbers, so playTrack with the chars "6" loads
		// s_01_title.
		trackIds.put("6", R.raw.s_01_title);
		trackIds.put("7", R.raw.s_02_emd);
		trackIds.put("8", R.raw.s_03_poem);
		trackIds.put("9", R.raw.s_12_nightmare);
		trackIds.put("10", R.raw.s_05_heart_beat);
		trackIds.put("11", R.raw.s_13_usual_01);
		trackIds.put("12", R.raw.s_14_usual_02);
		trackIds.put("13", R.raw.s_15_comic_crisis);
		trackIds.put("14", R.raw.s_09_find_l);
		trackIds.put("15", R.raw.s_16_orgel);
		trackIds.put("16", R.raw.s_17_big_crisis);
		trackIds.put("17", R.raw.s_crystal);
		trackIds.put("18", R.raw.s_hitowosasu);
		trackIds.put("19", R.raw.s_sentakushi);

		trackIds.put("43", R.raw.s_18_fear);
		trackIds.put("44", R.raw.s_19_surprise_s);
		trackIds.put("45", R.raw.s_19_surprise_m);
		trackIds.put("46", R.raw.s_20_surprise_m);
		trackIds.put("47", R.raw.s_21_find_s);

		context.audio.vibrator = (Vibrator) context.view.getContext()
				.getSystemService(Context.VIBRATOR_SERVICE);
		for (int i = 0; i < 4; i++)
		{
			context.audio.effectSlots[i].player = null;
		}
		context.audio.musicSlot.player = null;
		return true;
	}

	public static boolean playTrack(GameContext context, char[] trackName)
	{
		if (context.audio.musicSlot.player != null)
		{
			// Requesting the track already loaded keeps the current player and its position.
			if (MainUtils.compareChars(trackName, context.audio.currentSound) == 0)
				return true;
			context.audio.musicSlot.player.setOnCompletionListener(null);
			context.audio.musicSlot.player.release();
			context.audio.musicSlot.player = null;
			context.audio.musicSlot.playState = -1; // unloaded
		}

		Integer trackId = (Integer) trackIds.get(MainUtils.charsToString(trackName));

		// An unknown name returns false after any previous track has already been released, which
		// leaves the music slot empty at state -1.
		if (trackId == null)
			return false;

		// The raw resource is addressed by an android.resource Uri built from the package name and
		// the id. MediaPlayer.create returns a prepared player, so the slot can be marked idle.
		context.audio.musicSlot.player = MediaPlayer.create(context.view
				.getContext(), Uri.parse("android.resource://evrevan.alice/" + trackId));

		context.audio.musicSlot.playState = 0; // idle
		context.audio.musicSlot.player
				.setOnCompletionListener(context.completionListener);
		// copyChars leaves chars past the copied text untouched. Clearing first makes the stored
		// name end where trackName does, even when trackName has no '\0'.
		MainUtils.clearChars(context.audio.currentSound);
		MainUtils.copyChars(context.audio.currentSound, trackName);
		context.audio.trackIndex = 4;
		return true;
	}

	/**
	 * mode 0 pauses music and leaves stopped effects; any other value stops both effects and
	 * music.
	 */
	public static void setPaused(GameContext context, int mode)
	{
		int i;
		if (mode == 0) // Pause
		{
			for (i = 0; i < 4; ++i)
			{
				if (context.audio.effectSlots[i].player != null)
				{
					if (context.audio.effectSlots[i].playState == 1) // playing
					{
						SoundController.handleSoundEvent(context, i + 90);
					}
					// Positive effect repeat counts are reset to 0; zero or negative counts are
					// kept.
					if (context.audio.effectSlots[i].repeatCount > 0)
					{
						context.audio.effectSlots[i].repeatCount = 0;
					}
				}
			}
			if (context.audio.musicSlot.player == null)
			{
				return;
			}
			if (context.audio.musicSlot.playState == 1) // playing
			{
				context.audio.musicSlot.player.pause();
				context.audio.musicSlot.playState = 2; // paused
			}
			// A zero or negative music repeat count returns here unchanged, while a positive one
			// falls through and is reset to 0 below.
			if (context.audio.musicSlot.repeatCount <= 0)
			{
				return;
			}
		} else
		{ // Stop
			for (i = 0; i < 4; ++i)
			{
				if (context.audio.effectSlots[i].player != null)
				{
					// In stop mode, effects are stopped when playing or paused, and each repeat
					// count is zeroed whatever its sign.
					if (context.audio.effectSlots[i].playState == 1 // playing
							|| context.audio.effectSlots[i].playState == 2)
					{ // paused
						SoundController.handleSoundEvent(context, i + 90);
					}
					context.audio.effectSlots[i].repeatCount = 0;
				}
			}
			if (context.audio.musicSlot.player == null)
			{
				return;
			}
			if (context.audio.musicSlot.playState == 1 // playing
					|| context.audio.musicSlot.playState == 2)
			{ // paused
				SoundController.handleSoundEvent(context, 94); // Stop music
			}
		}
		context.audio.musicSlot.repeatCount = 0;
	}

	public static boolean releaseAll(GameContext context)
	{
		int i;
		// Effects are released from slot 3 down to 0, then the music slot. Each listener is
		// removed before release, and the state is set to -1 so later calls see an empty slot.
		for (i = 3; i >= 0; --i)
		{
			if (context.audio.effectSlots[i].player != null)
			{
				context.audio.effectSlots[i].player.setOnCompletionListener(null);
				context.audio.effectSlots[i].player.release();
				context.audio.effectSlots[i].player = null;
				context.audio.effectSlots[i].playState = -1; // unloaded
			}
		}
		if (context.audio.musicSlot.player != null)
		{
			context.audio.musicSlot.player.setOnCompletionListener(null);
			context.audio.musicSlot.player.release();
			context.audio.musicSlot.player = null;
			context.audio.musicSlot.playState = -1; // unloaded
		}
		return true;
	}

	public static void resumeMusic(GameContext context)
	{
		// Does nothing while appstatus[1] is 0, once stage reaches 14, or when no music player is
		// loaded.
		if (context.saveData.appstatus[1] == 0)
			return;
		if (context.stage >= 14)
			return;
		if (context.audio.musicSlot.player == null)
			return;
		switch (context.audio.musicSlot.playState)
		{
		case 0: // idle
		case 3:
		{
			// States 0, 2 and 3 behave alike: a positive count is spent first. With 2 it drops to
			// 1 and music starts. With 1 it drops to 0 and music starts only if appstatus[194] is
			// 1. A negative count stays nonzero, so music always starts.
			if (context.audio.musicSlot.repeatCount > 0)
			{
				--context.audio.musicSlot.repeatCount;
			}
			if (context.audio.musicSlot.repeatCount != 0
					|| context.saveData.appstatus[194] == 1)
			{
				SoundController.applyVolume(context, 4);
				context.audio.musicSlot.player.start();
				context.audio.musicSlot.playState = 1; // playing
			}
			break;
		}
		case 2: // paused
		{
			if (context.audio.musicSlot.repeatCount > 0)
			{
				--context.audio.musicSlot.repeatCount;
			}
			if (context.audio.musicSlot.repeatCount != 0
					|| context.saveData.appstatus[194] == 1)
			{
				SoundController.applyVolume(context, 4);
				context.audio.musicSlot.player.start();
				context.audio.musicSlot.playState = 1; // playing
			}
			break;
		}
		case 1: // playing
		{
			// Music that is already playing only has its volume reapplied; state -1 matches no
			// case.
			SoundController.applyVolume(context, 4);
			break;
		}
		}

	}

	/**
	 * Sets both stereo gains from audio.volume: 0 mutes, 1 gives a third, 2 gives two thirds and 3
	 * gives full. Any other volume or channel, or an empty slot, leaves the player unchanged.
	 */
	private static void applyVolume(GameContext context, int channel)
	{
		switch (channel)
		{
		case 0: // SE
		case 1: // SE
		case 2: // SE
		case 3: // SE
		{
			if (context.audio.effectSlots[channel].player == null)
				break;
			switch (context.audio.volume)
			{
			case 0:
			{
				context.audio.effectSlots[channel].player
						.setVolume(0, 0);
				break;
			}
			case 1:
			{
				context.audio.effectSlots[channel].player.setVolume(
						(float) (0.3333333333333333), (float) (0.3333333333333333));
				break;
			}
			case 2:
			{
				context.audio.effectSlots[channel].player.setVolume(
						(float) (0.6666666666666666), (float) (0.6666666666666666));
				break;
			}
			case 3:
			{
				context.audio.effectSlots[channel].player.setVolume(1, 1);
				break;
			}
			}
			break;
		}
		case 4: // music
		{
			if (context.audio.musicSlot.player == null)
				break;
			switch (context.audio.volume)
			{
			case 0: // mute
			{
				context.audio.musicSlot.player.setVolume(0, 0);
				break;
			}
			case 1: // min
			{
				context.audio.musicSlot.player.setVolume(
						(float) (0.3333333333333333),
						(float) (0.3333333333333333));
				break;
			}
			case 2: // average
			{
				context.audio.musicSlot.player.setVolume(
						(float) (0.6666666666666666),
						(float) (0.6666666666666666));
				break;
			}
			case 3: // max
			{
				context.audio.musicSlot.player.setVolume(1, 1);
				break;
			}
			}
			break;
		}
		default:
		{
			break;
		}
		}

	}

}
