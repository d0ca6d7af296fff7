/*
 * Listens for both key and touch input. The constructor registers the new instance with the shared
 * touch and key dispatchers and turns logging on. Each touch event replaces the stored copy in
 * controller, while key events change no state.
 */
package evrevan.alice.main;

import android.os.Debug;
import android.view.KeyEvent;

import com.sollenor.debug.Logger;
import com.sollenor.input.KeyDispatcher;
import com.sollenor.input.KeyListener;
import com.sollenor.input.TouchDispatcher;
import com.sollenor.input.TouchEvent;
import com.sollenor.input.TouchListener;

public final class AppListener implements KeyListener, TouchListener {

	public TouchEvent controller;
	
	private boolean active;
	
	public AppListener() {
		
		this.controller = null;
		this.active = false;
		
		TouchDispatcher.getInstance().addListener(this);
		KeyDispatcher.getInstance().addListener(this);
		
		Logger.setEnabled(true);
	}
	
	/**
	 * Logs the native heap's free, allocated and total sizes in kilobytes after the prefix;
	 * integer division rounds down, so 1536 bytes shows as 1kb.
	 */
	public static void logMemory(String prefix) {
		String message = "Free=" 
			+ Long.toString(Debug.getNativeHeapFreeSize()/1024) 
			+ "kb, Allocated=  " 
			+ Long.toString(Debug.getNativeHeapAllocatedSize()/1024) 
			+ "kb, Size=" 
			+ Long.toString(Debug.getNativeHeapSize()/1024) 
			+ "kb";
		Logger.debug(prefix + message);
	}

	@Override
	public final void onKeyEvent(KeyEvent event) {
		event.getAction();
	}
	
	public final boolean isActive() {
		return this.active;
	}

	@Override
	public final void onTouchEvent(TouchEvent event) {
		if(event != null)
			this.controller = event.copy();
	}
}
