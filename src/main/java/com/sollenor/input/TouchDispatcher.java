/*
 * Fans each touch event out to every registered TouchListener through one shared instance, and
 * tracks from the event type whether a press is in progress. Listeners are kept as weak references
 * on a reference queue. A collected listener is skipped during dispatch, and its entry is removed
 * on the next addListener or onRefresh.
 */
package com.sollenor.input;

import com.sollenor.RefreshListener;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class TouchDispatcher implements RefreshListener {
	
	private static TouchDispatcher instance = null;
	
	private final ReferenceQueue cleanupQueue = new ReferenceQueue();
	private List listeners = null;
	
	private TouchEvent lastEvent = null;
	private boolean pressed = false;
	
	private TouchDispatcher() {
		// The copy-on-write list lets dispatch iterate a snapshot while listeners are added during
		// callbacks.
		listeners = new CopyOnWriteArrayList();
	}
	
	public static TouchDispatcher getInstance() {
		if(instance==null) {
			instance = new TouchDispatcher();
		}
		return instance;
	}
	
	private void cleanQueue() {
		if(listeners.size()==0) {
			return;
		}
		Reference r;
		while((r = cleanupQueue.poll()) != null) {
			listeners.remove(r);
		}
	}
	
	@Override
	public final void onRefresh() {
		cleanQueue();
	}
	
	public final void addListener(TouchListener l) {
		cleanQueue();
		if(l != null) {
			listeners.add(new WeakReference(l, cleanupQueue));
		}
	}
	
	/**
	 * The press flag is updated before listeners run, so isPressed already reflects this event
	 * inside their callbacks; any other type leaves it unchanged.
	 */
	public final boolean dispatchTouchEvent(TouchEvent e) {
		//	Types 1 and 2 mark a press, 4 and 8 its end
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
		
		lastEvent = e.copy();
		
		Iterator i = listeners.iterator();
		
		while(i.hasNext()) {
			WeakReference listenerRef = (WeakReference)i.next();
			TouchListener listener = (TouchListener)listenerRef.get();
			if(listener != null) {
				listener.onTouchEvent(e);
			}
		}
		return true;
	}
	
	/**
	 * Reflects only the most recent event whose type was 1, 2, 4 or 8.
	 */
	public final boolean isPressed() {
		return pressed;
	}
}
