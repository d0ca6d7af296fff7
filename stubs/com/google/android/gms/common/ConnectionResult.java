package com.google.android.gms.common;

/**
 * Stand-in for Google Play services' ConnectionResult (not served by any registry): only the
 * result code that MainActivity compares against.
 */
public final class ConnectionResult {
	public static final int SUCCESS = 0;
	public static final int SERVICE_MISSING = 1;
}
