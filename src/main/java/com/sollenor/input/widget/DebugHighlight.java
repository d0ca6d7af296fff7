/*
 * Outlines its bounds in yellow only while the static debugVisible flag is set. That flag is
 * shared by every instance, and like any Widget this still registers for touch events.
 */
package com.sollenor.input.widget;

import android.graphics.Color;
import android.graphics.RectF;

import com.sollenor.graphics.CanvasHelper;

public final class DebugHighlight extends Widget {
	public static boolean debugVisible = false;
	
	public DebugHighlight() {
		super();
	}
	
	public DebugHighlight(RectF b) {
		super(b);
	}
	
	@Override
	public final void draw(CanvasHelper canvas) {
		if(debugVisible) {
			canvas.setColor(Color.YELLOW);
			canvas.strokeRect(bounds);
		}
	}
}
