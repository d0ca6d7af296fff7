/*
 * Holds one touch sample: a type code, up to two pointer positions and a raw position. The
 * constructor maps each coordinate into view space using a scale and offset shared by all events.
 * Because the mapping happens at construction, setScale and setOffset affect only events built
 * afterwards. copy returns an independent duplicate with its own coordinate arrays.
 */
package com.sollenor.input;

public final class TouchEvent {
	private static float scaleX = 1.0f;
	private static float scaleY = 1.0f;
	
	private static float offsetX = 0.0f;
	private static float offsetY = 0.0f;
	
	private int type = 0;
	/**
	 * Both slots start at -999; the single-point constructor fills only slot 0, leaving slot 1 and
	 * the raw position at their defaults.
	 */
	private float[] xs = {-999.f, -999.f};
	private float[] ys = {-999.f, -999.f};
	private float rawX = 0.0f;
	private float rawY = 0.0f;
	
	private TouchEvent() {
	}
	
	public TouchEvent(int type, float x, float y) {
		this.type = type;
		// Example: with scale 2 and offset 10, x = 5 maps to 2*5 + 10 = 20.
		this.xs[0] = scaleX*x + offsetX;
		this.ys[0] = scaleY*y + offsetY;
	}
	
	public TouchEvent(int type, float[] xs, float[] ys, float rawX, float rawY) {
		this.type = type;
		this.xs[0] = scaleX*xs[0] + offsetX;
		this.xs[1] = scaleX*xs[1] + offsetX;
		this.ys[0] = scaleY*ys[0] + offsetY;
		this.ys[1] = scaleY*ys[1] + offsetY;
		// Raw coordinates are scaled but not offset.
		this.rawX = scaleX*rawX;
		this.rawY = scaleY*rawY;
	}
	
	public static void setScale(float x, float y) {
		scaleX = x;
		scaleY = y;
	}
	
	public static void setOffset(float x, float y) {
		offsetX = x;
		offsetY = y;
	}
	
	public final float getX() {
		return xs[0];
	}
	
	public final float getY() {
		return ys[0];
	}
	
	public final float getRawX() {
		return rawX;
	}
	
	public final float getRawY() {
		return rawY;
	}
	
	@Override
	public final Object clone() {
		return copy();
	}
	
	public final int getType() {
		return type;
	}
	
	public final TouchEvent copy() {
		TouchEvent newEvent = new TouchEvent();
		newEvent.type = this.type;
		// The arrays are cloned so the copy and this event never share coordinate storage.
		newEvent.xs = this.xs.clone();
		newEvent.ys = this.ys.clone();
		newEvent.rawX = this.rawX;
		newEvent.rawY = this.rawY;
		
		return newEvent;
	}
}
