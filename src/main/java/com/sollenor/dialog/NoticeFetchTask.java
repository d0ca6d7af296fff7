/*
 * Fetches the notice endpoint in the background and shows a NoticeDialogFragment that loads the
 * same URL, but only if the response is non-empty. The endpoint switches to the staging address
 * when DebugSuspender.isStarted() is true. For that switch to take effect, sendDebugStartBroadcast
 * must run before this task.
 */
package com.sollenor.dialog;

import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.sollenor.debug.DebugSuspender;
import com.sollenor.debug.Logger;
import com.sollenor.net.HttpHelper;

/**
 * お知らせダイアログの表示タスククラス
 */
final class NoticeFetchTask extends AsyncTask<Void, Void, Void> {

	/** 親アクティビティ */
	private final FragmentActivity activity;
	
	/** 背景色 */
	private final int backgroundColor;
	
	/**
	 * コンストラクタ
	 */
	NoticeFetchTask(final FragmentActivity activity, final int backgroundColor) {
		
		this.activity = activity;
		this.backgroundColor = backgroundColor;
	}
	
	/**
	 * @see android.os.AsyncTask#doInBackground(Params[])
	 */
	@Override
	protected final Void doInBackground(Void... params) {
		
		try {
			String cgi =  "http://service.example/api/dialog.php";
	
			//サスペンダーインストール済みならテスト環境URLにする
			if(DebugSuspender.isStarted())	cgi =  "http://staging.service.example/api/dialog.php";
	
			//get
			String response = "";
	        try {
				// A failed request is logged and leaves response empty, so no dialog is shown.
				response = HttpHelper.get(cgi);
			} catch (Exception e) {
				// エラーが発生すると何もしない
				Logger.error(e.getMessage());
			}
	        	
			//レスポンスが有効な内容が含まれていたら…
			if(response.compareTo("") != 0){
				//お知らせダイアログを表示する
		        FragmentManager fm = activity.getSupportFragmentManager();

		        //ダイアログ表示
				new NoticeDialogFragment(cgi, backgroundColor).show(fm, "dialog");
			}
        }
        catch (Exception e) {
        	Logger.error(e.getMessage());
        }
        
        // There is no result to pass on; errors are only logged.
        return null;
	}
	
}
