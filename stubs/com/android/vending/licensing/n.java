package com.android.vending.licensing;

/**
 * Stand-in for the licence library's policy (not served by any registry). It allows nothing
 * until a server says so, and the stand-in server never does.
 */
public final class n {

	public boolean allowAccess() {
		return false;
	}
}
