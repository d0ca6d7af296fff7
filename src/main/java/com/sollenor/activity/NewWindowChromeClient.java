/*
 * Answers a page's request to open a new window. It creates a fresh WebView in the parent
 * activity, delivers it to the requesting WebView through the transport message, and passes it to
 * WebAccess.openWindow.
 */
package com.sollenor.activity;

import android.app.Activity;
import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 新しいウィンドウの要求を処理する WebChromeClient クラス
 */
final class NewWindowChromeClient extends WebChromeClient {

	final WebAccess access;
	
	/** 親アクティビティ */
	private Activity activity = null;

	/** コンストラクタ */
	public NewWindowChromeClient(WebAccess wa, Activity activity) {
		access = wa;
        this.activity = activity;
	}

	@Override
	public final boolean onCreateWindow(WebView view, boolean isDialog,
			boolean userGesture, Message resultMsg) {
		
		super.onCreateWindow(view, isDialog, userGesture, resultMsg);
		
		//新しくviewを作成（これにより、新しいWindowが開く）
		WebView newView = new WebView(activity);
		
		//WebViewTransport（取引人？仲介人？）
		WebView.WebViewTransport transport = (WebView.WebViewTransport)resultMsg.obj;
		
		//新しく作成したWebViewを設定する
		transport.setWebView(newView);
		// Must come after setWebView, because sending the message is what hands the new view back
		// to the requesting WebView; returning true reports the window as created.
		resultMsg.sendToTarget();

		access.openWindow(newView);

		return true;
	}
}
