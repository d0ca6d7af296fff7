/*
 * A colour button that, while it is pressed, draws an enlarging and fading copy of its pressed
 * bitmap underneath itself.
 */
package evrevan.alice.effect;

import android.graphics.RectF;

import com.sollenor.events.SubscriberList;
import com.sollenor.graphics.CanvasHelper;
import com.sollenor.input.widget.ColorButton;

public final class HighlightButton extends ColorButton {

	SubscriberList effects = new SubscriberList();

	public HighlightButton(RectF _bounds, int enableStateColor) {
		super(_bounds, 0xFF990000, enableStateColor, 0xFFFF3333);
	}

	@Override
	public final void draw(CanvasHelper canvas) {
		if (isPressed()) {
			// Only one effect is started per press; releasing the button clears the list, so the
			// next press starts a fresh effect, and removeInactive drops effects that have
			// finished.
			if (effects.size() == 0) {
				ShrinkingBitmap s =  new ShrinkingBitmap(pressedBitmap, bounds.centerX(), bounds.centerY());
				effects.subscribe(s);
			}

			effects.removeInactive();
			effects.notifySubscribers(canvas);
		} else {
			effects.clear();
		}

		// The button is drawn after the effects so that it appears on top of them.
		super.draw(canvas);
	}
}
