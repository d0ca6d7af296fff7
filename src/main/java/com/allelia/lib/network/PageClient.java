/*
 * Handles page events for WebViewActivity's views. It shows the title-bar spinner between page
 * start and finish and logs load errors. It keeps navigation in the view only for http or https
 * URLs on the host of the "URL" intent extra, and sends all other URLs to an external app.
 */
package com.allelia.lib.network;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class PageClient extends WebViewClient {
	private Activity hostActivity=null;
	final WebViewActivity webActivity;
	
	public PageClient(final WebViewActivity wact,final Activity hact) {
		super();
		this.webActivity = wact;
		this.hostActivity = hact;
	}

    @Override
    public final void onPageFinished(final WebView view,final String url) {
    	super.onPageFinished(view, url);
        this.hostActivity.setProgressBarIndeterminateVisibility(false);
    }
    @Override
    public final void onPageStarted(final WebView view,final String url,final Bitmap favicon) {
    	super.onPageStarted(view, url, favicon);
        this.hostActivity.setProgressBarIndeterminateVisibility(true);
    }

    @Override
    public final void onReceivedError(final WebView view, final int code,final String description,final String failingUrl) {
        Log.e("WebView", "CODE:" + code + "Description:" + description);
    }

    @Override
    // ページ遷移する場合のフック
    public final boolean shouldOverrideUrlLoading(final WebView view,final String url) {
        boolean ret = false ;
        
        //http://またはhttps://から始まっているかチェック
        //最初のページと別のホストは、スクリプトブリッジを渡さないようブラウザで開く
        final String host = Uri.parse(this.webActivity.getIntent().getStringExtra("URL")).getHost();
        if( (!url.startsWith("http://")) &&
            (!url.startsWith("https://")) ||
            !TextUtils.equals(Uri.parse(url).getHost(), host) ) {
	        //どちらでも始まっていないか別ホストの場合はブラウザ起動
        	final Uri uri = Uri.parse(url);
        	final Intent i = new Intent(Intent.ACTION_VIEW, uri);
        	try {
        		this.hostActivity.startActivity(i);
        	} catch (ActivityNotFoundException e) {
        		Log.e("WebView", "No activity for " + url);
        	}
            // Returning true stops the WebView from loading the URL itself, even when no app could
            // take the intent.
            ret = true ;
        }

        return ret ;
    }
}
