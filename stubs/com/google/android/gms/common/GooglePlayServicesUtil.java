package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

/**
 * Stand-in for Google Play services' availability check (not served by any registry). Play
 * services are taken as present on this host, so the check answers SUCCESS.
 */
public final class GooglePlayServicesUtil {

	public static int isGooglePlayServicesAvailable(Context context) {
		// This always answers SUCCESS, while the library really checks the device.
		return ConnectionResult.SUCCESS;
	}

	/** Only a missing service could be fixed by the user, and this host never reports one. */
	public static boolean isUserRecoverableError(int errorCode) {
		return errorCode == ConnectionResult.SERVICE_MISSING;
	}

	public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
		return new AlertDialog.Builder(activity).setMessage("Google Play services: " + errorCode).create();
	}
}
