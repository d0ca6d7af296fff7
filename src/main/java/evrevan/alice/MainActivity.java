/*
 * Acts as the game's single activity, setting up a full-screen GameView and forwarding lifecycle,
 * touch, gesture and key events to it and to the input dispatchers. On API 10 and above, onCreate
 * also checks Google Play Services and reads the stored GCM registration ID. If none is stored, or
 * if it was stored under another app version code, onCreate starts a RegisterTask. That task gets
 * an ID from GCM, posts it to the push server through registerDevice/sendPost, and on success
 * calls storeRegistrationId. The static appContext set in onCreate is shared by that task and by
 * sendPost, so onCreate must run before either.
 */
package evrevan.alice;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.sollenor.WeakListenerRegistry;
import com.sollenor.debug.DebugSuspender;
import com.sollenor.debug.Logger;
import com.sollenor.dialog.NoticeDialogFragment;
import com.sollenor.input.KeyDispatcher;
import com.sollenor.input.TouchDispatcher;
import com.sollenor.input.TouchEvent;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MainActivity extends FragmentActivity implements
		GestureDetector.OnGestureListener {
	/**
	 * These fields are written both here and by RegisterTask on its background thread.
	 * registerTask is set back to null by the task's onPostExecute.
	 */
	GoogleCloudMessaging gcm;
        static Context appContext;
        String registrationId;
        AsyncTask registerTask;

	/** アプリのバージョンコードを取得 */
	private static int getAppVersion(Context context) {
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			return packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// The lookup is for this app's own package name, and any failure becomes an unchecked
			// exception.
			throw new RuntimeException("パッケージ名が見つかりません : " + e);
		}
	}
        
        final SharedPreferences getGcmPreferences(){
            // All GCM data lives in a private preferences file named after this class, so the save
            // and the reads in onCreate share one store.
            return getSharedPreferences(MainActivity.class.getSimpleName(), Context.MODE_PRIVATE);
        }
        
        /**
         * This method sends params as a form-style POST body. Each key and value is joined as
         * key=value with '&' between pairs, in the map's iteration order and without encoding. For
         * example, device_token=abc and bundle_id=x give "device_token=abc&bundle_id=x".
         */
        private static void sendPost(String url, Map params) throws IOException{
            URL target;
            try {
                target = new URL(url);
            } catch (MalformedURLException e) {
                throw new IllegalArgumentException("invalid url: "+url);
            }
            // パラメータ生成
            StringBuilder bodyBuilder = new StringBuilder();
            Iterator iterator = params.entrySet().iterator();
            while(iterator.hasNext()){
                Map.Entry param = (Map.Entry) iterator.next();
                bodyBuilder.append((String) param.getKey()).append('=').append((String) param.getValue());
                if(iterator.hasNext()){
                    bodyBuilder.append('&');
                }
            }
            String body = bodyBuilder.toString();
            // getBytes uses the platform default charset, and the byte count, not the character
            // count, sets the fixed length below.
            byte[] bytes = body.getBytes();
            HttpURLConnection conn = null;
            try{
                // コネクション
                conn = (HttpURLConnection) target.openConnection();
                // POST出力の指定
                conn.setDoOutput(true);
                // キャッシュ無効化
                conn.setUseCaches(false);
                // サイズを指定する
                conn.setFixedLengthStreamingMode(bytes.length);
                // POSTを指定
                conn.setRequestMethod("POST");
                OutputStream out = conn.getOutputStream();
                out.write(bytes);
                out.close();
                // 実行
                String msg = conn.getResponseMessage();
                Log.i("AlicePushMessage", "POSTで送信した結果:"+msg);
                // Only the exact status text "OK" counts as success; on anything else, no text
                // included, the device is unregistered from GCM before the IOException is thrown.
                int compareOKResult = String.valueOf(msg).compareTo("OK");
                if(compareOKResult != 0){
                    GoogleCloudMessaging.getInstance(appContext).unregister();
                    // The number in the message is the compareTo difference between the status
                    // text and "OK", not an HTTP status code.
                    throw new IOException("Post failed with error code "+compareOKResult);
                }
            }
            finally{
                if(conn != null){
                    // The finally block disconnects on success and on every exception path,
                    // including the unregister-and-throw case.
                    conn.disconnect();
                }
            }
        }

        /** 登録に成功したレジストレーションIDとアプリのバージョンを保存する */
        void storeRegistrationId(Context context, String regId){
            SharedPreferences prefs = getGcmPreferences();
            int appVersion = getAppVersion(context);
            Log.i("AlicePushMessage", "レジストレーションIDを登録。登録時のアプリケーションバージョン: "+appVersion);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(DEVICE_ID_KEY, regId);
            editor.putInt(APP_VERSION_KEY, appVersion);
            editor.commit();
        }
        
    /**
     * The server address depends on DebugSuspender.isStarted(): debug runs post to the staging
     * server and others to production. The result is true only when sendPost returns without an
     * IOException. It relies on appContext having been set in onCreate.
     */
    public static boolean registerDevice(String token) {
        PackageInfo info = null; // パッケージ情報取得
        Map params = new HashMap();
        try {
            info = appContext.getPackageManager()
                    .getPackageInfo(appContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // 送信処理
        String url = DebugSuspender.isStarted() ?
        		"https://stage.push-server.example/push/regist.php" :
        		"https://push-server.example/push/regist.php";
        Logger.debug("push_server_url = " + url);
        boolean isSuccess = false;
        params.put("device_token", token);
        params.put("bundle_id", info.packageName);
        try {
            sendPost(url, params);
            isSuccess = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
    	return isSuccess;
    }

	GameView gameView = null;
	GestureDetector gestureDetector = null;

	// アプリ起動時に呼ばれます。
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// デバッグ機能を有効にするべく、デバッグサスペンダのブロードキャスト要求を送信する。
		DebugSuspender.sendDebugStartBroadcast(this);
		// Logger を有効にするかどうかはデバッグ機能が有効かどうかに依存させる。
		Logger.setEnabled(DebugSuspender.isStarted());
	
                // GCM setup runs only on API 10 (GINGERBREAD_MR1) and above, so on older devices
                // appContext, gcm and registrationId are never set here.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1){
                    try{
                        // 通知をキャンセル
                        NotificationManager notificationManager =
                                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        // Opening the app removes the push notification that GCMIntentService
                        // posted under ID 1.
                        notificationManager.cancel(1);
                        // appContext must be set before RegisterTask, registerDevice or sendPost
                        // run, because they all read it.
                        appContext = this.getApplicationContext();

                        //Google Play Servicesが利用可能かチェック
                        boolean isGooglePlayServices = false;
                        int result = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
                        if(result == ConnectionResult.SUCCESS){
                            // 利用可能
                            isGooglePlayServices = true;
                        }
                        else if(GooglePlayServicesUtil.isUserRecoverableError(result)){
                            // エラーだけどダイアログを表示させれば解決
                            GooglePlayServicesUtil.getErrorDialog(result, this, 9000).show();
                        }
                        else{
                            // 無理
                            Log.i("AlicePushMessage", "Playサービスがサポートされていない端末です");
                            // When Play Services cannot be used at all, the activity is closed,
                            // but the rest of onCreate still runs.
                            this.finish();
                        }
                        if(isGooglePlayServices){
                            //Google Play Servicesが使えるときは
                            gcm = GoogleCloudMessaging.getInstance(appContext);   //GCMのインスタンス取得
                            // デバイスIDの存在確認
                            SharedPreferences prefs = getGcmPreferences();
                            String registeredDeviceID = prefs.getString(DEVICE_ID_KEY, "");
                            // An empty value, which is also the default when no key is stored,
                            // means the device has never registered successfully.
                            if(registeredDeviceID == null || registeredDeviceID.equals("")){
                                Log.i("AlicePushMessage", "レジストレーションIDが見つかりません");
                	        registeredDeviceID = "";
                            }
                            else{
                                //アプリ更新チェック
                                int registeredVersion = prefs.getInt(APP_VERSION_KEY, Integer.MIN_VALUE);
                                int currentVersion = getAppVersion(appContext);
                		if(registeredVersion != currentVersion){
                                    Log.i("AlicePushMessage", "アプリケーションバージョンが変更されています");
                                    registeredDeviceID = "";
                                }
                            }
                            registrationId = registeredDeviceID;
                        }
                        else{
                            Log.i("AlicePushMessage", "Google Play Services APKが見つかりません");
                        }
                        // The registration task starts only when no valid ID is known, whether it
                        // was missing or stale after an update.
                        if(registrationId.compareTo("") == 0){
                            registerTask = new RegisterTask(this);
                            // The three null Void arguments are passed on to doInBackground, which
                            // ignores them.
                            registerTask.execute(new Void[]{null, null, null});
                        }

                    }
                    catch(Exception e){
                        // Any exception in the GCM setup is logged and swallowed, so the game view
                        // below is still created.
                        Logger.exception("createActivity", e);
                    }
		}

		// アクティビティのタイトルバーを表示しない
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// アクティビティをフルスクリーン指定
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// SurfaceViewの生成
		gameView = new GameView(this);
		// タッチ･スライド処理用
		gestureDetector = new GestureDetector(this, this);
		// ゲームの描画開始
		setContentView(gameView);
		// 注意・不具合関連のダイアログ
		NoticeDialogFragment.showNoticeAsync(this, Color.argb(255, 115, 0, 26));
		Logger.info("AppCreate!");
	}

	/**
	 * 破棄される際に呼ばれる。
	 */
	@Override
	public void onDestroy() {
		// A task still running is cancelled with interruption allowed, and the GCM client is
		// closed only if onCreate or the task created it.
		super.onDestroy();
		// ゲーム本体も同名メソッドを持つので破棄する。
		gameView.destroy();
                
                //デバイストークンの登録タスクを中断する
                if(registerTask != null){
                    registerTask.cancel(true);
                }
                
                //gcmをcloseする
                if(gcm != null){
                    gcm.close();
                }

		Logger.info("AppDestroy!");
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// The first TouchEvent argument is an event code. Each gesture callback and each raw
		// action in onTouchEvent uses a different value.
		TouchEvent touchEvent = new TouchEvent(256,
				e.getX(), e.getY());
		TouchDispatcher.getInstance().dispatchTouchEvent(touchEvent);
		// Returning false leaves the detector's own handling unchanged, and the dispatcher has
		// already received the event.
		return false;
	}

	@Override
	public boolean onFling(MotionEvent start, MotionEvent end, float vx,
			float vy) {
		// Index 0 holds the gesture's starting point and index 1 the current or ending point, for
		// both x and y.
		float[] startX = { start.getX(), end.getX() };
		float[] startY = { start.getY(), end.getY() };
		TouchEvent touchEvent = new TouchEvent(512,
				startX, startY, vx, vy);
		TouchDispatcher.getInstance().dispatchTouchEvent(touchEvent);
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		TouchEvent touchEvent = new TouchEvent(
				16, e.getX(), e.getY());
		TouchDispatcher.getInstance().dispatchTouchEvent(touchEvent);
	}

	/** メモリ不足の緩和処理 */
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		// WeakListenerに対するGCの強制実行
		WeakListenerRegistry.getInstance().notifyListeners();
		// This runs right after the weak-listener registry is notified, to ask the VM to free
		// memory.
		System.gc();
		Logger.info("AppLowMemory!");
	}

	/** ゲームが終了し得る時に呼ばれる */
	@Override
	public void onPause() {
		super.onPause();
		// 処理をGameViewに移譲
		gameView.pause();
		// Code 8 is the same code onTouchEvent uses for ACTION_CANCEL, sent at (0, 0), so touch
		// listeners treat pausing like a cancelled touch.
		TouchEvent touchEvent = new TouchEvent(
				8, 0.0F, 0.0F);
		TouchDispatcher.getInstance().dispatchTouchEvent(touchEvent);
		Logger.info("AppPause!");
	}

	/** ゲームの再開処理 */
	@Override
	public void onRestart() {
		super.onRestart();
		gameView.restart();
		Logger.info("AppRestart!");
	}

	// アプリ復帰時に呼ばれます。
	@Override
	public void onResume() {
		super.onResume();
		gameView.resume();
		Logger.info("AppResume!");
	}

	@Override
	public boolean onScroll(MotionEvent start, MotionEvent end, float vx,
			float vy) {
		float[] startX = { start.getX(), end.getX() };
		float[] startY = { start.getY(), end.getY() };
		TouchEvent touchEvent = new TouchEvent(64,
				startX, startY, vx, vy);
		TouchDispatcher.getInstance().dispatchTouchEvent(touchEvent);
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		TouchEvent touchEvent = new TouchEvent(
				128, e.getX(), e.getY());
		TouchDispatcher.getInstance().dispatchTouchEvent(touchEvent);
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		TouchEvent touchEvent = new TouchEvent(
				32, e.getX(), e.getY());
		TouchDispatcher.getInstance().dispatchTouchEvent(touchEvent);
		return false;
	}

	@Override
	public void onStart() {
		super.onStart();
		gameView.start();
		Logger.info("AppStart!");
	}

	/** ゲームの中断処理 */
	@Override
	public void onStop() {
		super.onStop();
		gameView.stop();
		Logger.info("AppStop!");
	}

	/** タッチイベント処理のジェスチャ関連の呼び出し */
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// これはタッチ専用処理用
		TouchEvent touchEvent;

		// Masking drops the pointer index bits, so ACTION_DOWN and the other cases match whichever
		// pointer raised them.
		switch (e.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN: // 画面タッチ時
			touchEvent = new TouchEvent(1,
					e.getX(), e.getY());
			break;
		case MotionEvent.ACTION_MOVE: // 画面ドラッグ時
			touchEvent = new TouchEvent(2,
					e.getX(), e.getY());
			break;
		case MotionEvent.ACTION_UP: // 画面から指が離れた時
			touchEvent = new TouchEvent(4,
					e.getX(), e.getY());
			break;
		case MotionEvent.ACTION_CANCEL: // スクロールをやめる時
			touchEvent = new TouchEvent(8,
					e.getX(), e.getY());
			break;
		default:
			// Other actions, such as additional pointers going down or up, send no raw event but
			// still reach the gesture detector below.
			touchEvent = null;
		}

		if (touchEvent != null) {
			TouchDispatcher.getInstance().dispatchTouchEvent(touchEvent);
		}
		// Every event reaches the detector after the raw event is sent, and the detector calls
		// back into onDown, onScroll and the other gesture methods.
		gestureDetector.onTouchEvent(e);
		return false;
	}

	/**
	 * キーイベントの処理。
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// super is not called, so all key handling is left to KeyDispatcher listeners, and the
		// default activity key behaviour does not run.
		KeyDispatcher.getInstance().dispatchKeyEvent(event);
		return false;
	}

        /**
         * These are the preference keys for the saved registration ID and its app version, and
         * PROJECT_ID is the GCM sender ID shared with GCMIntentService and RegisterTask.
         */
        static final String DEVICE_ID_KEY = "registration_id";
        static final String APP_VERSION_KEY = "appVersion";
        static final String PROJECT_ID = "YOUR_GCM_SENDER_ID";
}
