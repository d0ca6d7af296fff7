package evrevan.alice.effect;

import com.sollenor.input.TouchEvent;
import com.sollenor.input.widget.WidgetListener;

import java.lang.ref.WeakReference;

import evrevan.alice.main.struct.GameContext;

/**
 * Holds the context weakly, so this listener never keeps a finished game alive; once it is
 * collected, events are ignored.
 */
final public class FlagOrListener implements WidgetListener {

	private WeakReference target = null;
	private int flag    = 0;
	private int trigger = 4;

	// コンストラクタ
	//     フラグ16、トリガー32で登録する
	public FlagOrListener(GameContext target) {
		this.target = new WeakReference(target);
		this.flag    = 16;
		this.trigger = 32;
	}

	// コンストラクタ
	//     任意のフラグを立てる
	public FlagOrListener(GameContext target, int flagType) {
		this.target = new WeakReference(target);
		this.flag   = flagType;
	}

	// イベント取得
	@Override
	public final void onWidgetEvent(TouchEvent event) {

		// Only the trigger event type ORs the flag into inputFlags; bits already set stay set.
		if ((event.getType() == trigger) && (target.get() != null)) {
			((GameContext)target.get()).inputFlags |= flag;
		}
	}

}
