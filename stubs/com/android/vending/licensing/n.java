package com.android.vending.licensing;

/**
 * Stand-in for the licence library's policy (not served by any registry). It holds nothing: the
 * checker stand-in refuses every check.
 */
public final class n {
}
