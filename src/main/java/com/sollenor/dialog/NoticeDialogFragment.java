/*
 * Shows a frameless dialog with a close button, whose WebView loads a notice URL over a given
 * background colour. showNoticeAsync starts NoticeFetchTask, which builds the fragment with the
 * URL and colour. Both values are also stored in the arguments Bundle so that onCreate can restore
 * them when the fragment is recreated through the empty constructor. The order of the lifecycle
 * calls matters: onCreateView inflates the layout and sets webView, which onActivityCreated then
 * loads and sizes.
 */
package com.sollenor.dialog;

import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.sollenor.LayoutIds;
import com.sollenor.ViewIds;
import com.sollenor.debug.Logger;

/**
 * お知らせダイアログフラグメント
 */
public final class NoticeDialogFragment extends DialogFragment {
	
	/** 通知ダイアログのURL */
	private String url = "";

	/** コンテンツ背景色 */
	private int backgroundColor = Color.BLACK;
	
	/** 閉じるボタン */
	private ImageButton closeButton;
	
	/** コンテントview */
	private View contentView;

	/** WebView */
	private WebView webView;

	/**
	 * 再生成用のコンストラクタ（URLと背景色は引数から戻す）
	 */
	public NoticeDialogFragment() {
	}

	/**
	 * コンストラクタ
	 */
	public NoticeDialogFragment(String url, int backgroundColor) {
		
		this.url = url;
		this.backgroundColor = backgroundColor;
		Bundle args = new Bundle();
		args.putString("url", url);
		args.putInt("backgroundColor", backgroundColor);
		setArguments(args);
	}
	
	/**
	 * お知らせダイアログを非同期で表示します
	 */
	public static void showNoticeAsync(final FragmentActivity activity, final int backgroundColor){

		// Only exceptions thrown while creating or starting the task are caught here; failures
		// during the fetch are caught inside the task.
		try{
			//メインスレッドとは別のスレッドで処理を行う
			new NoticeFetchTask(activity, backgroundColor).execute();
		}
		catch(Exception e){
			Logger.exception("NoticeDialog", e);
		}
	}

	/**
	 *  @see android.support.v4.app.DialogFragment#onActivityCreated(android.os.Bundle)
	 */
	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		//WebViewを表示
		this.webView.loadUrl(this.url);
		
		//リソースを取得
        Resources resources = getDialog().getWindow().getContext().getResources();
        
        //画面幅の9割、縦横比 3:4 のサイズ(単位はpixel)
		int width  = (int)(resources.getDisplayMetrics().widthPixels * 0.9);
		// Multiplying before dividing keeps integer precision: a 1080-pixel-wide screen gives
		// width 972 and height 1296.
		int height = width * 4 / 3;
		
		getDialog().getWindow().setLayout(width,height);

		//設定したサイズをログ出力
		Log.i("NoticeDialog", String.format("w=%d,h=%d", width, height));
	}

	/** 
	 * @see android.support.v4.app.DialogFragment#onCreate(android.os.Bundle)
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reading from the arguments gives the same fields whether the fragment came from the
		// two-argument constructor or was recreated by the system.
		this.url = getArguments().getString("url");
		this.backgroundColor = getArguments().getInt("backgroundColor");
		
		//スタイル
		setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Black_NoTitleBar);
	}

	/**
	 * @see android.support.v4.app.DialogFragment#onCreateDialog(android.os.Bundle)
	 */
	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState) {
		
		//ダイアログの作成
		return super.onCreateDialog(savedInstanceState);
	}

	/**
	 * @see android.support.v4.app.DialogFragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// ダイアログのレイアウトをインフレーター経由で取得
		contentView = inflater.inflate(
				LayoutIds.noticeLayout, null);

		//WebViewを取得し、インスタンス変数に設定
		webView = (WebView)contentView.findViewById(ViewIds.webViewId);

		//閉じるボタンを取得し、インスタンス変数に設定
		closeButton = (ImageButton)contentView.findViewById(ViewIds.closeButtonId);

		//JavaScriptを有効にする
		webView.getSettings().setJavaScriptEnabled(true);
		//キャッシュクリア
		webView.clearCache(true);
		//つけるスクロールバーはinsideに設定
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

		//閉じるボタンにイベントリスナを設定
		closeButton.setOnClickListener(new CloseClickListener(this));

		//backgroundColorが ARGB なんでそれをセット
		Log.i("NoticeDialog", "set backGroundColor : " + String.valueOf(backgroundColor));
		// The colour is a packed ARGB int, so its alpha byte also sets how transparent the content
		// background is.
		contentView.setBackgroundColor(this.backgroundColor);

		return contentView;
	}	
}
