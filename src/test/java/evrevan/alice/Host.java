package evrevan.alice;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import evrevan.alice.main.GameScreen;

/**
 * Test helper playing the host's part: the media decoder, the window system's surface (a 480x800
 * bitmap), the clock that the render loop waits on, and the touch screen.
 */
public final class Host implements SurfaceHolder {

	/**
	 * The game draws into this one bitmap. Halved by drawFrame, it gives a 240x400 logical screen.
	 */
	public final Bitmap screen = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
	/**
	 * One permit per posted frame. frames() waits on these.
	 */
	private final Semaphore posted = new Semaphore(0);
	public ActivityController<MainActivity> controller;
	public MainActivity activity;

	public static void decodeAnyMedia() {
		// Every source decodes as 300 ms of media with no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
	}

	/** Starts MainActivity as the launcher does and gives its GameView the surface. */
	public MainActivity start() {
		decodeAnyMedia();
		controller = Robolectric.buildActivity(MainActivity.class).create().start().resume().visible();
		activity = controller.get();
		createSurface();
		return activity;
	}

	/** Gives the GameView the surface, as the window system does. */
	public void createSurface() {
		activity.gameView.surfaceCreated(this);
	}

	/** The thread that GameView draws on now. */
	public Thread renderThread() throws ReflectiveOperationException {
		// Reads a private field by name, so renaming it breaks this helper.
		Field field = GameView.class.getDeclaredField("renderThread");
		field.setAccessible(true);
		return (Thread) field.get(activity.gameView);
	}

	/** Lets the render loop draw n more frames, advancing the clock it waits on. */
	public void frames(int n) throws InterruptedException {
		for (int i = 0; i < n; i++) {
			// The loop waits on the clock, so the clock is advanced in 50 ms steps until a frame
			// is posted. Each try waits up to 100 ms.
			do {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			} while (!posted.tryAcquire(100, TimeUnit.MILLISECONDS));
		}
		// Runs what the frame posted to the main thread.
		shadowOf(Looper.getMainLooper()).idle();
	}

	public void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
		activity.onTouchEvent(e);
		// onTouchEvent handles the event before returning, so it can be recycled here.
		e.recycle();
	}

	/** A tap: down and up at one point. */
	public void tap(float x, float y) throws InterruptedException {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		frames(2);
	}

	/** A slow vertical drag from y1 to y2 in the given steps, then the release. */
	public void drag(float x, float y1, float y2, int steps) throws InterruptedException {
		long down = SystemClock.uptimeMillis();
		activity.onTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y1, 0));
		for (int i = 1; i <= steps; i++) {
			// Events 400 ms apart keep the drag slow rather than a flick, and a frame per step
			// lets the wheel follow. For example, 360 to 120 in 12 steps moves 20 px per step.
			activity.onTouchEvent(MotionEvent.obtain(down, down + 400 * i, MotionEvent.ACTION_MOVE, x, y1 + (y2 - y1) * i / steps, 0));
			frames(1);
		}
		activity.onTouchEvent(MotionEvent.obtain(down, down + 400 * steps + 400, MotionEvent.ACTION_UP, x, y2, 0));
		// Thirty frames for the wheel to settle after release.
		frames(30);
	}

	/** The game screen that GameView runs. */
	public GameScreen game() throws ReflectiveOperationException {
		Field scene = GameView.class.getDeclaredField("scene");
		scene.setAccessible(true);
		return (GameScreen) scene.get(activity.gameView);
	}

	/** A fast horizontal flick from x1 to x2. */
	public void flick(float x1, float x2, float y) throws InterruptedException {
		long down = SystemClock.uptimeMillis();
		// The whole gesture takes 20 ms, fast enough to count as a flick.
		MotionEvent[] events = {
			MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x1, y, 0),
			MotionEvent.obtain(down, down + 10, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, y, 0),
			MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_UP, x2, y, 0) };
		for (MotionEvent e : events) {
			activity.onTouchEvent(e);
		}
		frames(2);
	}

	/** Takes the surface away while the clock moves on, so the render loop can end. */
	public void stop() throws InterruptedException {
		// surfaceDestroyed can only return once the loop ends, and the loop waits on the clock, so
		// another thread keeps the clock moving until then.
		Thread clock = new Thread(() -> {
			try {
				while (true) {
					Thread.sleep(10);
					SystemClock.sleep(50);
				}
			} catch (InterruptedException e) {
				// the surface is gone
			}
		});
		clock.start();
		activity.gameView.surfaceDestroyed(this);
		clock.interrupt();
		clock.join();
	}

	@Override
	public Canvas lockCanvas() {
		// Every frame draws the whole bitmap; the dirty rect is ignored.
		return new Canvas(screen);
	}

	@Override
	public Canvas lockCanvas(Rect dirty) {
		return lockCanvas();
	}

	@Override
	public void unlockCanvasAndPost(Canvas canvas) {
		posted.release();
	}

	@Override
	public void addCallback(Callback callback) {
	}

	@Override
	public void removeCallback(Callback callback) {
	}

	@Override
	public boolean isCreating() {
		return false;
	}

	@Override
	public void setType(int type) {
	}

	@Override
	public void setFixedSize(int width, int height) {
	}

	@Override
	public void setSizeFromLayout() {
	}

	@Override
	public void setFormat(int format) {
	}

	@Override
	public void setKeepScreenOn(boolean screenOn) {
	}

	@Override
	public Surface getSurface() {
		return null;
	}

	@Override
	public Rect getSurfaceFrame() {
		// Matches the bitmap's size.
		return new Rect(0, 0, 480, 800);
	}
}
