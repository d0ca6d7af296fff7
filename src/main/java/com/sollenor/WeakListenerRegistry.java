/*
 * Keeps one process-wide list of weak references to RefreshListener objects and calls onRefresh on
 * each listener that is still alive. getInstance creates the single instance on first use.
 * notifyListeners first drops the references the garbage collector has queued, then walks the
 * rest.
 */
package com.sollenor;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 弱参照形式のリスナ通知マネージャクラス
 *
 * 通知先が既に回収されていた場合は通知しない
 *
 * リスナ通知の型が同じものしか入ってないことに注意
 *
 */
public final class WeakListenerRegistry {

	//シングルトン
	static WeakListenerRegistry instance = null;

	/**
	 * Only references registered with this queue are placed on it once their listener is
	 * collected, which is how stale list entries are found.
	 */
	ReferenceQueue queue = new ReferenceQueue();

	List listeners = null;

	private WeakListenerRegistry(){
		listeners = new ArrayList(); 
	}
	
	/**
	 * インスタンス取得
	 */
	public static WeakListenerRegistry getInstance(){
		
		if(instance == null){
			instance = new WeakListenerRegistry();
		}
		return instance;
	}

	public boolean notifyListeners(){

		//回収済みの参照をリストから取り除く
		if(listeners.size() != 0){
			while(true){
				Reference r = queue.poll();
				if(r != null)
					listeners.remove(r);
				else
					break;
			}
		}
		
		Iterator iter = listeners.iterator();
		while(iter.hasNext()){
			
			//弱参照
			WeakReference weakref = (WeakReference)iter.next();

			// A reference that is cleared but not yet queued gives null here and is skipped; a
			// referent that is not a RefreshListener would throw ClassCastException.
			RefreshListener listener = (RefreshListener)weakref.get();
			if(listener != null){
				//生きていたら実行
				listener.onRefresh();
			}
		}
		
		return true;
	}
}
