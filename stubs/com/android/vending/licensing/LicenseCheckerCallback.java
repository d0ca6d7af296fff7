package com.android.vending.licensing;

/**
 * Stand-in for the licence library's callback (not served by any registry): a() licensed,
 * b() not licensed, c() the check could not run.
 */
public interface LicenseCheckerCallback {
	void a();
	void b();
	void c();
}
