/*
 * Base for an on-screen debug control surface that holds two text labels and leaves button queries
 * and drawing to subclasses.
 */
package com.sollenor.input.debug;

import com.sollenor.graphics.CanvasHelper;

public abstract class DebugOverlay {
	public String[] labels;
	public DebugOverlay() {
		labels = new String[2];
		labels[0] = "";
		labels[1] = "";
	}
	
	/**
	 * Indices other than 0 and 1 are ignored, and s must not be null because compareTo is called
	 * on it.
	 */
	public final void setLabel(int labelNo, String s) {
		if((labelNo==0 || labelNo==1) && s.compareTo(labels[labelNo])!=0) {
			labels[labelNo] = s;
		}
	}
	
	public abstract boolean isButtonActive(int nButton);
	
	public abstract void draw(CanvasHelper canvas);
}
