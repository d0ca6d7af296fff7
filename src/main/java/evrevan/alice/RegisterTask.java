/*
 * Registers the device with GCM off the UI thread and sends the new ID to the push server. The ID
 * is saved through MainActivity only when that upload succeeds. Both steps work on the owning
 * activity's fields and on the static MainActivity.appContext.
 */
package evrevan.alice;

import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

final class RegisterTask extends AsyncTask<Void, Void, Void>
{
    final MainActivity activity;
    RegisterTask(MainActivity parent) {
        super();
        activity = parent;
    }
    private Void registerInBackground() {
        if(activity.gcm == null){
            activity.gcm = GoogleCloudMessaging.getInstance(MainActivity.appContext);
        }
        try{
            //レジストレーションID取得
            activity.registrationId = activity.gcm.register(MainActivity.PROJECT_ID);
        }
        catch(IOException ex){
            ex.printStackTrace();
            // If GCM registration fails, nothing is sent or saved, so the next launch finds no ID
            // and tries again.
            return null;
        }
        Log.i("AlicePushMessage", "送信対象のレジストレーションID: "+activity.registrationId);
        //サーバーにレジストレーションIDを送信
        boolean isSuccess = MainActivity.registerDevice(activity.registrationId);
        //送信結果を保存
        if(isSuccess){
            // The ID is stored only after the server accepts it, so a failed upload is retried on
            // the next start.
            activity.storeRegistrationId(MainActivity.appContext, activity.registrationId);
        }
        return null;
    }
    @Override
    protected Void doInBackground(Void... param){
        return registerInBackground();
    }
    @Override
    protected void onPostExecute(Void result){
        // Clearing the reference after completion means onDestroy has no finished task left to
        // cancel.
        activity.registerTask = null;
    }
}
