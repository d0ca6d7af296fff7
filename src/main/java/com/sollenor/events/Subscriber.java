/*
 * Base for objects driven by SubscriberList: each receives dispatch calls with a CanvasHelper and
 * carries an active flag that only a subclass can turn off.
 */
package com.sollenor.events;

import com.sollenor.graphics.CanvasHelper;

public abstract class Subscriber {
	/**
	 * Starts true, and nothing here sets it back once deactivate has run.
	 */
	private boolean active = true;
	
	/**
	 * 購読者自身を無効状態にします。無効になった購読者は
	 * removeInactiveメソッドにより購読リストから削除されます。
	 */
	protected final void deactivate(){
		active = false;
	}
	
	public abstract void dispatch(CanvasHelper g);
	public abstract void release();
	
	/**
	 * 購読者が有効状態かどうかを返します。
	 * @return 有効であればtrue
	 */
	public final boolean isActive(){
		return active;
	}
	
}
