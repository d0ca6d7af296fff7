/*
 * Integer rectangle stored as an origin plus a size, not as two corners. toRectF turns it into
 * edges, so left 10 and width 20 give right 30. doubleSize scales all four values by 2, truncating
 * back to int.
 */
package evrevan.alice.main.struct;

import android.graphics.RectF;

public final class IntRect {
	public int left;
	public int top;
	public int width;
	public int height;

	public IntRect() {
		this.left = 0;
		this.top = 0;
		this.width = 0;
		this.height = 0;
	}
	
	public IntRect(IntRect rect) {
		this.left = rect.left;
		this.top = rect.top;
		this.width = rect.width;
		this.height = rect.height;
	}
	
	public final RectF toRectF() {
		return new RectF(this.left,
				this.top,
				this.left + this.width,
				this.top + this.height);
	}
	
	public final void doubleSize() {
		this.left = (int) (this.left * 2.0F);
		this.top = (int) (this.top * 2.0F);
		this.width = (int) (this.width * 2.0F);
		this.height = (int) (this.height * 2.0F);
	}
}
