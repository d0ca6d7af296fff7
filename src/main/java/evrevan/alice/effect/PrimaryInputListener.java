/*
 * A widget listener that writes its fixed value into the game's primaryInput when it receives an
 * event of type 1 or 2.
 */
package evrevan.alice.effect;

import com.sollenor.input.TouchEvent;
import com.sollenor.input.widget.WidgetListener;

import java.lang.ref.WeakReference;

import evrevan.alice.main.struct.GameContext;

final public class PrimaryInputListener implements WidgetListener {

	private WeakReference target = null;
	private int value  = 0;

	// コンストラクタ
	public PrimaryInputListener(GameContext target, int value) {
		// The weak reference does not keep the GameContext alive; once it has been collected,
		// later events are ignored.
		this.target = new WeakReference(target);
		this.value  = value;
	}

	// イベント取得
	@Override
	public final void onWidgetEvent(TouchEvent event) {

		if ((((event.getType() == 1)
		|| (event.getType() == 2)) && (target.get() != null))) {
			((GameContext)target.get()).gameData.primaryInput = value;
		}
	}
}
