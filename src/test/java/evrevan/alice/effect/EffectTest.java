/*
 * Checks CarouselWheel's scrolling, snapping and tap handling, and the two listeners that write
 * GameContext.inputFlags, by feeding hand-built TouchEvent objects straight into them. Each test
 * builds a fresh wheel holding a, b and c. settle is called repeatedly to step the snap motion
 * forward instead of waiting for frames.
 */
package evrevan.alice.effect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sollenor.input.TouchDispatcher;
import com.sollenor.input.TouchEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import evrevan.alice.main.struct.GameContext;

/** The carousel wheel's wrap, settle and tap, and the flick and flag listeners. */
@RunWith(RobolectricTestRunner.class)
public class EffectTest {

	final CarouselWheel wheel = new CarouselWheel();

	@Before
	public void setUp() {
		// TouchDispatcher is a process-wide singleton, and every test first passes it the same
		// type-4 event at 0,0.
		TouchDispatcher.getInstance().dispatchTouchEvent(new TouchEvent(4, 0, 0));
		wheel.addItem("a");
		wheel.addItem("b");
		wheel.addItem("c");
	}

	private void scroll(float distanceY) {
		// Type 64 carries a scroll, and its last argument is the vertical distance.
		wheel.onTouchEvent(new TouchEvent(64, new float[] { 0, 0 }, new float[] { 0, 0 }, 0, distanceY));
	}

	private void settle(int times) {
		for (int i = 0; i < times; i++) {
			wheel.settle();
		}
	}

	@Test
	public void scrollingAWholeItemWrapsAroundTheList() {
		// 82 counts as one whole item. From index 0, -82 wraps to 2 of the three items, and two
		// steps of +82 from 2 go to 0 and then 1.
		scroll(-82);
		settle(30);
		assertEquals("down from the first item wraps to the last", 2, wheel.getSelectedIndex());
		scroll(82);
		scroll(82);
		settle(30);
		assertEquals("up from the last item wraps to the first", 1, wheel.getSelectedIndex());
	}

	@Test
	public void aReleasedWheelSettlesToTheNearestItem() {
		// 30 is under half of 82 (41), so the wheel snaps back to 0; 50 is past it, so it snaps on
		// to 1.
		scroll(30);
		settle(30);
		assertEquals("under half an item rolls back", 0, wheel.getSelectedIndex());
		scroll(50);
		settle(30);
		assertEquals("past half an item rolls on", 1, wheel.getSelectedIndex());
	}

	@Test
	public void tapsCountInsideTheWindowAndOnlyOnce() {
		// A type-32 tap at y 10 falls outside the tap window, while one at y 330 counts.
		// consumeTap clears it, so a second call returns false.
		wheel.onTouchEvent(new TouchEvent(32, 240, 10));
		assertFalse(wheel.consumeTap());
		wheel.onTouchEvent(new TouchEvent(32, 240, 330));
		assertTrue(wheel.consumeTap());
		assertFalse(wheel.consumeTap());
		// The scroll leaves the wheel unsettled, and a tap on a moving wheel is not recorded.
		scroll(10);
		wheel.onTouchEvent(new TouchEvent(32, 240, 330));
		assertFalse("a moving wheel ignores taps", wheel.consumeTap());
	}

	@Test
	public void flicksSetTheirDirectionBitWithinTheMask() {
		GameContext context = new GameContext();
		TouchFlagSetter flicks = new TouchFlagSetter(context);
		// Type 512 is a flick with x and y velocity. -300,100 is mostly horizontal and sets bit 1;
		// 100,100 is a tie, taken as vertical, and adds bit 8.
		flicks.onTouchEvent(new TouchEvent(512, new float[] { 0, 0 }, new float[] { 0, 0 }, -300, 100));
		assertEquals(1, context.inputFlags);
		flicks.onTouchEvent(new TouchEvent(512, new float[] { 0, 0 }, new float[] { 0, 0 }, 100, 100));
		assertEquals("a tie is vertical", 1 | 8, context.inputFlags);
		context.inputFlags = 0;
		// Mask 3 lets only bits 1 and 2 through, so this vertical flick sets nothing, and the
		// type-64 scroll is not treated as a flick.
		flicks.setMask(3);
		flicks.onTouchEvent(new TouchEvent(512, new float[] { 0, 0 }, new float[] { 0, 0 }, 0, -100));
		flicks.onTouchEvent(new TouchEvent(64, new float[] { 0, 0 }, new float[] { 0, 0 }, 300, 0));
		assertEquals(0, context.inputFlags);
	}

	@Test
	public void flagsAreSetOnlyByTheirTrigger() {
		GameContext context = new GameContext();
		// The one-argument listener ignores type 4 and sets 16 on type 32; the two-argument form
		// sets the given 64 on a type-4 event.
		new FlagOrListener(context).onWidgetEvent(new TouchEvent(4, 0, 0));
		assertEquals(0, context.inputFlags);
		new FlagOrListener(context).onWidgetEvent(new TouchEvent(32, 0, 0));
		new FlagOrListener(context, 64).onWidgetEvent(new TouchEvent(4, 0, 0));
		assertEquals(16 | 64, context.inputFlags);
	}
}
