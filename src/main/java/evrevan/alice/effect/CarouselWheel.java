/*
 * A vertical wheel of text items that is scrolled by touch events and then eased back to a resting
 * position. Five slot rectangles are stacked over a window that shows three of them. settle()
 * applies the pending scrollDelta, shifts the slots by whole items so selectedIndex moves, and,
 * while nothing is pressed, adds a small correction to scrollDelta for the next call. draw() takes
 * its labels from the items around selectedIndex, so items must be added before the first draw.
 */
package evrevan.alice.effect;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;

import com.sollenor.graphics.CanvasHelper;
import com.sollenor.input.TouchDispatcher;
import com.sollenor.input.TouchEvent;
import com.sollenor.input.TouchListener;
import com.sollenor.input.widget.Widget;
import com.sollenor.GeometryUtils;

import java.util.ArrayList;

import evrevan.alice.main.struct.IntRect;

public final class CarouselWheel implements TouchListener {
	private Widget button = null;
	private ArrayList items = new ArrayList();
	private IntRect[] slots = new IntRect[5];
	private String[] labels = new String[5];
	private int selectedIndex = 0;

	IntRect window = new IntRect();

	// 表示用パラメータ
	int originX     = 0; // 表示領域オフセットX
	int originY     = 0; // ｙ
	private int itemWidth   = 100; // １要素の横幅
	private int itemHeight  = 20; // １要素の縦
	            private int scrollDelta = 0; // スクロール量

	// イベントフラグ
	private boolean tapped = false;

	public CarouselWheel() {

		originX    = 90;
		originY    = 270;
		itemWidth  = 300;
		itemHeight = 40;

		window.left = originX;
		window.top  = originY;
		window.width  = 300;
		window.height = 120;

		for (int i = 0; i < 5; i++) {
			IntRect slot = new IntRect();

			slot.left    = originX;
			// With originY 270 and itemHeight 40, the slot tops are 230, 270, 310, 350 and 390, so
			// the window (270 to 390) shows slots 1 to 3 and one spare slot sits on each side.
			slot.top     = originY + itemHeight * i - itemHeight;
			slot.width   = itemWidth;
			slot.height  = itemHeight;

			slots[i] = slot;
		}

		TouchDispatcher.getInstance().addListener(this);
	}

	// i-1
	private int prevIndex(int index) {
		// An empty list gives 0, and index 0 wraps to the last item; with 5 items, 0 becomes 4.
		if (items.size() == 0) {
			return 0;
		} else if (index == 0) {
			return items.size() - 1;
		}

		return index - 1;
	}

	// i+1
	private int nextIndex(int index) {
		// An empty list makes this divide by zero and throw an ArithmeticException.
		return (index + 1) % items.size();
	}

	// 確定
	public final void settle() {

		for (IntRect slot : slots) {
			slot.top += scrollDelta;
		}
		scrollDelta = 0;

		// ウィンドウ上下を突き抜けてはならない
		while (true) {
			// 上端を突き抜けたなら要素を加える
			if (slots[0].top > window.top) {
				for (IntRect slot : slots) {
					slot.top -= itemHeight;
				}
				selectedIndex = prevIndex(selectedIndex);
			// 下端を突き抜けたなら要素を加える
			} else if ((slots[4].top + slots[4].height) < (window.top + window.height)) {
				for (IntRect slot : slots) {
					slot.top += itemHeight;
				}
				selectedIndex = nextIndex(selectedIndex);
			} else {
				break;
			}
		}

		// Once the loop ends, upperD plus downD is always 80 here, and the wheel rests when both
		// equal 40; for example, slot 0 at 245 gives 25 and 55, a difference over 5, so the step
		// is 3 and the slots move up toward 230.
		if (!TouchDispatcher.getInstance().isPressed()) {

			// 上端と下端との距離を求める
			float upperD = Math.abs(slots[0].top - window.top);
			float downD  = Math.abs((window.top + window.height) - (slots[4].top + slots[4].height));

			// 距離差が条件を満たしているなら加速する
			float delta = 1.0f;
			if (Math.abs((upperD - downD)) > 5.0f) {
				delta = 3.0f;
			}

			// 下端のほうが近いなら
			if (upperD > downD) {
				if (downD >= (itemHeight / 2)) {
					scrollDelta += delta;
				} else {
					scrollDelta -= delta;
				}
				// 上端のほうが近いなら
			} else if (upperD < downD) {
				if (upperD >= (itemHeight / 2)) {
					scrollDelta -= delta;
				} else {
					scrollDelta += delta;
				}
			}
			// とんとんなら動かさない
		}
	}

	// リングを描画
	public final void draw(CanvasHelper canvas) {

		float prevTextSize = canvas.getTextSize();

		// ラベル要素のセットアップ
		labels[0] = (String)items.get(prevIndex(prevIndex(selectedIndex)));
		labels[1] = (String)items.get(prevIndex(selectedIndex));
		labels[2] = (String)items.get(selectedIndex);
		labels[3] = (String)items.get(nextIndex(selectedIndex));
		labels[4] = (String)items.get(nextIndex(nextIndex(selectedIndex)));
			
		// クリッピング領域の設定
		canvas.clipRect(new Rect(window.left, window.top, window.left + window.width, window.top + window.height));

		for (int iC = 0; iC < 5; iC++) {
			// 中心からの距離を算出
			float d =  Math.abs(window.top + window.height / 2 - (slots[iC].top + slots[iC].height / 2));

			// 距離を元に透過度を決定
			float alphaRate = (itemHeight * 2 + itemHeight / 2 - d) / (itemHeight * 2 + itemHeight / 2);

			int alpha = (int)((float)255 * alphaRate);

			// 描画
			canvas.setColor(Color.argb(alpha, 255, 255, 255));
			canvas.setTextSize(alphaRate * ((float)itemHeight - 2));
			// The baseline is placed so that the text, whose size changes per slot, stays centred
			// vertically in its slot.
			int y = (int)(slots[iC].top  + (slots[iC].height / 2) - canvas.getTextHeight() / 2 - canvas.getDescent());
			canvas.drawText(labels[iC], slots[iC].left + slots[iC].width / 2, y, Paint.Align.CENTER);
		}

		// もとに戻す
		canvas.setTextSize(prevTextSize);
		// The clip is reset so that later drawing on this canvas is not confined to the window.
		canvas.resetClip();
	}

	// アイテム追加
	public final void addItem(String item) {
		items.add(item);
	}

	// タッチイベントをゲットする
	@Override
	public final void onTouchEvent(TouchEvent event) {

		// フリックしているなら
		if (event.getType() == 64) {	
			// Subtracting half of the raw Y value moves the slots up when that value is positive;
			// the float result is truncated into the int field.
			scrollDelta -= event.getRawY() * 0.5f;

		// 推されたタップは判定する
		} else if ((event.getType() == 32) && GeometryUtils.containsPoint(window.toRectF(), new PointF(event.getX(), event.getY()))) {
			// A tap is recorded only when no scroll or easing step is pending.
			if (scrollDelta == 0) {
				tapped = true;
			}
		}
	}

	/**
	 * Reading the tap clears it, so each tap is reported once.
	 */
	public final boolean consumeTap() {
		boolean tapEvent = tapped;
		tapped = false;
		return tapEvent;
	}

	public final int getSelectedIndex() {
		return selectedIndex;
	}
}
