/*
 * Holds one integer resource ID constant for a dimension value.
 */
package com.sollenor;

public final class DimenIds {

	public static final int miscDimen = 2131099673;
}
