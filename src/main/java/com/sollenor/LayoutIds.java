/*
 * Exposes the notice layout resource ID as a constant for the dialog code.
 */
package com.sollenor;

/**
 * リソースアクセス用ID群
 */
public final class LayoutIds {
	
	public static final int noticeLayout = R.layout.notice;
}
