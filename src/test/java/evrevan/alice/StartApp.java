package evrevan.alice;

import java.io.File;
import java.io.FileOutputStream;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app on our Android host (Robolectric): MainActivity through create/start/resume,
 * a 480x800 surface for GameView, some frames and a tap on the menu, then the screen is written to
 * target/screen.png. Run by the README's start command; left out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Host host = new Host();
		MainActivity activity = host.start();
		System.out.println("MainActivity started: " + activity.getClass().getName());
		host.frames(10);
		System.out.println("Title screen drawn; tapping the menu's selected item");
		host.tap(240, 330);
		host.frames(10);
		File out = new File("target/screen.png");
		try (FileOutputStream stream = new FileOutputStream(out)) {
			host.screen.compress(Bitmap.CompressFormat.PNG, 100, stream);
		}
		System.out.println("Screen written to " + out.getAbsolutePath());
		host.stop();
	}
}
