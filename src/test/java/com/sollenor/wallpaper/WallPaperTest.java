/*
 * Robolectric tests of the wallpaper bonus, drawn with native graphics so bitmap pixels are real.
 * One test drives the game through Host: it turns the title wheel, taps, waits for the site
 * activity, calls the page's setting bridge and checks the wallpaper that was set. The other
 * parses the image list for several launcher sizes and checks which image GetFitImage returns and
 * how it is fitted.
 */
package com.sollenor.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.allelia.lib.network.DataIOJSInterface;
import com.allelia.lib.network.WebViewActivity;
import com.allelia.lib.xml.XmlParser;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import evrevan.alice.Host;
import standin.StandInServer;

/** The wallpaper bonus from the title's menu, and the choice of the image that fits. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallPaperTest {

	static final String SITE = "https://app-server.example/wallpaper/";

	/** The device's launcher decides the wallpaper's desired size. */
	public static class Launcher extends Activity {
		/**
		 * The overridden getters return these fields, so fit() can set the size a launcher would
		 * report.
		 */
		int width;
		int height;

		@Override
		public int getWallpaperDesiredMinimumWidth() {
			return width;
		}

		@Override
		public int getWallpaperDesiredMinimumHeight() {
			return height;
		}
	}

	final Host host = new Host();

	@Before
	public void setUp() throws Exception {
		StandInServer.start();
	}

	@After
	public void tearDown() {
		StandInServer.stop();
	}

	private static void idle() throws InterruptedException {
		// The sleep lets background threads work, and idle then runs whatever they posted to the
		// main looper.
		Thread.sleep(50);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void theTitlesBonusItemSetsTheWallpaperFromTheSite() throws Exception {
		host.start();
		host.frames(2);
		// Drags up the wheel in 12 steps, then taps at its middle to pick the item it settles on.
		// The URL lookup runs on its own thread, hence the polling below.
		host.drag(240, 360, 120, 12);
		host.tap(240, 330);
		Intent started = null;
		for (int i = 0; i < 100 && started == null; i++) {
			idle();
			started = shadowOf(host.activity).getNextStartedActivity();
		}
		// Stops the render loop before the assertions, so its thread does not outlive the test.
		host.stop();
		assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(SITE + "index.html", started.getStringExtra("URL"));

		// The intent from the game feeds a fresh WebViewActivity, as the platform would start it.
		WebViewActivity site = Robolectric.buildActivity(WebViewActivity.class, started).create().start().resume().get();
		WebView page = (WebView) ((ViewGroup) site.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(SITE + "index.html", shadowOf(page).getLastLoadedUrl());
		assertTrue(shadowOf(page).getJavascriptInterface("ioJSInterface") instanceof DataIOJSInterface);
		WallPaperJSInterface wallpaper = (WallPaperJSInterface) shadowOf(page).getJavascriptInterface("wpJSInterface");

		// the page's button: wpJSInterface.setting('<site>/list.xml', 'Setting the wallpaper...')
		wallpaper.setting(SITE + "list.xml", "Setting the wallpaper...");
		// setting first shows a progress dialog with the given message, then does its work in the
		// background.
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		assertEquals("Setting the wallpaper...", shadowOf(progress).getMessage().toString());

		WallpaperManager manager = WallpaperManager.getInstance(site);
		// Polls up to 100 rounds until the dialog closes, which marks that the wallpaper has been
		// set.
		for (int i = 0; i < 100 && progress.isShowing(); i++) {
			idle();
		}
		assertFalse(progress.isShowing());
		// The parsed list holds four images.
		assertEquals(4, wallpaper.imageDataList.size());
		Bitmap set = shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM);
		// this host's launcher asks for no size: the centre half of the default image
		assertImage(set, 480, 800, 0x3366cc);
	}

	private Bitmap fit(int width, int height) {
		Launcher launcher = Robolectric.buildActivity(Launcher.class).create().get();
		launcher.width = width;
		launcher.height = height;
		WallPaperJSInterface wallpaper = new WallPaperJSInterface("wpJSInterface");
		wallpaper.setActivity(launcher);
		assertTrue(XmlParser.parse(SITE + "list.xml", new WallPaperResponseHandler(wallpaper)));
		return wallpaper.GetFitImage();
	}

	private static void assertImage(Bitmap bitmap, int width, int height, int colour) {
		assertEquals(width, bitmap.getWidth());
		assertEquals(height, bitmap.getHeight());
		// getPixel returns ARGB, so the expected colour is given an opaque alpha.
		assertEquals(0xFF000000 | colour, bitmap.getPixel(width / 2, height / 2));
	}

	@Test
	public void theImageThatFitsIsChosen() {
		// A launcher that asks for exactly 480x800 gets the image of that size.
		assertImage(fit(480, 800), 480, 800, 0xcc3333);
		// wider than tall: 1280x720 is the nearest width of those wide enough, scaled into 1200x800
		Bitmap wide = fit(1200, 800);
		assertImage(wide, 1200, 800, 0x33aa55);
		// Scaling 1280x720 by 1200/1280 gives 1200x675, which leaves bands of about 62 px above
		// and below. y 10 lies in the top band, so it is black.
		assertEquals(0xFF000000, wide.getPixel(600, 10));
		// the centre half of the double-width 1600x800
		assertImage(fit(800, 800), 800, 800, 0xaa8833);
		// no double width: the centre half of the default 960x800
		assertImage(fit(400, 700), 480, 800, 0x3366cc);
	}
}
