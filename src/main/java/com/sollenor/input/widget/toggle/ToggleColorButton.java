/*
 * A toggle button drawn with yellow, gray and white radial glows for its up, disabled and pressed
 * states, rebuilt whenever its bounds change.
 */
package com.sollenor.input.widget.toggle;

import android.graphics.Color;
import android.graphics.RectF;

import com.sollenor.graphics.RadialGlowCache;

public final class ToggleColorButton extends ToggleImageButton {
	
	int upColor = 0;
	int disabledColor = 0;
	int pressedColor = 0;
	
	public ToggleColorButton(RectF b) {
		super(b);
		upColor = Color.YELLOW;
		disabledColor = Color.GRAY;
		pressedColor = Color.WHITE;
		// ToggleWidget has already reset the bounds to empty, so this yields no bitmaps until
		// setBounds supplies a non-empty rectangle.
		buildBitmaps();
	}
	
	private void buildBitmaps() {
		if(bounds.width()==0 || bounds.height()==0) {
			upBitmap = null;
			disabledBitmap = null;
			pressedBitmap = null;
		}
		else {
			// Each glow is requested with the colour and with its RGB with the alpha byte cleared.
			upBitmap = RadialGlowCache.getCachedGlow(bounds, upColor, upColor & 0xffffff);
			disabledBitmap = RadialGlowCache.getCachedGlow(bounds, disabledColor, disabledColor & 0xffffff);
			pressedBitmap = RadialGlowCache.getCachedGlow(bounds, pressedColor, pressedColor & 0xffffff);
		}
	}
	
	@Override
	public final void setBounds(RectF b) {
		super.setBounds(b);
		buildBitmaps();
	}
}
