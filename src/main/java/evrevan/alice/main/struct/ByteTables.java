/*
 * Holds two two-dimensional byte tables, both null until assigned.
 */
package evrevan.alice.main.struct;

public final class ByteTables {

	public byte[][] primary;
	public byte[][] secondary;
}
