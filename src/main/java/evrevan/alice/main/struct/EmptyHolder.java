/*
 * Holds no state or behaviour; GameContext keeps one instance as soundManager.
 */
package evrevan.alice.main.struct;

public final class EmptyHolder {
	public EmptyHolder() {
		
	}
}
