/*
 * Draws a widget as one of three bitmaps placed at the top-left of its bounds, chosen by enabled
 * and pressed state; subclasses supply the bitmaps.
 */
package com.sollenor.input.widget;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.sollenor.graphics.CanvasHelper;

public class ImageButton2 extends Widget {
	
	protected Bitmap upBitmap = null;
	protected Bitmap disabledBitmap = null;
	protected Bitmap pressedBitmap = null;
	
	public ImageButton2(RectF b) {
		super(b);
	}
	
	@Override
	public void draw(CanvasHelper canvas) {
		// Disabled takes precedence over pressed, and a null bitmap for the chosen state draws
		// nothing.
		if(isEnabled()) {
			if(isPressed()) {
				if(pressedBitmap != null) {
					canvas.drawBitmapAt(pressedBitmap, bounds.left, bounds.top);
				}
			}
			else {
				if(upBitmap != null) {
					canvas.drawBitmapAt(upBitmap, bounds.left, bounds.top);
				}
			}
		}
		else {
			if(disabledBitmap != null) {
				canvas.drawBitmapAt(disabledBitmap, bounds.left, bounds.top);
			}
		}
	}
}
