/*
 * Bound to every WebView as "defaultJSInterface", it lets page scripts close the hosting
 * WebViewActivity or open a URL in another app through an ACTION_VIEW intent. Both calls do
 * nothing without an activity.
 */
package com.allelia.lib.network;

import android.content.Intent;
import android.net.Uri;

final class DefaultJSInterface {
	private final WebViewActivity webact;
	
	public DefaultJSInterface(final WebViewActivity wact) {
		this.webact = wact;
	}

    public final void finishWebView() {
    	if(this.webact!=null) {
    		this.webact.finish();
    	}
    }

    public final void openURLBrowser(final String url) {
    	if(this.webact!=null) {
    		//ブラウザ起動
    		final Uri uri = Uri.parse(url);
    		final Intent i = new Intent(Intent.ACTION_VIEW, uri);
    		this.webact.startActivity(i);
    	}
    }
}
