/*
 * Holds one player and its state; playState starts at -1, which SoundController treats as no
 * player.
 */
package evrevan.alice.main.struct;

import android.media.MediaPlayer;

public final class SoundSlot {
	public MediaPlayer player = null;
	public int playState = -1;
	public int repeatCount;
	
	public SoundSlot() {
		
	}
}
