/*
 * Callback through which KeyDispatcher delivers each key event.
 */
package com.sollenor.input;

import android.view.KeyEvent;

public interface KeyListener {
	public void onKeyEvent(KeyEvent e);
}
