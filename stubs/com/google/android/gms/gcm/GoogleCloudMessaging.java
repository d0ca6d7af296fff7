package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

/**
 * Stand-in for Google Cloud Messaging (a Google service, not served by any registry). register
 * hands out a new registration id for the sender ids, as the real service would; unregister drops
 * it. No message is ever sent from here: the host delivers pushes to GCMIntentService itself.
 */
public final class GoogleCloudMessaging {

	private static GoogleCloudMessaging instance = null;

	private String registrationId = null;

	private boolean closed = false;

	private GoogleCloudMessaging() {
	}

	public static synchronized GoogleCloudMessaging getInstance(Context context) {
		if (instance == null || instance.closed) {
			instance = new GoogleCloudMessaging();
		}
		return instance;
	}

	public synchronized String register(String... senderIds) throws IOException {
		if (closed) {
			throw new IOException("GoogleCloudMessaging is closed");
		}
		// This runs on any thread, while the library's register refuses the main thread.
		registrationId = UUID.randomUUID().toString();
		return registrationId;
	}

	public synchronized void unregister() throws IOException {
		if (closed) {
			throw new IOException("GoogleCloudMessaging is closed");
		}
		registrationId = null;
	}

	/** The id currently held, null after unregister. */
	public synchronized String getRegistrationId() {
		return registrationId;
	}

	public synchronized void close() {
		closed = true;
	}
}
