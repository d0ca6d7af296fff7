/*
 * Exposes the close button and web view resource IDs that the notice dialog looks up.
 */
package com.sollenor;

public final class ViewIds {

	/** R.id.close_button */
	public static final int closeButtonId = R.id.close_button;

	/** R.id.web_view */
	public static final int webViewId     = R.id.web_view;
}
