/*
 * Keeps Subscriber objects in a synchronized linked list, calls dispatch on each in subscription
 * order, and prunes those whose active flag was cleared. Both passes hold the list's own lock, so
 * a subscribe from another thread waits until the pass ends.
 */
package com.sollenor.events;

import com.sollenor.graphics.CanvasHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class SubscriberList {
	
	List subscribers = Collections.synchronizedList( new LinkedList() );

	public final void clear(){
		subscribers.clear();
	}
	
	public final void notifySubscribers(CanvasHelper g){
		
		// A synchronized list's iterator is not guarded by itself, so the lock must be held for
		// the whole walk.
		synchronized(subscribers){
			Iterator i = subscribers.iterator();
			while(i.hasNext()) ((Subscriber) i.next()).dispatch(g);
		}
		
	}

	public final void subscribe(Subscriber s){
		subscribers.add(s);
	}
	
	public final int size(){
		return subscribers.size();
	}
	
	public final void removeInactive(){
		
		List list = new ArrayList();
		
		synchronized(subscribers){
			Iterator i = subscribers.iterator();
			while(i.hasNext()){
				Subscriber s = (Subscriber)i.next();
				if(s.isActive()) s.release();
				else list.add(s);
			}
			// Removal waits until the walk ends, because removing from the list inside the
			// iterator loop would break the iterator.
			for(i = list.iterator();i.hasNext();) subscribers.remove(i.next());
		}
		
		
		

	}

}
