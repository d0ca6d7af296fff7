/*
 * Holds the vibrator, players and settings SoundController uses. The constructor fills all four
 * effect slots and the music slot, so none is null.
 */
package evrevan.alice.main.struct;

import android.os.Vibrator;

public final class AudioState {
	
	public Vibrator vibrator = null;
	public SoundSlot[] effectSlots = new SoundSlot[4];
	public SoundSlot musicSlot;
	public char[] currentSound = new char[4];
	public char[] pendingSound = new char[4];
	public int trackIndex;
	public int effectCount;
	public int volume;
	
	AudioState(){
		for(int i = 0; i < 4; i++) {
			this.effectSlots[i] = new SoundSlot();
		}
		this.musicSlot = new SoundSlot();
	}
}
