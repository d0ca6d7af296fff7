/*
 * Turns a widget into a button drawn as radial glow bitmaps in three colours, one per state, and
 * rebuilds them whenever its bounds change.
 */
package com.sollenor.input.widget;

import android.graphics.RectF;

import com.sollenor.graphics.RadialGlowCache;

public class ColorButton extends ImageButton2 {
	
	int upColor = 0;
	int disabledColor = 0;
	int pressedColor = 0;
	
	public ColorButton(RectF b, int up, int disabled, int pressed) {
		super(b);
		upColor = up;
		disabledColor = disabled;
		pressedColor = pressed;
		buildBitmaps();
	}
	
	/**
	 * A zero-width or zero-height rectangle leaves no bitmaps, so draw shows nothing. Each glow is
	 * requested with the colour and with the same RGB with its alpha byte cleared, e.g. 0xFFFFFF00
	 * & 0xffffff gives 0x00FFFF00.
	 */
	private void buildBitmaps() {
		if(bounds.width()==0 || bounds.height()==0) {
			upBitmap = null;
			disabledBitmap = null;
			pressedBitmap = null;
		}
		else {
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
