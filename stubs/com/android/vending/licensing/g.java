package com.android.vending.licensing;

import android.content.Context;

/**
 * Stand-in for the licence library's checker (not served by any registry). There is no licence
 * server here, so every check is refused: the callback's b() (not licensed) is called, or c()
 * once the checker has ended. No key is read or made, and nothing passes.
 */
public final class g {

	private boolean destroyed = false;

	public g(Context context, n policy, String publicKey) {
	}

	/** Runs a check. */
	public synchronized void a(LicenseCheckerCallback callback) {
		if (destroyed) {
			callback.c();
		} else {
			callback.b();
		}
	}

	/** Ends the checker. */
	public synchronized void a() {
		destroyed = true;
	}
}
