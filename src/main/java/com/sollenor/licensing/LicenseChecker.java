/*
 * Runs a license check on a new thread. start spawns the thread, and run builds a LicenseCallback
 * tied to this object and hands it to checker through a(callback). The callback later fills the
 * inherited licensed and result fields that callers read. stop uses checker, so it needs run to
 * have assigned it first.
 */
package com.sollenor.licensing;

import android.app.Activity;

import com.android.vending.licensing.LicenseCheckerCallback;
import com.android.vending.licensing.g;
import com.android.vending.licensing.n;
import com.sollenor.net.Licenser;

public final class LicenseChecker extends Licenser implements Runnable{
	
	/**
	 * Static, so each constructor call replaces the key for every instance.
	 */
	private static String publicKey = "";
	
	private g checker;
	private LicenseCheckerCallback callback;
	private Activity activity;
	private Thread thread = null;

	public LicenseChecker(Activity a, String key) {
		activity = a;
		publicKey = key;
	}
	
	@Override
	public void start() {
		thread = new Thread(this);
		thread.start();
	}

	@Override
	public void stop() {
		checker.a();
	}

	@Override
	public void run() {
		callback = new LicenseCallback(this);
		checker = new g(activity, new n(), publicKey);
		checker.a(callback);
	}

}
