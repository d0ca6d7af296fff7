/*
 * Robolectric tests of WebViewActivity. They check which URL it loads and how (plain, GET or
 * POST), the script bridges it attaches from the intent and returns in its result, and its window
 * stack that Back unwinds. They also cover how links are split between the view and outside apps,
 * and what the bridges do. The helpers build the activity through create, start and resume, read
 * the top of viewStack, and send a Back key-down.
 */
package com.allelia.lib.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.view.KeyEvent;
import android.webkit.WebView;

import java.io.File;
import java.util.ArrayList;

import com.sollenor.wallpaper.WallPaperJSInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** WebViewActivity's loading, bridges, window stack and links, and the script bridges themselves. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

	/**
	 * Every page test loads this address, which is what makes a later link on the same site count
	 * as local.
	 */
	static final String PAGE = "https://app-server.example/wallpaper/index.html";

	private static WebViewActivity open(Intent intent) {
		return Robolectric.buildActivity(WebViewActivity.class, intent).create().start().resume().get();
	}

	private static WebView top(WebViewActivity activity) {
		// The last element of viewStack is the window now shown; new windows are pushed onto it.
		return (WebView) activity.viewStack.lastElement();
	}

	private static Intent page() {
		// The intent carries one bridge under JSINTERFACE and a list under JSINTERFACES; the
		// activity adds its own default bridge as well.
		ArrayList<JSInterfaceBase> interfaces = new ArrayList<JSInterfaceBase>();
		interfaces.add(new DataIOJSInterface("ioJSInterface"));
		return new Intent().putExtra("URL", PAGE)
				.putExtra("JSINTERFACE", new ApplicationInfoJSInterface("appJSInterface"))
				.putParcelableArrayListExtra("JSINTERFACES", interfaces);
	}

	private static void back(WebViewActivity activity) {
		// Only a key-down is sent, so the activity must act on the down alone.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void loadsThePageWithEveryBridgeAndReturnsThemOnTheLastBack() {
		WebViewActivity activity = open(page());
		WebView view = top(activity);
		assertEquals(PAGE, shadowOf(view).getLastLoadedUrl());
		assertTrue(shadowOf(view).getJavascriptInterface("defaultJSInterface") instanceof DefaultJSInterface);
		ApplicationInfoJSInterface info = (ApplicationInfoJSInterface) shadowOf(view).getJavascriptInterface("appJSInterface");
		DataIOJSInterface io = (DataIOJSInterface) shadowOf(view).getJavascriptInterface("ioJSInterface");
		// Each bridge is bound to the activity that shows it.
		assertSame(activity, info.activity);
		assertSame(activity, io.activity);

		// While the page can go back, Back moves back in its history instead of finishing.
		shadowOf(view).setCanGoBack(true);
		back(activity);
		assertEquals(1, shadowOf(view).getGoBackInvocations());
		assertFalse(activity.isFinishing());

		shadowOf(view).setCanGoBack(false);
		back(activity);
		assertTrue(activity.isFinishing());
		ShadowActivity shadow = shadowOf(activity);
		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
		// assertSame: the result returns the very bridge objects the activity received.
		assertSame(info, shadow.getResultIntent().getParcelableExtra("JSINTERFACE"));
		assertSame(io, shadow.getResultIntent().getParcelableArrayListExtra("JSINTERFACES").get(0));
	}

	@Test
	public void connectTypesLoadTheirWayAndNoUrlFinishes() {
		// GET appends "?" and GETPARM to the URL. An intent with no URL finishes at once. POST
		// sends its body by posting, so nothing is recorded as loaded.
		WebViewActivity activity = open(new Intent().putExtra("URL", PAGE).putExtra("CONNECTTYPE", "GET").putExtra("GETPARM", "a=1"));
		assertEquals(PAGE + "?a=1", shadowOf(top(activity)).getLastLoadedUrl());
		assertTrue(open(new Intent()).isFinishing());
		WebViewActivity posted = open(new Intent().putExtra("URL", PAGE).putExtra("CONNECTTYPE", "POST").putExtra("POSTPARM", "a=1"));
		assertNull("a POST is posted, not loaded", shadowOf(top(posted)).getLastLoadedUrl());
	}

	@Test
	public void aNewWindowIsStackedAndBackPopsIt() {
		WebViewActivity activity = open(page());
		WebView first = top(activity);
		WebView.WebViewTransport transport = first.new WebViewTransport();
		// The transport travels inside a message, as WebView passes it to onCreateWindow. The
		// activity must put its new view into the transport and stack that view.
		Message message = Message.obtain(new Handler(Looper.getMainLooper()), 0, transport);
		assertTrue(shadowOf(first).getWebChromeClient().onCreateWindow(first, false, true, message));
		assertEquals(2, activity.viewStack.size());
		assertSame(transport.getWebView(), top(activity));
		// The new window also gets the list bridges.
		assertTrue(shadowOf(top(activity)).getJavascriptInterface("ioJSInterface") instanceof DataIOJSInterface);

		// Back on a second window pops it and shows the first again, without finishing.
		back(activity);
		assertSame(first, top(activity));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void menuItemOneClosesAndOtherSchemesOpenOutside() {
		WebViewActivity activity = open(page());
		// A non-web scheme returns true, so the view does not load it, and it leaves as an
		// ACTION_VIEW intent.
		assertTrue(shadowOf(top(activity)).getWebViewClient().shouldOverrideUrlLoading(top(activity), "market://details?id=x"));
		Intent outside = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, outside.getAction());
		assertEquals("market://details?id=x", outside.getDataString());
		// A page on the same site returns false, so the view loads it with its bridges. Another
		// site goes outside, which keeps the bridges off it.
		assertFalse(shadowOf(top(activity)).getWebViewClient().shouldOverrideUrlLoading(top(activity), "https://app-server.example/wallpaper/2.html"));
		assertTrue("another site gets no bridges", shadowOf(top(activity)).getWebViewClient().shouldOverrideUrlLoading(top(activity), "https://other.example/"));
		assertEquals("https://other.example/", shadowOf(activity).getNextStartedActivity().getDataString());
		// checkActivities(true) makes startActivity fail when no app handles the intent; a scheme
		// with no handler must still return true without throwing.
		shadowOf(activity.getApplication()).checkActivities(true);
		assertTrue("no app for the scheme: no crash", shadowOf(top(activity)).getWebViewClient().shouldOverrideUrlLoading(top(activity), "unknown-app://open"));

		// Menu item 1 finishes the activity.
		assertTrue(shadowOf(activity).clickMenuItem(1));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void bridgesSaveLoadAndDescribeTheApp() {
		WebViewActivity activity = open(page());
		DataIOJSInterface io = (DataIOJSInterface) shadowOf(top(activity)).getJavascriptInterface("ioJSInterface");
		// Names are relative to the app's files directory, and a leading slash is accepted.
		assertTrue("a plain name", io.save("notes.txt", "hello"));
		assertEquals("hello", io.load("/notes.txt"));
		assertTrue(new File(activity.getFilesDir(), "notes.txt").exists());
		// A name that climbs out with .. is refused on save and reads as null, as does a file that
		// does not exist.
		assertFalse("a name that leaves the files dir", io.save("/../escape.txt", "x"));
		assertNull(io.load("/../shared_prefs/x.xml"));
		assertNull(io.load("/missing.txt"));

		ApplicationInfoJSInterface info = (ApplicationInfoJSInterface) shadowOf(top(activity)).getJavascriptInterface("appJSInterface");
		assertEquals(1, info.getAppVersionCode());
		assertEquals("1.0", info.getAppVersionName());
		assertEquals("evrevan.alice", info.getPackageName());

		DefaultJSInterface bridge = (DefaultJSInterface) shadowOf(top(activity)).getJavascriptInterface("defaultJSInterface");
		// openURLBrowser starts an outside view intent, and finishWebView finishes the activity.
		bridge.openURLBrowser("http://service.example/");
		assertEquals("http://service.example/", shadowOf(activity).getNextStartedActivity().getDataString());
		bridge.finishWebView();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void interfacesSurviveAParcelRoundTrip() {
		JSInterfaceBase[] interfaces = { new DataIOJSInterface("io"), new ApplicationInfoJSInterface("app"), new WallPaperJSInterface("wp") };
		for (JSInterfaceBase original : interfaces) {
			Parcel parcel = Parcel.obtain();
			// writeParcelable stores the class name, so readParcelable needs a class loader that
			// can find each bridge class.
			parcel.writeParcelable(original, 0);
			// The parcel is rewound before it is read back.
			parcel.setDataPosition(0);
			JSInterfaceBase copy = parcel.readParcelable(getClass().getClassLoader());
			parcel.recycle();
			assertEquals(original.getClass(), copy.getClass());
			assertEquals(original.getName(), copy.getName());
		}
	}
}
