/*
 * Tests that a licence check refused by the licence server ends with the result NG.
 */
package com.sollenor.licensing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.sollenor.net.Licenser.LicenseResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The licence check: the licence server refuses, so the result is NG. */
@RunWith(RobolectricTestRunner.class)
public class LicenseCheckerTest {

	@Test
	public void theRefusedCheckEndsAsNg() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).create().get();
		LicenseChecker checker = new LicenseChecker(activity, "");
		// Before start, the result is NON.
		assertEquals(LicenseResult.NON, checker.getResult());
		checker.start();
		// The check runs off the test thread, so this polls for up to 2 s (100 × 20 ms). Here
		// isLicensed turning true marks that the check has ended, not that it passed.
		for (int i = 0; i < 100 && !checker.isLicensed(); i++) {
			Thread.sleep(20);
		}
		assertTrue("the check has ended", checker.isLicensed());
		assertEquals(LicenseResult.NG, checker.getResult());
		checker.stop();
	}
}
