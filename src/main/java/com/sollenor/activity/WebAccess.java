/*
 * Shows the URL from the intent's "URL" extra in a WebView with JavaScript and multiple windows
 * enabled. openWindow gives each view page and chrome clients tied to this activity and makes that
 * view the content, so a window opened by the chrome client replaces the one shown.
 */
package com.sollenor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;

/**
 * インテントの URL を WebView で表示するアクティビティ
 */
public final class WebAccess extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView in openWindow, since window features cannot be requested
		// once content is added.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportMultipleWindows(true);
		openWindow(webView);

		String url = getIntent().getStringExtra("URL");
		if (url != null) {
			webView.loadUrl(url);
		}
	}

	/** 新しいウィンドウの WebView を表示する */
	final void openWindow(WebView view) {
		view.setWebViewClient(new PageLoadClient(this, this));
		view.setWebChromeClient(new NewWindowChromeClient(this, this));
		setContentView(view);
	}
}
