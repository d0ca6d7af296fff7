/*
 * Builds an on-screen panel of seven toggle glow buttons plus one wide debug button. It draws them
 * with two labels and a debug status line, and reports button state to callers. The debug button
 * notifies this panel, and a type 32 event flips debugOn. That flag switches isButtonActive
 * between reporting held state while debug is on and one-shot clicks while it is off.
 */
package com.sollenor.input.debug;

import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import com.sollenor.graphics.CanvasHelper;
import com.sollenor.input.TouchEvent;
import com.sollenor.input.widget.ColorButton;
import com.sollenor.input.widget.Widget;
import com.sollenor.input.widget.WidgetListener;
import com.sollenor.input.widget.toggle.ToggleColorButton;
import com.sollenor.input.widget.toggle.ToggleWidget;

public final class DebugPanel extends DebugOverlay implements WidgetListener {
	
	private final int yellowColor = Color.YELLOW;
	private final int grayColor = Color.GRAY;
	private final int whiteColor = Color.WHITE;
	
	private final RectF[] buttonBounds = new RectF[7];
	private final ToggleWidget[] buttons = new ToggleColorButton[7];
	
	private RectF debugBounds = null;
	private Widget debugButton = null;
	
	private boolean debugOn = false;
	
	public DebugPanel() {
		super();
		for(int i = 0; i<7; ++i) {
			buttonBounds[i] = new RectF();
			// Each toggle starts with empty bounds and no bitmaps; its real bounds and glows are
			// assigned below.
			buttons[i] = new ToggleColorButton(buttonBounds[i]);
		}
		
		// Each rectangle below is written in half units, shifted down by 266, then doubled by this
		// matrix.
		Matrix m = new Matrix();
		m.reset();
		m.setScale(2.f, 2.f);
		
		RectF r = new RectF();
		
		// Example for button 0: (82.5, 7.5, 157.5, 30) is shifted to (82.5, 273.5, 157.5, 296),
		// then scaled to (165, 547, 315, 592).
		r.set(37.5f*2.2f, 3.75f*2.f, 78.75f*2.f, 15.f*2.f);
		r.offset(0.f, 133*2.f);
		m.mapRect(r);
		// set copies the values, and so does setBounds, which also rebuilds the glows; that is why
		// r can be reused for the next button.
		buttonBounds[0].set(r);
		buttons[0].setBounds(r);
		
		r.set(37.5f*2.2f, 33.75f*2.f, 78.75f*2.f, 45.f*2.f);
		r.offset(0.f, 133*2.f);
		m.mapRect(r);
		buttonBounds[1].set(r);
		buttons[1].setBounds(r);
		
		r.set(18.75f*2.f, 15.f*2.f, 37.5f*2.2f, 33.75f*2.f);
		r.offset(0.f, 133*2.f);
		m.mapRect(r);
		buttonBounds[2].set(r);
		buttons[2].setBounds(r);
		
		r.set(78.75f*2.f, 15.f*2.f, 101.25f*2.f, 33.75f*2.f);
		r.offset(0.f, 133*2.f);
		m.mapRect(r);
		buttonBounds[3].set(r);
		buttons[3].setBounds(r);
		
		r.set(37.5f*2.2f, 15.f*2.f, 78.75f*2.f, 33.75f*2.f);
		r.offset(0.f, 133*2.f);
		m.mapRect(r);
		buttonBounds[4].set(r);
		buttons[4].setBounds(r);
		
		r.set(1.875f*2.f, 3.75f*2.f, 16.875f*2.f, 18.75f*2.f);
		r.offset(0.f, 133*2.f);
		m.mapRect(r);
		buttonBounds[5].set(r);
		buttons[5].setBounds(r);
		
		r.set(103.125f*2.f, 3.75f*2.f, 118.125f*2.f, 18.75f*2.f);
		r.offset(0.f, 133*2.f);
		m.mapRect(r);
		buttonBounds[6].set(r);
		buttons[6].setBounds(r);
		
		// The debug button is not scaled: offsetting by 532 places it at (3, 672, 181, 712).
		debugBounds = new RectF(3.f, 140.f, 181.f, 180.f);
		debugBounds.offset(0.f, 133*4.f);
		debugButton = new ColorButton(debugBounds, Color.YELLOW, Color.GRAY, Color.WHITE);
		debugButton.addListener(this);
	}
	
	@Override
	public final void draw(CanvasHelper canvas) {
		// The text size is saved here and restored at the end, so later drawing on the shared
		// canvas keeps its own size.
		final float prevTextSize = canvas.getTextSize();
		for(int i = 0; i<7; ++i) {
			buttons[i].draw(canvas);
		}
		debugButton.draw(canvas);
		canvas.setTextSize(20.f);
		canvas.setColor(Color.WHITE);
		// Labels 0 and 1 are centred in buttons 5 and 6 and raised by half the text height.
		canvas.drawText(labels[0], buttonBounds[5].left + buttonBounds[5].width()/2.f, buttonBounds[5].top + buttonBounds[5].height()/2.f - canvas.getTextHeight()/2, Paint.Align.CENTER);
		canvas.drawText(labels[1], buttonBounds[6].left + buttonBounds[6].width()/2.f, buttonBounds[6].top + buttonBounds[6].height()/2.f - canvas.getTextHeight()/2, Paint.Align.CENTER);
		if(debugOn) {
			canvas.drawText("DEBUG ON", debugBounds.left + debugBounds.width()/2.f, debugBounds.top + debugBounds.height()/2.f - canvas.getTextHeight()/2, Paint.Align.CENTER);
		}
		else {
			canvas.drawText("DEBUG OFF", debugBounds.left + debugBounds.width()/2.f, debugBounds.top + debugBounds.height()/2.f - canvas.getTextHeight()/2, Paint.Align.CENTER);
		}
		canvas.setTextSize(prevTextSize);
	}
	
	@Override
	public final boolean isButtonActive(int nButton) {
		if(debugOn){
			return buttons[nButton].isActive();
		}
		else {
			return buttons[nButton].consumeClick();
		}
	}
	
	@Override
	public final void onWidgetEvent(TouchEvent e) {
		//	Event type 32 toggles the debug mode
		if(e.getType()==32) {
			debugOn = !debugOn;
		}
	}
}
