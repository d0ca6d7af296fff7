/*
 * Handles browser-chrome callbacks for WebViewActivity. Each popup window request gets a fresh
 * WebView, which the activity configures and pushes onto its view stack. Web database quota
 * overflows are logged and answered with a fixed 5 MB quota.
 */
package com.allelia.lib.network;

import android.app.Activity;
import android.os.Message;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;

final class ChromeClient extends WebChromeClient {
	private Activity hostActivity=null;
	final WebViewActivity webActivity;

	public ChromeClient(final WebViewActivity wact,final Activity hact) {
		super();
		this.webActivity = wact;
		this.hostActivity = hact;
	}
	
    @Override
    public final boolean onCreateWindow(final WebView view,final boolean dialog,final boolean userGesture,final Message resultMsg) {
    	
    	super.onCreateWindow(view,dialog,userGesture,resultMsg);
    	
    	// The new view uses the host activity as its Context and is handed back through the
    	// WebViewTransport in the message. setupWebView then makes it the content view and the top
    	// of the back stack, so the back key later returns from it.
    	final WebView newWebView = new WebView(this.hostActivity);
		final WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
		transport.setWebView(newWebView);
		resultMsg.sendToTarget();
        this.webActivity.setupWebView(newWebView);
        return true;
    }
    
    /**
     * WebStorageの容量を5Mbに設定する
     * @param  url(String)                 ：オリジナルのURL
     * @param  dbname(String)              ：資源名
     * @param  currentQuota(long)          ：現在の容量
     * @param  est_size(long)              ：見積もり容量?
     * @param  totalUsedQuota(long)        ：全体の現在容量
     * @param  quotaUpdater(QuotaUpdater)  ：容量変更用Wrapper
     * @return void
     */
    @Override
    public final void onExceededDatabaseQuota(
			final String url,final String dbname,final long currentQuota,final long est_size,final long totalUsedQuota,final WebStorage.QuotaUpdater quotaUpdater
	) {
   		final String tag = "WebViewActivity";
		Log.d(tag,"[onExceededDatabaseQuota]"+"url:"+url);
		Log.d(tag,"[onExceededDatabaseQuota]"+"currentQuota:"+ currentQuota);
		Log.d(tag,"[onExceededDatabaseQuota]"+"estimatedSize:"+est_size);
		Log.d(tag,"[onExceededDatabaseQuota]"+"totalUsedQuota:"+totalUsedQuota);
    
				// クォータ更新
		long newQuota = 5 * 1024 * 1024;
		quotaUpdater.updateQuota(newQuota);
    }
}
