/*
 * Checks SceneRenderer's static drawing helpers against a Canvas subclass that records text, line
 * and rect calls as strings instead of inspecting pixels. The GameContext has screen offset 10,5
 * and width 240. The expected numbers show positions and sizes doubled before the screen offset is
 * added for text. Return values tell whether anything was drawn.
 */
package evrevan.alice.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.sollenor.graphics.CanvasHelper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import evrevan.alice.main.struct.GameContext;
import evrevan.alice.main.struct.GameData;
import evrevan.alice.main.struct.IntRect;

/** SceneRenderer's zoom, centring, shadow and blink rules. */
@RunWith(RobolectricTestRunner.class)
public class SceneRendererTest {

	/** Records what is drawn. */
	static final class Recorder extends Canvas {
		final List<String> calls = new ArrayList<String>();

		Recorder() {
			super(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
		}

		@Override
		public void drawText(String text, float x, float y, Paint paint) {
			calls.add("text " + text + " " + x + " " + y + " " + paint.getTextAlign());
		}

		@Override
		public void drawLine(float x1, float y1, float x2, float y2, Paint paint) {
			calls.add("line " + x1 + " " + y1 + " " + x2 + " " + y2);
		}

		@Override
		public void drawRect(RectF r, Paint paint) {
			calls.add("rect " + r.left + " " + r.top + " " + r.right + " " + r.bottom);
		}
	}

	final Recorder canvas = new Recorder();
	final GameContext c = new GameContext();

	@Before
	public void setUp() {
		// Offset 10,5 and width 240; centring takes the middle of this width.
		c.graphics = new CanvasHelper(canvas);
		c.gameData = new GameData();
		c.screen.left = 10;
		c.screen.top = 5;
		c.screen.width = 240;
	}

	@Test
	public void labelsAreZoomedTwiceAndCentredOnTheScreen() {
		assertTrue(SceneRenderer.drawLabel(c, 1, 20, 30, 0, SceneRenderer.DISP_FLAG_NONE));
		assertTrue(SceneRenderer.drawString(c, "x", 20, 30, 0, SceneRenderer.DISP_FLAG_CENTER));
		// y is the top of the text: the baseline lies one text size (20) lower
		assertEquals("text Save 50.0 85.0 LEFT", canvas.calls.get(0));
		assertEquals("text x 250.0 85.0 CENTER", canvas.calls.get(1));
	}

	@Test
	public void shadowUnderlinesTheTextOneLineLower() {
		int size = c.graphics.getTextHeight();
		int width = c.graphics.measureTextWidth("Save");
		SceneRenderer.drawLabel(c, 1, 20, 30, 0, SceneRenderer.DISP_FLAG_SHADOW);
		// The underline sits at y = size + 60 + 10 and starts at x 60, ten right of the text's 50,
		// running the measured text width.
		float y = size + 60 + 5 * 2;
		assertEquals("line 60.0 " + y + " " + (60.0f + width) + " " + y, canvas.calls.get(1));

		SceneRenderer.drawLabel(c, 1, 20, 30, 0, SceneRenderer.DISP_FLAG_SHADOW | SceneRenderer.DISP_FLAG_CENTER);
		// Calls 0 and 2 are the texts. Centred, the underline spans the width around 260, ten
		// right of the centred text's 250.
		assertEquals("line " + (260 - width / 2) + ".0 " + y + " " + (260 + width / 2) + ".0 " + y, canvas.calls.get(3));
	}

	@Test
	public void nothingIsDrawnWhileBlinking() {
		// With blinkState 1, all three text helpers return false and draw nothing.
		c.gameData.blinkState = 1;
		assertFalse(SceneRenderer.drawLabel(c, 1, 0, 0, 0, 0));
		assertFalse(SceneRenderer.drawString(c, "x", 0, 0, 0, 0));
		assertFalse(SceneRenderer.drawChars(c, "x".toCharArray(), 0, 0, 0, 0));
		assertTrue(canvas.calls.isEmpty());
	}

	@Test
	public void regionsAreZoomedAndNegativeSizesRefused() {
		IntRect rect = new IntRect();
		rect.left = 1;
		rect.top = 2;
		rect.width = 3;
		rect.height = 4;
		// 1,2 and 3×4 doubled give left 2, top 4, right 2 + 6 = 8 and bottom 4 + 8 = 12; no screen
		// offset is added here.
		assertTrue(SceneRenderer.fillRegion(c, rect, 0));
		assertEquals("rect 2.0 4.0 8.0 12.0", canvas.calls.get(0));
		// The doubling is done on a copy, so the caller's rect keeps width 3.
		assertEquals("the caller's rect is left as it was", 3, rect.width);

		rect.width = -1;
		// A negative width makes fillRegion return false before drawing.
		assertFalse(SceneRenderer.fillRegion(c, rect, 0));
		assertEquals(1, canvas.calls.size());
	}

	@Test
	public void fontSizesZeroToThreeRecordTheirType() {
		c.gameData.largeFontSize = 48;
		// Type 2 takes gameData.largeFontSize and records 2 in slots.fontType; 10 falls back to
		// FONT_SIZE_SMALL and leaves fontType as it was.
		SceneRenderer.setFontSize(c, 2);
		assertEquals(48f, c.graphics.getTextSize(), 0f);
		assertEquals(2, c.slots.fontType);
		SceneRenderer.setFontSize(c, 10);
		assertEquals(SceneRenderer.FONT_SIZE_SMALL, c.graphics.getTextSize(), 0f);
		assertEquals(2, c.slots.fontType);
	}
}
