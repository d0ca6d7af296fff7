/*
 * A widget listener that stores its fixed value in the game's secondaryInput whenever an event of
 * type 1 or 2 arrives.
 */
package evrevan.alice.effect;

import com.sollenor.input.TouchEvent;
import com.sollenor.input.widget.WidgetListener;

import java.lang.ref.WeakReference;

import evrevan.alice.main.struct.GameContext;

final public class SecondaryInputListener implements WidgetListener {

	private WeakReference target = null;
	private int value  = 0;

	// コンストラクタ
	public SecondaryInputListener(GameContext target, int value) {
		// Because the reference is weak, the listener does not keep the GameContext alive, and
		// events that arrive after collection change nothing.
		this.target = new WeakReference(target);
		this.value  = value;
	}

	// イベント取得
	@Override
	public final void onWidgetEvent(TouchEvent event) {

		if ((((event.getType() == 1)
		|| (event.getType() == 2)) && (target.get() != null))) {
			((GameContext)target.get()).gameData.secondaryInput = value;
		}
	}
}
