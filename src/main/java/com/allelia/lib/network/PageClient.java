package com.allelia.lib.network;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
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
        if( (!url.startsWith("http://")) &&
            (!url.startsWith("https://"))  ) {
	        //どちらでも始まっていなかった場合はブラウザ起動
        	final Uri uri = Uri.parse(url);
        	final Intent i = new Intent(Intent.ACTION_VIEW, uri);
        	this.hostActivity.startActivity(i);
            ret = true ;
        }

        return ret ;
    }
}
