/*
 * Wraps Android debug logging so that every message from one instance goes out under the tag given
 * at construction.
 */
package com.allelia.lib.logging;

import android.util.Log;

public final class TagLogger {
	private String tag=null;

	public TagLogger(String tag) {
		this.tag=tag;
	}

	public final void debug(String message) {
		Log.d(tag, message);
	}

	public final void debug(String message, Throwable tr) {
		Log.d(tag, message, tr);
	}
}
