/*
 * Receives the three outcomes of a license check and writes them straight into the owning
 * LicenseChecker: each method sets licensed to true and stores OK, NG or ERROR as the result.
 */
package com.sollenor.licensing;

import com.android.vending.licensing.LicenseCheckerCallback;
import com.sollenor.net.Licenser.LicenseResult;

final class LicenseCallback implements LicenseCheckerCallback {
	final LicenseChecker owner;
	LicenseCallback(LicenseChecker owner) {
		this.owner = owner;
	}
	
	@Override
	public void a() {
		owner.licensed = true;
		owner.result = LicenseResult.OK;
	}

	@Override
	public void b() {
		owner.licensed = true;
		owner.result = LicenseResult.NG;
	}

	@Override
	public void c() {
		owner.licensed = true;
		owner.result = LicenseResult.ERROR;
	}
}
