package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the GCM client library's intent service (not served by any registry). A message
 * intent delivered to the service reaches onMessage on the service's worker thread.
 */
public abstract class GCMBaseIntentService extends IntentService {

	public static final String ACTION_MESSAGE = "com.google.android.c2dm.intent.RECEIVE";

	protected GCMBaseIntentService(String... senderIds) {
		super("GCMIntentService-" + (senderIds.length > 0 ? senderIds[0] : ""));
	}

	@Override
	protected final void onHandleIntent(Intent intent) {
		// Intents other than messages are dropped, while the library also handles registrations.
		if (intent != null && ACTION_MESSAGE.equals(intent.getAction())) {
			onMessage(getApplicationContext(), intent);
		}
	}

	protected abstract void onMessage(Context context, Intent intent);
}
