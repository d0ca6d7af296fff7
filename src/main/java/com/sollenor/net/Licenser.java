/*
 * Abstract base for a license check: subclasses implement start and stop, and the public licensed
 * flag and result, which default to false and NON, are written directly by the checking code and
 * read through the getters.
 */
package com.sollenor.net;

public abstract class Licenser {
	public abstract void start();
	public abstract void stop();
	
	public boolean licensed = false;
	public LicenseResult result = LicenseResult.NON;
	public final boolean isLicensed() {return licensed;}
	public final LicenseResult getResult() {return result;}

	public enum LicenseResult {
		OK,
		NG,
		TIMEOUT,
		ERROR,
		NON
	}
}
