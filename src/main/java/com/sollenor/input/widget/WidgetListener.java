/*
 * Callback for touch events that a Widget has hit-tested inside its bounds.
 */
package com.sollenor.input.widget;

import com.sollenor.input.TouchEvent;

public interface WidgetListener {
	public void onWidgetEvent(TouchEvent e);
}
