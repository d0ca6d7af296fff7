/*
 * Robolectric test of WebAccess. It loads the URL extra with its page and chrome clients set. A
 * window created by the chrome client replaces the shown view and gets the same page client, which
 * keeps web links in the view and sends other schemes to outside apps.
 */
package com.sollenor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** WebAccess: its page, new windows and outside links. */
@RunWith(RobolectricTestRunner.class)
public class WebAccessTest {

	private static WebView shown(WebAccess access) {
		// setContentView leaves the view as the only child of the content frame, so child 0 is
		// whatever WebAccess shows now.
		return (WebView) ((ViewGroup) access.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void showsThePageAndOpensNewWindowsAndOutsideLinks() {
		Intent intent = new Intent().putExtra("URL", "http://service.example/api/dialog.php");
		WebAccess access = Robolectric.buildActivity(WebAccess.class, intent).create().start().resume().get();
		WebView page = shown(access);
		assertEquals("http://service.example/api/dialog.php", shadowOf(page).getLastLoadedUrl());
		assertTrue(shadowOf(page).getWebViewClient() instanceof PageLoadClient);
		assertTrue(shadowOf(page).getWebChromeClient() instanceof NewWindowChromeClient);

		WebView.WebViewTransport transport = page.new WebViewTransport();
		Message message = Message.obtain(new Handler(Looper.getMainLooper()), 0, transport);
		// The message holds a WebViewTransport, as WebView sends it; afterwards the transport's
		// view must be the one shown.
		assertTrue(shadowOf(page).getWebChromeClient().onCreateWindow(page, false, true, message));
		WebView window = shown(access);
		assertNotSame(page, window);
		assertEquals(transport.getWebView(), window);
		assertTrue(shadowOf(window).getWebViewClient() instanceof PageLoadClient);

		// A web address stays in the view (false), while a mail link returns true and leaves as an
		// ACTION_VIEW intent.
		assertFalse(shadowOf(window).getWebViewClient().shouldOverrideUrlLoading(window, "https://app-server.example/"));
		assertTrue(shadowOf(window).getWebViewClient().shouldOverrideUrlLoading(window, "mailto:alice@example"));
		Intent outside = shadowOf(access).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, outside.getAction());
		assertEquals("mailto:alice@example", outside.getDataString());

		// With activity checks on, a scheme that nothing handles would make startActivity throw;
		// the client must absorb that and still return true.
		shadowOf(access.getApplication()).checkActivities(true);
		assertTrue("no app for the scheme: no crash", shadowOf(window).getWebViewClient().shouldOverrideUrlLoading(window, "unknown-app://open"));
	}
}
