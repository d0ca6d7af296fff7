/*
 * Draws text, lines, filled rectangles and bitmaps onto the screen through the graphics wrapper
 * held in a GameContext, and manages the bitmap slots those images come from. Callers give
 * coordinates in a base unit; each drawing method doubles them by ZOOM, either directly or through
 * IntRect.doubleSize, before drawing. The text methods draw nothing and return false while
 * gameData.blinkState is nonzero. Slots 0–8 hold decoded bitmaps with a loaded flag each; slots
 * 6–8 also keep a name and a source code at index slot−6. loadBitmap and loadBitmapFromSecondary
 * fill slots, the clear methods empty them, and drawSlotImage draws a slot only after its loaded
 * flag is set.
 */
package evrevan.alice.main;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint.Align;

import evrevan.alice.main.struct.GameContext;
import evrevan.alice.main.struct.IntRect;

/**
 * Static-only helper class: no instance state, so everything it changes lives either in the
 * GameContext passed in or in the public static fields below.
 */
public final class SceneRenderer
{
	// フォントサイズ
	public static int FONT_SIZE_SMALL = 32;
	/**
	 * FONT_SIZE_SMALL above and this value are the sizes setFontSize applies for types 10 and 11.
	 * They go to setTextSize unchanged, not multiplied by ZOOM.
	 */
	public static int FONT_SIZE_MEDIUM = 40;
	public static int FONT_SIZE_LARGE = 48;
	public static int FONT_SIZE_TINY = 24;
	// 表示系フラグ
	public static int DISP_FLAG_NONE = 0x00;
	/**
	 * These flags are bits tested with &, so CENTER|SHADOW (0x03) turns on both; DISP_FLAG_NONE
	 * gives left alignment and no underline.
	 */
	public static int DISP_FLAG_CENTER = 0x01;
	public static int DISP_FLAG_SHADOW = 0x02;
	// 色
	public static int color = Color.BLACK;	// 色
	// 描画倍率
	private static final float ZOOM = 2.0F;
	// --------------------------------------------------------------------------
	// 辞書応用 -----------------------------------------------------------------
	// --------------------------------------------------------------------------
	static String getLabel(final int key) {
		// テーブル
		String value = "未実装";
		// Any key not listed keeps the default text, including 0, negatives, 113 and anything
		// above 122. Several keys share one text (5 and 78, 91 and 97, 99 and 109, 64 and 101).
		// Runs such as 61–63 are pieces of one sentence split so each fits on its own drawn line.
		// Keys 120 and 122 are padded with U+3000 spaces to 10 characters, the same length as
		// 117–119 and 121.
		switch (key) {
		case 1:		value = "Save";					break;
		case 2:		value = "Load";					break;
		case 3:		value = "To Title";				break;
		case 4:		value = "章のはじめから";			break;
		case 5:		value = "つづきから";				break;
		case 6:		value = "ﾑｰﾝﾗｲﾄ・ｽﾀｼﾞｵ";			break;
		case 7:		value = "++ Now Loading ++";	break;
		case 8:		value = "終了";					break;
		case 9:		value = "♪○";					break;
		case 10:	value = "♪×";					break;
		case 11:	value = "MENU";					break;
		case 12:	value = "戻る";					break;
		case 13:	value = "各章のあらすじ";		break;
		case 14:	value = "ｴﾝﾃﾞｨﾝｸﾞ・ﾘｽﾄ";		break;
		case 15:	value = "Sound";				break;
		case 16:	value = "Press Button";			break;
		case 17:	value = "終わらない放課後";		break;
		case 18:	value = "狂騒のホテル";			break;
		case 19:	value = "ブランリエーヴル";		break;
		case 20:	value = "見慣れた街の";			break;
		case 21:	value = "見慣れぬひとたち";		break;
		case 22:	value = "真夜中のお茶会";		break;
		case 23:	value = "首切りの城";			break;
		case 24:	value = "赤と黒の迷宮";			break;
		case 25:	value = "まどろみの現し世";		break;
		case 26:	value = "狂宴のはて";			break;
		case 27:	value = "仲間はずれ";			break;
		case 28:	value = "幸せのブルー";			break;
		case 29:	value = "赤い猫";				break;
		case 30:	value = "僕のアリス";			break;
		case 31:	value = "無視の代償";			break;
		case 32:	value = "フードの中";			break;
		case 33:	value = "黒こげの天使";			break;
		case 34:	value = "暗闇の歌";				break;
		case 35:	value = "ヒトガタ";				break;
		case 36:	value = "ご褒美";				break;
		case 37:	value = "猫を連れて";			break;
		case 38:	value = "ウサギのお守り";		break;
		case 39:	value = "真実の横顔";			break;
		case 40:	value = "思い出の匂い";			break;
		case 41:	value = "微笑む男";				break;
		case 42:	value = "アプリを終了します";	break;
		case 43:	value = "よろしいですか？";		break;
		case 44:	value = "はい";					break;
		case 45:	value = "いいえ";				break;
		case 46:	value = "セーブします";			break;
		case 47:	value = "ロードします";			break;
		case 48:	value = "タイトルへ戻ります";	break;
		case 49:	value = "セーブしました";		break;
		case 50:	value = "Return To Game";		break;
		case 51:	value = "操作説明";				break;
		case 52:	value = "タイトルへ戻る";		break;
		case 53:	value = "一つ前の分岐へ戻る";	break;
		case 54:	value = "（公式サイト）へ";		break;
		case 55:	value = "オプション";			break;
		case 56:	value = "後編ﾀﾞｳﾝﾛｰﾄﾞｻｲﾄへ";	break;
		case 57:	value = "ｼﾞｬﾝﾌﾟしますか？";		break;
		case 58:	value = "「歪みの国のｱﾘｽ」";	break;
		case 59:	value = "特設ｻｲﾄへ";			break;
		case 60:	value = "<<セーブ>>";			break;
		case 61:	value = "改ページカーソルが表示さ";		break;
		case 62:	value = "れている状態なら、いつで";		break;
		case 63:	value = "もセーブができます。";			break;
		case 64:	value = "『左ソフトキー』";		break;
		case 65:	value = "↓";					break;
		case 66:	value = "ＭＥＮＵ";				break;
		case 67:	value = "Ｓａｖｅ";				break;
		case 68:	value = "■選択肢表示中やカーソル";		break;
		case 69:	value = "が表示されていない場合は";		break;
		case 70:	value = "セーブできませんのでご注";		break;
		case 71:	value = "意ください。";					break;
		case 72:	value = "セーブデータはひとつし";	break;
		case 73:	value = "か持てません。";			break;
		case 74:	value = "セーブをするごとに上書き";	break;
		case 75:	value = "されていきます。";			break;
		case 76:	value = "≪ロード≫";			break;
		case 77:	value = "スタートメニュー";		break;
		case 78:	value = "つづきから";			break;
		case 79:	value = "ゲーム内メニュー";		break;
		case 80:	value = "Ｌｏａｄ";				break;
		case 81:	value = "≪選択肢≫";			break;
		case 82:	value = "選択‥‥";				break;
		case 83:	value = "『←』『→』";			break;
		case 84:	value = "（４，６キー）";		break;
		case 85:	value = "決定‥‥";				break;
		case 86:	value = "『センターキー』";		break;
		case 87:	value = "（５キー）";			break;
		case 88:	value = "一度選んだ選択肢は濃黄色";	break;
		case 89:	value = "で表示されます。";			break;
		case 90:	value = "≪読み戻し≫";			break;
		case 91:	value = "『↑』（２キー）";		break;
		case 92:	value = "で既読ペ";				break;
		case 93:	value = "ージを読み返すことができ";	break;
		case 94:	value = "ます。";				break;
		case 95:	value = "■読み戻し中";			break;
		case 96:	value = "ページ逆送り‥‥";		break;
		case 97:	value = "『↑』（２キー）";		break;
		case 98:	value = "ページ順送り‥‥";		break;
		case 99:	value = "『↓』（８キー）";		break;
		case 100:	value = "本編に戻る‥‥";		break;
		case 101:	value = "『左ソフトキー』";		break;
		case 102:	value = "≪ページをめくる≫";	break;
		case 103:	value = "右下に改ページカーソルが";	break;
		case 104:	value = "出現しているときに、ペー";	break;
		case 105:	value = "ジをめくることができます。";	break;
		case 106:	value = "通常読み";				break;
		case 107:	value = "『センターキー』（５キー）";	break;
		case 108:	value = "速読み";				break;
		case 109:	value = "『↓』（８キー）";		break;
		case 110:	value = "♪１";					break;
		case 111:	value = "♪２";					break;
		case 112:	value = "♪３";					break;
		case 114:	value = "◆";					break;
		case 115:	value = "■";					break;
		case 116:	value = "! Attention !";		break;
		case 117:	value = "データクリアを行うと";	break;
		case 118:	value = "セーブデータ、エンデ";	break;
		case 119:	value = "ィングリストが消去さ";	break;
		case 120:	value = "れます。\u3000\u3000\u3000\u3000\u3000\u3000";	break;
		case 121:	value = "一度消したデータは戻";	break;
		case 122:	value = "りません。\u3000\u3000\u3000\u3000\u3000";		break;
		}
		return value;
	}
	// --------------------------------------------------------------------------
	// 描画関連 -----------------------------------------------------------------
	// --------------------------------------------------------------------------
	// 2倍ズーム対応
	public static boolean drawHeaderBar(GameContext c, int height) {
		// Example: height 20 puts the line at y 40. The line runs from x 0 to 248 in zoomed
		// pixels, with no screen.left or screen.top offset added.
		int h = (int) (height * ZOOM);
		// The current colour and anti-alias setting are saved here and restored after drawing, so
		// later drawing is unaffected. Anti-alias is switched off so the line has hard edges.
		int col = c.graphics.getColor();
		c.graphics.setColor(color);

		boolean antiAlias = c.graphics.isAntiAlias();
		c.graphics.setAntiAlias(false);
		c.graphics.drawLine(0, h, 248, h);

		// 元の設定に戻す
		c.graphics.setAntiAlias(antiAlias);
		c.graphics.setColor(col);

		return true;
	}
	/** スロット「slot番」の位置に、スロットの画像を描画する */
	public static boolean drawSlotImage(final GameContext c, final int slot, final int destX, final int destY) {
		// Only destX and destY are doubled; screen.left and screen.top are added afterwards
		// unscaled. Example: destX 10 with left 4 draws at x 24.
		int dx = (int) (destX * ZOOM);
		int dy = (int) (destY * ZOOM);
		// スロットが読み込まれていない場合は表示しない
		if (c.slots.loaded[slot] && c.gameData.blinkState == 0) {
			// This draws only when the slot has been loaded and no blink is in progress. slot must
			// index the bitmaps and loaded arrays (0–8). The method returns true even when nothing
			// is drawn.
			c.graphics.drawBitmapAt(c.slots.bitmaps[slot], dx + c.screen.left, dy + c.screen.top);
		}
		return true;
	}
	/** 辞書の「id番」の文字列を描画する */
	public static boolean drawLabel(final GameContext c, final int id, final int destX, final int destY, final int color, final int flags) {
		// This stays false only when blinkState is nonzero; in that case neither the colour nor
		// the canvas is touched.
		boolean result = false;
		if (c.gameData.blinkState == 0) { // 点滅状態じゃないなら
			// 引数を2倍ズーム時のものに変換
			int dx = (int) (destX * ZOOM);
			int dy = (int) (destY * ZOOM);
			// 各種フラグ適用処理(●センター)
			final Align align;
			if ((DISP_FLAG_CENTER & flags) != 0) {
				align = Align.CENTER;
				// Centering ignores destX and anchors the text at half the screen width, doubled.
				// Integer division comes first, so width 241 gives 120 and then dx 240.
				// Align.CENTER then spreads the text evenly around that point.
				dx = (int)((c.screen.width / 2) * ZOOM);
			} else {
				align = Align.LEFT;
			}
			// The colour set here stays on the graphics object after the call, because it is not
			// restored.
			c.graphics.setColor(color);
			c.graphics.drawText(getLabel(id), c.screen.left + dx, c.screen.top + dy, align);
			// 各種フラグ適用処理(●影)
			if ((DISP_FLAG_SHADOW & flags) != 0) {
				// The underline sits one text height below dy. Its span is the measured width:
				// dx−width/2 to dx+width/2 when centered, or dx to dx+width otherwise. The line
				// coordinates add screen.left and screen.top doubled.
				int size = c.graphics.getTextHeight();
				int width = c.graphics.measureTextWidth(getLabel(id));
				if ((DISP_FLAG_CENTER & flags) != 0) {
					c.graphics.drawLine((int) (dx + c.screen.left * ZOOM - width / 2), (int) (size + dy + c.screen.top * ZOOM),
							(int) (dx + c.screen.left * ZOOM + width / 2), (int) (size + dy + c.screen.top * ZOOM));
				} else {
					c.graphics.drawLine((int) (dx + c.screen.left * ZOOM), (int) (size + dy + c.screen.top * ZOOM),
							(int) (dx + c.screen.left * ZOOM + width), (int) (size + dy + c.screen.top * ZOOM));
				}
			}
			result = true;
		}
		return result;
	}
	/** メインバッファの「slot番」のスロットに画像名「name」（番号）に対応した画像をロードします */
	public static boolean loadBitmap(final GameContext c, final int slot, final String name) {
		// name must be a decimal number; otherwise parseInt throws NumberFormatException before
		// the slot is touched. The parsed number selects the entry in images.primary.
		int index = Integer.parseInt(name);
		// スロットが空でない場合は解放しつつ取り出す
		if (c.slots.bitmaps[slot] != null) {
			// Any old bitmap is recycled before the slot is reused, to release its pixel memory.
			// System.gc asks for collection before the next large decode.
			c.slots.bitmaps[slot].recycle();
			c.slots.bitmaps[slot] = null;
			System.gc();
		}
		// デコードしてスロットに設定
		c.slots.bitmaps[slot] = BitmapFactory.decodeByteArray(c.images.primary[index], 0, c.images.primary[index].length);
		c.slots.loaded[slot] = true;
		// 画像名設定
		if (slot > 5) {
			// Only slots 6–8 record a name, at index slot−6 (0–2). The buffer is cleared before
			// the copy so the new name starts from a blank array. Source 1 marks a load from the
			// primary image store.
			MainUtils.clearChars(c.slots.names[slot - 6]);
			MainUtils.copyString(c.slots.names[slot - 6], name);
			// 読み込み元(1: プライマリ)
			c.slots.sources[slot - 6] = 1;
		}
		// ログ処理
		AppListener.logMemory("DL:");
		// 終了
		return true;
	}
	// 2倍ズーム対応
	public static boolean drawString(final GameContext c, final String value, final int destX, final int destY, final int color, final int flags) {
		boolean result = false;
		// Same steps as drawLabel, but the caller passes the text directly instead of a dictionary
		// key.
		if (c.gameData.blinkState == 0) { // 点滅状態じゃないなら
			// 引数を2倍ズーム時のものに変換
			int dx = (int) (destX * ZOOM);
			int dy = (int) (destY * ZOOM);
			// 各種フラグ適用処理(●センター)
			final Align align;
			if ((DISP_FLAG_CENTER & flags) != 0) {
				align = Align.CENTER;
				dx = (int)((c.screen.width / 2) * ZOOM);
			} else {
				align = Align.LEFT;
			}
			c.graphics.setColor(color);
			c.graphics.drawText(value, c.screen.left + dx, c.screen.top + dy, align);
			// 各種フラグ適用処理(●影)
			if ((DISP_FLAG_SHADOW & flags) != 0) {
				int size = c.graphics.getTextHeight();	// フォントの高さ
				int width = c.graphics.measureTextWidth(value);	// 幅
				if ((DISP_FLAG_CENTER & flags) != 0) {
					c.graphics.drawLine((int) (dx + c.screen.left * ZOOM - width / 2), (int) (size + dy + c.screen.top * ZOOM),
							(int) (dx + c.screen.left * ZOOM + width / 2), (int) (size + dy + c.screen.top * ZOOM));
				} else {
					c.graphics.drawLine((int) (dx + c.screen.left * ZOOM), (int) (size + dy + c.screen.top * ZOOM),
							(int) (dx + c.screen.left * ZOOM + width), (int) (size + dy + c.screen.top * ZOOM));
				}
			}
			result = true;
		}
		return result;
	}
	/** すべてのスロットを初期化する */
	public static boolean clearSlots(final GameContext c) {
		// Bitmaps are dropped without recycle, unlike clearMainSlots, and every loaded flag from 0
		// to 8 goes false. Slot names and sources are left unchanged.
		for (int i = 0; i < 9; i++) {
			c.slots.bitmaps[i] = null;
			c.slots.loaded[i] = false;
		}
		for (int i = 0; i < 6; i++) {
			c.slots.bitmaps[i] = null;
		}
		for (int i = 6; i < 9; i++) {
			c.slots.bitmaps[i] = null;
		}
		return true;
	}
	/** クリップ設定 */
	public static boolean setClip(final GameContext c, final IntRect clip) {
		// A null clip removes clipping altogether. Otherwise the rectangle is doubled on a new
		// IntRect built from clip before it is applied.
		if (clip == null) {
			c.graphics.resetClip();
		} else {
			IntRect rect = new IntRect(clip);
			rect.doubleSize();
			c.graphics.clipRectF(rect.toRectF());
		}
		return true;
	}
	/** 指定した領域を塗りつぶす */
	public static boolean fillRegion(final GameContext c, final IntRect rect, final int color) {
		boolean result = false;
		// Zero width or height passes this check and returns true while drawing nothing visible. A
		// negative size returns false and leaves the colour unchanged.
		if (rect.width >= 0 && rect.height >= 0) {
			IntRect r = new IntRect(rect);
			r.doubleSize();

			c.graphics.setColor(color);
			c.graphics.fillRect(r.toRectF());
			result = true;
		}
		return result;
	}
	public static boolean drawChars(final GameContext c, final char[] chars, final int destX, final int destY, final int color, final int flags) {
		boolean result = false;
		
		// Unlike drawString, the text position here adds screen.left and screen.top doubled.
		// Example: left 10 and destX 5 give x 10 + 20 = 30.
		if (c.gameData.blinkState == 0) { //点滅状態じゃないなら
			// 引数を2倍ズーム時のものに変換
			int dx = (int) (destX * ZOOM);
			int dy = (int) (destY * ZOOM);
			// 各種フラグ適用処理(●センター)
			final Align align;
			if ((DISP_FLAG_CENTER & flags) != 0) {
				align = Align.CENTER;
				dx = (int)((c.screen.width / 2) * ZOOM);
			} else {
				align = Align.LEFT;
			}
			c.graphics.setColor(color);
			c.graphics.drawChars(chars, (int) (dx + c.screen.left * ZOOM),	(int) (dy + c.screen.top * ZOOM), align);
			// 各種フラグ適用処理(●影)
			if ((DISP_FLAG_SHADOW & flags) != 0) {
				int size = c.graphics.getTextHeight();
				// The char array is turned into a String only to measure its width for the
				// underline.
				int width = c.graphics.measureTextWidth(MainUtils.charsToString(chars));
				if ((DISP_FLAG_CENTER & flags) != 0) {
					c.graphics.drawLine((int) (dx + c.screen.left * ZOOM - width / 2), (int) (size + dy + c.screen.top * ZOOM),
							(int) (dx + c.screen.left * ZOOM + width / 2), (int) (size + dy + c.screen.top * ZOOM));
				} else {
					c.graphics.drawLine((int) (dx + c.screen.left * ZOOM), (int) (size + dy + c.screen.top * ZOOM),
							(int) (dx + c.screen.left * ZOOM + width), (int) (size + dy + c.screen.top * ZOOM));
				}
			}
			result = true;
		}
		return result;
	}
	/** メインスロットとサブスロットを解放する */
	public static void clearMainSlots(final GameContext c) {
		// ０・１・２・３・４・５の領域
		for (int i = 5; i >= 0; i--) {
			// スロットの状態がnullじゃないなら
			if (c.slots.bitmaps[i] != null) {
				// Each non-null slot from 5 down to 0 is recycled and dropped. The loaded flag is
				// cleared even for a slot that was already empty. Slots 6–8 are then handled by
				// clearExtraSlots.
				c.slots.bitmaps[i].recycle();
				c.slots.bitmaps[i] = null;
			}
			// フラグを消す
			c.slots.loaded[i] = false;
		}
		// サブスロットもクリア
		clearExtraSlots(c);
	}
	/** サブスロット(６・７・８)を解放する */
	public static void clearExtraSlots(final GameContext c) {
		// i runs 2, 1, 0, which covers slots 8, 7 and 6. Names and sources for those slots are
		// kept.
		for (int i = 2; i >= 0; i--) {
			// スロットの状態がnullじゃないなら
			if (c.slots.bitmaps[i + 6] != null) {
				c.slots.bitmaps[i + 6].recycle();
				c.slots.bitmaps[i + 6] = null;
			}
			// フラグを消す
			c.slots.loaded[i + 6] = false;
		}
	}
	public static boolean setColor(final int color) {
		// In the code shown, only drawHeaderBar reads this colour; the text and fill methods take
		// their own colour argument.
		SceneRenderer.color = color;
		return true;
	}
	/** 2倍ズーム対応 */
	public static boolean setFontSize(final GameContext c, final int type) {
		// Any type not listed falls back to defaultFontSize without recording fontType. Types 0–3
		// store their number in slots.fontType. Types 10–13 change only the size, so fontType
		// still names the last 0–3 choice. Types 12 and 13 use the same sizes as 2 and 3.
		int size = c.gameData.defaultFontSize;
		// 0〜3 は種別も記録する
		switch (type) {
		case 0:
			size = c.gameData.baseFontSize;
			c.slots.fontType = type;
			break;
		case 1:
			size = c.gameData.defaultFontSize;
			c.slots.fontType = type;
			break;
		case 2:
			size = c.gameData.largeFontSize;
			c.slots.fontType = type;
			break;
		case 3:
			size = c.gameData.smallFontSize;
			c.slots.fontType = type;
			break;
		case 10:
			size = SceneRenderer.FONT_SIZE_SMALL;
			break;
		case 11:
			size = SceneRenderer.FONT_SIZE_MEDIUM;
			break;
		case 12:
			size = c.gameData.largeFontSize;
			break;
		case 13:
			size = c.gameData.smallFontSize;
			break;
		}
		c.graphics.setTextSize(size);
		return true;
	}
	/** セカンダリデータから「slot番」のスロットに画像名「name」（番号）に対応した画像をロードします */
	public static boolean loadBitmapFromSecondary(final GameContext c, final int slot, final String name) {
		// Same as loadBitmap, but it decodes from images.secondary and always records a name and
		// source 2 at slot−6. A slot below 6 therefore gives a negative index and throws after the
		// bitmap has already been stored.
		int index = Integer.parseInt(name);
		// スロットが空でない場合は解放しつつ取り出す
		if (c.slots.bitmaps[slot] != null) {
			c.slots.bitmaps[slot].recycle();
			c.slots.bitmaps[slot] = null;
			System.gc();
		}
		// デコードしてスロットに設定 (セカンダリ)
		c.slots.bitmaps[slot] = BitmapFactory.decodeByteArray(c.images.secondary[index], 0, c.images.secondary[index].length);
		c.slots.loaded[slot] = true;
		// 画像名設定
		MainUtils.clearChars(c.slots.names[slot - 6]);
		MainUtils.copyString(c.slots.names[slot - 6], name);
		// 読み込み元(2: セカンダリ)
		c.slots.sources[slot - 6] = 2;
		// ログ処理
		AppListener.logMemory("DL2:");
		// 終了
		return true;
	}
}
