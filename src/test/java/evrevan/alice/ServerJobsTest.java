/*
 * Exercises the app's server-facing jobs under Robolectric against StandInServer: push
 * registration through MainActivity's start and the static registerDevice, notifications from
 * GCMIntentService, the notice dialog fetched on start, the URL switch that an installed
 * debug-suspender package brings about, and IdChecker's lookup. StandInServer's static
 * registrations, request log, notice page and wallpaper flag are shared by all tests. setUp
 * empties and resets them, then starts the server, and tearDown stops it and clears
 * DebugSuspender's static started flag. Background work is awaited by helpers that sleep and drain
 * the main looper until a condition holds or a bound runs out.
 */
package evrevan.alice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.webkit.WebView;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.sollenor.ViewIds;
import com.sollenor.debug.DebugSuspender;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import evrevan.alice.main.IdChecker;
import evrevan.alice.main.ServerUrls;
import standin.StandInServer;

/** Push registration and messages, the notice dialog, the server URLs and the id check, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {

	/**
	 * The Robolectric application, used as the context for GCM, the notification manager, the
	 * package manager and the broadcast log.
	 */
	final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		Host.decodeAnyMedia();
		// These static collections outlive a single test in the same JVM, so they are emptied
		// first; checks such as registrations.size() being 1 or 2 depend on starting from zero.
		StandInServer.registrations.clear();
		StandInServer.requests.clear();
		// Puts back a non-empty notice page, since noNoticeWhenItIsEmptyOrTheServerIsDown blanks
		// it.
		StandInServer.notice = "<html><body>notice</body></html>";
		// Reopens the wallpaper endpoint that theDebugSuspenderSwitchesEveryUrlToStaging closes.
		StandInServer.wallpaperOpen = true;
		// Started only after the fields it serves have been reset.
		StandInServer.start();
	}

	@After
	public void tearDown() throws Exception {
		// Tests that stop the server themselves to act out an outage still reach this call.
		StandInServer.stop();
		// DebugSuspender keeps its started state in a private static field, so it is reset through
		// reflection; otherwise a test that installs the suspender package would leave later tests
		// on the staging URLs.
		Field started = DebugSuspender.class.getDeclaredField("started");
		started.setAccessible(true);
		started.setBoolean(null, false);
	}

	/**
	 * Waits about millis of wall time in 50 ms steps and runs the main looper's pending tasks
	 * after each sleep, so results posted from background threads get delivered. A value that is
	 * not a multiple of 50 rounds up: 120 runs the loop at 0, 50 and 100, giving three steps.
	 */
	private static void idle(long millis) throws InterruptedException {
		for (long waited = 0; waited < millis; waited += 50) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/**
	 * Builds a visible MainActivity and polls up to 100 times at 50 ms (about 5 s) until its
	 * registerTask field is null, which the tests read as registration finished or never begun.
	 * The activity is returned even if the bound runs out.
	 */
	private MainActivity startAndRegister() throws InterruptedException {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().start().resume().visible().get();
		for (int i = 0; i < 100 && activity.registerTask != null; i++) {
			idle(50);
		}
		return activity;
	}

	/**
	 * Polls up to 60 times at 50 ms (about 3 s) for a fragment tagged dialog, and returns it cast
	 * to DialogFragment, or null if none appeared.
	 */
	private static DialogFragment awaitNotice(MainActivity activity) throws InterruptedException {
		for (int i = 0; i < 60 && activity.getSupportFragmentManager().findFragmentByTag("dialog") == null; i++) {
			idle(50);
		}
		return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
	}

	@Test
	public void registersOnFirstStartAndAgainWhenTheVersionChanges() throws Exception {
		// First start: no id is stored, so the activity registers, saves the id and version 1, and
		// the server records the id against the package name.
		SharedPreferences prefs = startAndRegister().getGcmPreferences();
		String id = prefs.getString(MainActivity.DEVICE_ID_KEY, "");
		assertFalse(id.isEmpty());
		assertEquals(1, prefs.getInt(MainActivity.APP_VERSION_KEY, 0));
		assertEquals("evrevan.alice", StandInServer.registrations.get(id));
		assertTrue(StandInServer.requests.contains("push-server.example /push/regist.php"));

		// A second start with the stored version equal to the current one leaves registerTask
		// null, so no second registration is made.
		assertNull("same version: no new registration", startAndRegister().registerTask);
		assertEquals(1, StandInServer.registrations.size());

		// Setting the stored version to 0 makes the next start register again, store a different
		// id and write version 1 back.
		prefs.edit().putInt(MainActivity.APP_VERSION_KEY, 0).commit();
		startAndRegister();
		assertEquals(2, StandInServer.registrations.size());
		assertNotEquals(id, prefs.getString(MainActivity.DEVICE_ID_KEY, ""));
		assertEquals(1, prefs.getInt(MainActivity.APP_VERSION_KEY, 0));
	}

	@Test
	public void aRefusedPostStoresNothingAndUnregisters() throws Exception {
		// registerDevice is static and reads the static appContext, which is set here because no
		// activity is built.
		MainActivity.appContext = app;
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(app);
		// Registers first, so there is an id to drop when the server refuses the empty token.
		gcm.register(MainActivity.PROJECT_ID);
		assertFalse(MainActivity.registerDevice(""));
		assertNull(gcm.getRegistrationId());
		assertTrue(StandInServer.registrations.isEmpty());

		// With the server stopped the POST cannot connect, and registerDevice returns false.
		StandInServer.stop();
		assertFalse("an unreachable server", MainActivity.registerDevice("token"));
	}

	@Test
	public void aPushMessageIsNotifiedAndTheNextStartClearsIt() throws Exception {
		// A message intent with title and message extras, shaped the way the GCM library delivers
		// it.
		Intent message = new Intent(GCMBaseIntentService.ACTION_MESSAGE).putExtra("title", "News").putExtra("message", "Chapter 9 is out");
		// The notification for id 1 is polled for below, up to 100 times at 20 ms, in case it is
		// posted later than startCommand returns.
		Robolectric.buildService(GCMIntentService.class, message).create().startCommand(0, 1);
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		for (int i = 0; i < 100 && shadowOf(manager).getNotification(1) == null; i++) {
			idle(20);
		}
		Notification notification = shadowOf(manager).getNotification(1);
		assertEquals("News", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Chapter 9 is out", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// The message serves both as the collapsed text and as the big-text body.
		assertEquals("Chapter 9 is out", notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());

		// Only create is run: that step alone is enough to cancel notification 1.
		Robolectric.buildActivity(MainActivity.class).create();
		assertNull(shadowOf(manager).getNotification(1));
	}

	@Test
	public void theNoticeShowsTheServersPageAndClosesOnItsButton() throws Exception {
		MainActivity activity = startAndRegister();
		DialogFragment notice = awaitNotice(activity);
		assertTrue(notice.getDialog().isShowing());
		// The WebView's parent carries the dialog's background, checked as an opaque ARGB colour.
		WebView page = (WebView) notice.getView().findViewById(ViewIds.webViewId);
		View content = (View) page.getParent();
		assertEquals(Color.argb(255, 115, 0, 26), ((ColorDrawable) content.getBackground()).getColor());
		assertEquals("http://service.example/api/dialog.php", shadowOf(page).getLastLoadedUrl());

		Bundle state = new Bundle();
		// Saves the running activity's state and recreates a new one from the Bundle, then checks
		// that the restored dialog rebuilt its page and colour.
		new Instrumentation().callActivityOnSaveInstanceState(activity, state);
		MainActivity restored = Robolectric.buildActivity(MainActivity.class).create(state).start().resume().visible().get();
		notice = (DialogFragment) restored.getSupportFragmentManager().findFragmentByTag("dialog");
		page = (WebView) notice.getView().findViewById(ViewIds.webViewId);
		assertEquals("the restored notice", "http://service.example/api/dialog.php", shadowOf(page).getLastLoadedUrl());
		assertEquals(Color.argb(255, 115, 0, 26), ((ColorDrawable) ((View) page.getParent()).getBackground()).getColor());

		((View) page.getParent()).findViewById(ViewIds.closeButtonId).performClick();
		// The close button dismisses the dialog, and after idling the fragment holds no dialog.
		idle(100);
		assertNull(notice.getDialog());
	}

	@Test
	public void noNoticeWhenItIsEmptyOrTheServerIsDown() throws Exception {
		// An empty notice body is still requested, as the request log shows, but adds no dialog.
		StandInServer.notice = "";
		MainActivity activity = startAndRegister();
		// The fixed 500 ms wait gives the fetch time to finish before absence is asserted, since
		// awaitNotice would only wait for a dialog to appear.
		idle(500);
		assertTrue(StandInServer.requests.contains("service.example /api/dialog.php"));
		assertNull(activity.getSupportFragmentManager().findFragmentByTag("dialog"));

		// With the server down the fetch fails, and again no dialog is added.
		StandInServer.stop();
		activity = startAndRegister();
		idle(500);
		assertNull(activity.getSupportFragmentManager().findFragmentByTag("dialog"));
	}

	@Test
	public void theDebugSuspenderSwitchesEveryUrlToStaging() throws Exception {
		// Before the suspender package exists, the production wallpaper URL is returned.
		assertEquals("https://app-server.example/wallpaper/index.html", ServerUrls.getWallpaperUrl());

		// Installing a package under this name in Robolectric's package manager is what makes the
		// next MainActivity start DebugSuspender.
		PackageInfo suspender = new PackageInfo();
		suspender.packageName = "com.sollenor.project.debug.suspender.gsection";
		shadowOf(app.getPackageManager()).installPackage(suspender);
		MainActivity activity = startAndRegister();
		assertTrue(DebugSuspender.isStarted());
		// The first broadcast is the start announcement, which carries the app's package as
		// appname.
		Intent broadcast = shadowOf(app).getBroadcastIntents().get(0);
		assertEquals("com.sollenor.project.debug.suspender.gsection.APP_DEBUG_START", broadcast.getAction());
		assertEquals("evrevan.alice", broadcast.getStringExtra("appname"));
		// Waiting for the notice makes sure the dialog fetch has reached the server before the
		// request log is checked.
		awaitNotice(activity);
		assertTrue(StandInServer.requests.contains("stage.push-server.example /push/regist.php"));
		assertTrue(StandInServer.requests.contains("staging.service.example /api/dialog.php"));
		assertEquals("https://test-server.example/wallpaper/index.html", ServerUrls.getWallpaperUrl());
		assertTrue(ServerUrls.getAppliIdUrl().startsWith("https://test-server.example/"));

		// getWallpaperUrl depends on the server's answer: a closed endpoint and an unreachable
		// server both give null.
		StandInServer.wallpaperOpen = false;
		assertNull("NG", ServerUrls.getWallpaperUrl());
		StandInServer.stop();
		assertNull("unreachable", ServerUrls.getWallpaperUrl());
	}

	@Test
	public void idCheckerFindsListedIdsAndFetchesANewOne() throws Exception {
		IdChecker checker = new IdChecker(app, ServerUrls.getAppliIdUrl());
		// A listed id gives FOUND_ID along with a new id from the server; an unlisted one gives
		// NOT_FOUND_ID.
		checker.checkId("ALC0000002");
		assertEquals(IdChecker.IDCHECKERRESULT.FOUND_ID, checker.getResult());
		assertNotNull(checker.getNewId());
		checker.checkId("ALC9999999");
		assertEquals(IdChecker.IDCHECKERRESULT.NOT_FOUND_ID, checker.getResult());

		// A checker pointed at an unreachable host reports ERROR_CANT_GET_NEWID instead of a found
		// or not-found result.
		IdChecker unreachable = new IdChecker(app, "https://unreachable.example/ssl/appli-server/getAppliId.php");
		unreachable.checkId("ALC0000002");
		assertEquals(IdChecker.IDCHECKERRESULT.ERROR_CANT_GET_NEWID, unreachable.getResult());
	}
}
