/*
 * Robolectric tests of the touch and key dispatchers, plain and toggle widgets, and the debug
 * panel. Touches go through the TouchDispatcher singleton, so every widget built in a test
 * receives them. recorder appends each widget event's type to seen, which gives an ordered trace
 * to compare against.
 */
package com.sollenor.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.RectF;
import android.view.KeyEvent;

import com.sollenor.input.debug.DebugPanel;
import com.sollenor.input.widget.ColorButton;
import com.sollenor.input.widget.Widget;
import com.sollenor.input.widget.WidgetListener;
import com.sollenor.input.widget.toggle.ToggleColorButton;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The dispatchers' pressed state and fan-out, widgets, toggle widgets and the debug panel. */
@RunWith(RobolectricTestRunner.class)
public class InputTest {

	final List<Integer> seen = new ArrayList<Integer>();
	final WidgetListener recorder = new WidgetListener() {
		@Override
		public void onWidgetEvent(TouchEvent e) {
			seen.add(e.getType());
		}
	};

	private static void touch(int type, float x, float y) {
		TouchDispatcher.getInstance().dispatchTouchEvent(new TouchEvent(type, x, y));
	}

	@Test
	public void pressedFollowsDownMoveUpAndCancelOnly() {
		TouchDispatcher dispatcher = TouchDispatcher.getInstance();
		// Each pair is an event type and whether isPressed must be true after it: types 1, 32, 2
		// and 256 leave it pressed, while 4 and 8 release it.
		int[][] steps = { { 1, 1 }, { 32, 1 }, { 4, 0 }, { 2, 1 }, { 256, 1 }, { 8, 0 } };
		for (int[] step : steps) {
			touch(step[0], 0, 0);
			assertEquals("after type " + step[0], step[1] == 1, dispatcher.isPressed());
		}
	}

	@Test
	public void keyEventsReachEveryListener() {
		final List<KeyEvent> keys = new ArrayList<KeyEvent>();
		KeyListener listener = new KeyListener() {
			@Override
			public void onKeyEvent(KeyEvent e) {
				keys.add(e);
				// registering from the callback, while the event is being handed out
				KeyDispatcher.getInstance().addListener(this);
			}
		};
		KeyDispatcher.getInstance().addListener(listener);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		KeyDispatcher.getInstance().dispatchKeyEvent(back);
		// The event is delivered once, even though the listener registers itself again during the
		// dispatch.
		assertEquals(1, keys.size());
	}

	@Test
	public void widgetsReactInsideTheirBoundsWhileEnabled() {
		Widget widget = new ColorButton(new RectF(10, 10, 50, 50), 1, 2, 3);
		widget.addListener(recorder);
		// Trace: this down records 1 and presses the widget. Type 64 records nothing, and the move
		// outside releases it with no event. The second down records 1. Disabling releases it, and
		// the up goes unrecorded. Once re-enabled, the up records 4, which gives [1, 1, 4].
		touch(1, 20, 20);
		assertTrue(widget.isPressed());
		touch(64, 20, 20);
		touch(2, 80, 80);
		assertFalse("a move outside releases it", widget.isPressed());
		touch(1, 20, 20);
		widget.setEnabled(false);
		assertFalse(widget.isPressed());
		touch(4, 20, 20);
		widget.setEnabled(true);
		touch(4, 20, 20);
		assertEquals("[1, 1, 4]", seen.toString());
	}

	@Test
	public void toggleWidgetsReportActivationAndOneClickPerRelease() {
		ToggleColorButton toggle = new ToggleColorButton(new RectF(10, 10, 50, 50));
		touch(1, 20, 20);
		assertFalse("bounds start empty", toggle.isPressed());
		// The bounds passed to the constructor take no effect until setBounds.
		toggle.setBounds(new RectF(10, 10, 50, 50));
		touch(1, 20, 20);
		assertTrue(toggle.isActive());
		touch(4, 20, 20);
		assertFalse(toggle.isActive());
		// One release gives one click: consumeClick is true once, then false.
		assertTrue(toggle.consumeClick());
		assertFalse(toggle.consumeClick());
		toggle.setEnabled(false);
		touch(1, 20, 20);
		touch(4, 20, 20);
		// A disabled toggle records no click.
		assertFalse(toggle.consumeClick());
	}

	@Test
	public void debugPanelButtonsClickUntilDebugModeHoldsThem() {
		DebugPanel panel = new DebugPanel();
		// button 0 spans 165..315 x 547..592; the debug switch 3..181 x 672..712
		touch(1, 200, 560);
		assertFalse("a held button is no click", panel.isButtonActive(0));
		touch(4, 200, 560);
		assertTrue(panel.isButtonActive(0));
		// Type 32 on the debug switch turns debug mode on; after that, a button counts as active
		// while merely held.
		touch(32, 100, 690);
		touch(1, 200, 560);
		assertTrue("in debug mode a held button is active", panel.isButtonActive(0));
		// Releases the button so the panel ends with nothing held.
		touch(4, 200, 560);
	}
}
