/*
 * Turns each pushed GCM message into a status-bar notification that opens MainActivity when
 * tapped. The constructor registers under MainActivity.PROJECT_ID as the sender, and onMessage
 * reads the "message" and "title" extras into an expandable notification.
 */
package evrevan.alice;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;

public class GCMIntentService extends GCMBaseIntentService {
	private NotificationManager notificationManager;

	public GCMIntentService() {
		// The sender ID given to the base service must match the one RegisterTask uses for
		// gcm.register, or messages for this app are not delivered here.
		super(MainActivity.PROJECT_ID);
	}

	@Override
	protected final void onMessage(Context context, Intent intent) {

		// 通知をユーザーに提供する
		String message = intent.getStringExtra("message");
		String title = intent.getStringExtra("title");
		Log.i("GetPushMessage", "送り先:" + context.getPackageName());

		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), 0);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
		.setSmallIcon(R.drawable.ic_launcher)
		.setContentTitle(title)
		.setStyle(new NotificationCompat.BigTextStyle().bigText(message))
		.setContentText(message);
		builder.setContentIntent(contentIntent);
		// The fixed ID 1 means a newer message replaces the one already shown, and
		// MainActivity.onCreate cancels this same ID when the app is opened.
		notificationManager.notify(1, builder.build());
	}

}
