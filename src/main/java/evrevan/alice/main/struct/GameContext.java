/*
 * Gathers shared game state that is passed whole to methods such as SoundController's, which read
 * its view, saveData, audio and completionListener. Each field with an initializer gets a fresh
 * object per instance. gameData and images start null.
 */
package evrevan.alice.main.struct;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.sollenor.graphics.CanvasHelper;

import evrevan.alice.effect.ButtonManager;
import evrevan.alice.main.GameScreen;

public final class GameContext {

	public int mode = 0;
	public int stage;
	public int subStage;
	public int tick;
	public int timer;
	public int inputFlags;
	public GameData gameData;
	public final ButtonManager buttons = new ButtonManager();
	public View view = null;
	public GameScreen completionListener = null;
	public int soundChannel = 0;
	public IntRect dirtyRect = new IntRect();
	public IntRect screen = new IntRect();
	public IntRect cropRect = new IntRect();
	public Canvas canvas = null;
	public Bitmap backBuffer = null;
	public CanvasHelper graphics = null;
	public ByteTables images;
	public SpriteBuffers slots = new SpriteBuffers();
	public SAVEDATA saveData = new SAVEDATA();
	public AudioState audio = new AudioState();
	public EmptyHolder soundManager = new EmptyHolder();
	
	public GameContext() {
	}
}
