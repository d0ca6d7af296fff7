/*
 * Declares an empty final class with no fields or methods.
 */
package com.sollenor;

public final class Reserved {
}
