/*
 * Callback through which TouchDispatcher delivers each touch event.
 */
package com.sollenor.input;

public interface TouchListener {
	public void onTouchEvent(TouchEvent e);
}
