/*
 * A 20-frame effect that draws a bitmap centred on a point. Over those frames the bitmap grows
 * from 1x to almost 2x while its tint alpha falls from 255 toward 0. Each release call counts down
 * one frame and deactivates the effect when the count reaches zero.
 */
package evrevan.alice.effect;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;

import com.sollenor.events.Subscriber;
import com.sollenor.graphics.CanvasHelper;

public final class ShrinkingBitmap extends Subscriber {

	private static int totalFrames = 20;

	private Bitmap bitmap = null;
	private int  framesLeft = totalFrames;

	private final float x;
	private final float y;
	private final Matrix matrix = new Matrix();

	public ShrinkingBitmap(Bitmap _bitmap, float _x, float _y) {
		bitmap = _bitmap;
		x      = _x;
		y      = _y;
	}

	@Override
	public final void dispatch(CanvasHelper canvas) {

		// With 20 frames left the scale is 1.0, with 10 left it is 1.5, and with 1 left it is
		// 1.95.
		float scale = ((float)(totalFrames - framesLeft) / (float)totalFrames) * 1.0f + 1.0f;

		matrix.reset();
		// The bitmap centre is moved to the origin before scaling and then moved to (x, y), so the
		// image scales about its own centre.
		matrix.postTranslate(-bitmap.getWidth() / 2, -bitmap.getHeight() / 2);
		matrix.postScale(scale, scale);
		matrix.postTranslate(x, y);
		canvas.drawBitmapTinted(bitmap, matrix, Color.argb((int)(255f * ((float)framesLeft / (float)totalFrames)), 0, 0, 0));
	}

	@Override
	public final void release() {
		framesLeft -= 1;
		if (framesLeft <= 0) {
			deactivate();
		}
	}
}
