/*
 * Base for touch widgets. Each instance registers itself with the shared TouchDispatcher when
 * constructed and hit-tests incoming events against its bounds. It tracks a pressed flag from the
 * event type and forwards events that land inside to its WidgetListeners. The dispatcher holds
 * only a weak reference, so a widget keeps receiving events only while something else references
 * it.
 */
package com.sollenor.input.widget;

import android.graphics.PointF;
import android.graphics.RectF;

import com.sollenor.GeometryUtils;
import com.sollenor.graphics.CanvasHelper;
import com.sollenor.input.TouchDispatcher;
import com.sollenor.input.TouchEvent;
import com.sollenor.input.TouchListener;

import java.util.HashSet;
import java.util.Iterator;

public abstract class Widget implements TouchListener {
	protected RectF bounds;
	/**
	 * A set, so adding the same listener twice has no effect, and addListener then returns false.
	 */
	protected HashSet listeners;
	
	private boolean enabled;
	private boolean pressed;
	
	public Widget() {
		bounds = new RectF();
		listeners = new HashSet();
		pressed = false;
		enabled = true;
		
		TouchDispatcher.getInstance().addListener(this);
	}
	
	public Widget(RectF b) {
		bounds = new RectF();
		// Copied, so later changes to b don't move the widget; getBounds likewise returns a copy.
		bounds.set(b);
		listeners = new HashSet();
		pressed = false;
		enabled = true;
		
		TouchDispatcher.getInstance().addListener(this);
	}
	
	public final RectF getBounds() {
		return new RectF(bounds);
	}
	
	public void setBounds(RectF b) {
		bounds.set(b);
	}
	
	public abstract void draw(CanvasHelper canvas);
	
	/**
	 * Disabling clears pressed, and a disabled widget ignores every touch until it is re-enabled.
	 */
	public final void setEnabled(boolean e) {
		enabled=e;
		if(!enabled) {
			pressed=false;
		}
	}
	
	public final boolean addListener(WidgetListener l) {
		return listeners.add(l);
	}

	@Override
	public final void onTouchEvent(TouchEvent e) {
		if(!enabled) {
			return;
		}
		//	Types 512 and 64 are not handled by widgets
		if(e.getType() == 512)
			return;
		if(e.getType() == 64)
			return;
		// Inside the bounds, pressed is updated first and listeners are told afterwards, so they
		// see this event's pressed state. Other types leave pressed as it was but are still
		// forwarded.
		if(GeometryUtils.containsPoint(bounds, new PointF(e.getX(), e.getY()))) {
			switch(e.getType()) {
				case 1:
				pressed = true;
				break;
				
				case 2:
				pressed = true;
				break;
	
				case 4:
				pressed = false;
				break;
				
				case 8:
				pressed = false;
				break;
			}
		
			Iterator i = listeners.iterator();
		
			while(i.hasNext()) {
				WidgetListener listener = (WidgetListener)i.next();
				if(listener != null) {
					listener.onWidgetEvent(e);
				}
			}
		}
		else {
			// A touch outside the bounds clears pressed without notifying listeners.
			pressed = false;
		}
	}
	
	public final boolean isEnabled() {
		return enabled;
	}
	
	public final boolean isPressed() {
		return pressed;
	}
}
