/*
 * Shows the activity's indeterminate progress indicator while a page loads. Navigation to http and
 * https stays inside the WebView, and any other URL goes to an external app through an ACTION_VIEW
 * intent.
 */
package com.sollenor.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sollenor.debug.Logger;

/**
 * 読み込み中表示を行い、http/https 以外のURLは外部アプリで開く Web Clientクラス
 */
final class PageLoadClient extends WebViewClient {

	final WebAccess access;

	/** 親アクティビティ */
	private Activity activity = null;

	/** コンストラクタ */
	public PageLoadClient(WebAccess wa, Activity activity) {
		access = wa;
        this.activity = activity;
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		activity.setProgressBarIndeterminateVisibility(false);
	}

	@Override
	public final void onPageStarted(WebView view, String url,
			Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		activity.setProgressBarIndeterminateVisibility(true);
	}
	
	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {

		Logger.debug("shouldOverrideUrlLoading:"+url);
		
		// The check is case-sensitive, so only lowercase schemes stay in the WebView; returning
		// false lets the WebView load the page itself.
		if(url.startsWith("http://") || url.startsWith("https://")) {
			return false;
		} else {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW,uri);
			try {
				activity.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				Logger.exception("shouldOverrideUrlLoading", e);
			}
			// True is returned even when no app could handle the intent, so the WebView never
			// tries to load a non-web scheme such as mailto: itself.
			return true;
		}
	}
}
