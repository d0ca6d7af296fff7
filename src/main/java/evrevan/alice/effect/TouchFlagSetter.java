/*
 * Listens to every dispatcher event from construction onward. For type 512 events only, it ORs one
 * direction bit into the game's inputFlags after filtering the bit through mask.
 */
package evrevan.alice.effect;

import com.sollenor.input.TouchDispatcher;
import com.sollenor.input.TouchEvent;
import com.sollenor.input.TouchListener;

import evrevan.alice.main.struct.GameContext;

/**
 * Turns a flick into a direction bit ORed into inputFlags: left 1, right 2, up 4, down 8.
 */
public final class TouchFlagSetter implements TouchListener {

	// 有効なフリック方向のビット
	int mask = 15;

	GameContext target = null;

	public TouchFlagSetter(GameContext game) {
		TouchDispatcher.getInstance().addListener(this);
		target = game;
	}

	public final void setMask(int _mask) {
		mask = _mask;
	}

	// タッチイベントをゲットする
	@Override
	public final void onTouchEvent(TouchEvent event) {

		if (event.getType() != 512) {
			return;
		}

		float velX = event.getRawX();
		float velY = event.getRawY();

		// フリック方向のフラグを決める
		int flickFlag = 0;

		// The larger absolute component decides the axis, and a tie goes to the vertical axis;
		// (-30, 10) gives 1, and (5, 5) gives 8.
		if (Math.abs(velX) > Math.abs(velY)) {
			flickFlag = velX < 0 ? 1 : 2;
		} else {
			flickFlag = velY < 0 ? 4 : 8;
		}

		// The default mask of 15 lets all four bits through, while setMask(3) keeps only the
		// horizontal ones; bits are never cleared here.
		target.inputFlags |= ((mask) & flickFlag);
	}
}
