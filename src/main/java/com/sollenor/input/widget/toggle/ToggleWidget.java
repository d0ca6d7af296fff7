/*
 * Adds click and hold tracking to a widget by listening to its own events. After Widget updates
 * pressed for an event inside the bounds, the toggle copies it into active and latches a click on
 * release. Callers read held state with isActive and one-shot clicks with consumeClick.
 */
package com.sollenor.input.widget.toggle;

import android.graphics.RectF;

import com.sollenor.input.TouchEvent;
import com.sollenor.input.widget.Widget;
import com.sollenor.input.widget.WidgetListener;

public abstract class ToggleWidget extends Widget implements WidgetListener {
	
	private boolean active = false;
	private boolean wasActive = false;
	private boolean activated = false;
	private boolean clicked = false;
	
	public ToggleWidget(RectF b) {
		super(b);
		// Bounds start empty whatever b was. Because setBounds can be overridden, a subclass
		// override runs here before that subclass's own field initializers.
		setBounds(new RectF(0.f, 0.f, 0.f, 0.f));
		active = false;
		wasActive = false;
		activated = false;
		clicked = false;
		addListener(this);
	}
	
	@Override
	public final void onWidgetEvent(TouchEvent e) {
		if(!isEnabled()) {
			active = false;
			wasActive = false;
			return;
		}
		
		// Through Widget, only events inside the bounds get here, so active is not refreshed when
		// the touch moves outside. Example: type 1 gives active true and activated true; a
		// following type 4 gives wasActive true, active false and clicked true.
		wasActive = active;
		active = isPressed();
		
		//	A release (type 4) after being active counts as a click
		if(e.getType() == 4 && wasActive) {
			clicked = true;
		}
		
		if(active && !wasActive) {
			activated = true;
		}
		else {
			activated = false;
		}
	}
	
	/**
	 * Returns the latched click once and clears it.
	 */
	public final boolean consumeClick() {
		boolean retVal = clicked;
		clicked = false;
		return retVal;
	}
	
	public final boolean isActive() {
		return active;
	}
}
