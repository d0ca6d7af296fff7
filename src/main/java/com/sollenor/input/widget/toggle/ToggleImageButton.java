/*
 * Draws a toggle widget as one of three bitmaps at the top-left of its bounds, picked by enabled
 * and pressed state. The bitmap fields are package-private so ToggleColorButton can fill them.
 */
package com.sollenor.input.widget.toggle;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.sollenor.graphics.CanvasHelper;

public class ToggleImageButton extends ToggleWidget {
	
	Bitmap upBitmap = null;
	Bitmap disabledBitmap = null;
	Bitmap pressedBitmap = null;
	
	public ToggleImageButton(RectF b) {
		super(b);
	}
	
	@Override
	public final void draw(CanvasHelper canvas) {
		// Disabled wins over pressed, and a null bitmap draws nothing.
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
