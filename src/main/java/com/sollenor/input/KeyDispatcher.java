/*
 * Fans each key event out to every registered KeyListener through one shared instance that is
 * created lazily. Listeners are held by weak references tied to a reference queue. A listener that
 * nothing else still holds is skipped during dispatch, and its entry is pruned on the next
 * addListener or onRefresh.
 */
package com.sollenor.input;

import android.view.KeyEvent;

import com.sollenor.RefreshListener;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class KeyDispatcher implements RefreshListener {
	
	static KeyDispatcher instance = null;
	
	ReferenceQueue cleanupQueue = new ReferenceQueue();
	List listeners = null;
	
	private KeyDispatcher() {
		listeners = new ArrayList();
	}
	
	/**
	 * Created on the first call; every later call returns that same object.
	 */
	public static KeyDispatcher getInstance() {
		if(instance==null) {
			instance = new KeyDispatcher();
		}
		return instance;
	}
	
	/**
	 * Removes each reference the collector has enqueued; Reference keeps identity equality, so
	 * remove drops exactly that entry.
	 */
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
	
	public final void addListener(KeyListener l) {
		cleanQueue();
		if(l != null) {
			listeners.add(new WeakReference(l, cleanupQueue));
		}
	}
	
	public final boolean dispatchKeyEvent(KeyEvent e) {
		// A copy is walked, so a listener may register another from its callback.
		Iterator i = new ArrayList(listeners).iterator();
		
		while(i.hasNext()) {
			WeakReference listenerRef = (WeakReference)i.next();
			KeyListener listener = (KeyListener)listenerRef.get();
			if(listener != null) {
				listener.onKeyEvent(e);
			}
		}
		// Returns true whether or not any listener was called.
		return true;
	}
}
