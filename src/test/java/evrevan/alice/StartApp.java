package evrevan.alice;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.DialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.StandInServer;

/**
 * Starts the app on our Android host (Robolectric) with the stand-in server: MainActivity through
 * create/start/resume, a 480x800 surface for GameView, some frames and a tap on the menu, then the
 * screen is written to target/screen.png. Run by the README's start command; left out of the test
 * run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	/**
	 * This asserts nothing; it prints each stage so a run can be followed from the console.
	 */
	@Test
	public void start() throws Exception {
		StandInServer.start();
		Host host = new Host();
		MainActivity activity = host.start();
		System.out.println("MainActivity started: " + activity.getClass().getName());
		host.frames(10);
		System.out.println("Title screen drawn; tapping the menu's selected item");
		// The same spot GameTest taps to choose the wheel's selected item.
		host.tap(240, 330);
		host.frames(10);
		// The path is relative to the working directory. FileOutputStream throws if target/ does
		// not exist.
		File out = new File("target/screen.png");
		try (FileOutputStream stream = new FileOutputStream(out)) {
			host.screen.compress(Bitmap.CompressFormat.PNG, 100, stream);
		}
		System.out.println("Screen written to " + out.getAbsolutePath());

		// Gives the notice up to 50 × 100 ms = 5 s to appear; then registration gets the same.
		for (int i = 0; i < 50 && activity.getSupportFragmentManager().findFragmentByTag("dialog") == null; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		DialogFragment notice = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
		Dialog dialog = notice == null ? null : notice.getDialog();
		System.out.println("Notice dialog: " + (dialog != null && dialog.isShowing() ? "shown" : "not shown"));
		for (int i = 0; i < 50 && activity.registerTask != null; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		String id = activity.getGcmPreferences().getString(MainActivity.DEVICE_ID_KEY, "");
		System.out.println("Push registration id stored: " + (id.isEmpty() ? "none" : id)
				+ "; server holds " + StandInServer.registrations);
		// The host is stopped before the server, so nothing is still drawing or requesting when
		// the server goes away.
		host.stop();
		StandInServer.stop();
	}
}
