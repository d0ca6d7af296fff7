/*
 * Wraps one Canvas and one Paint. The paint's colour, text size, antialiasing and alignment are
 * mirrored in fields so that setters can skip calls that change nothing. The fill, stroke and text
 * methods set the paint style each time they run. fillColor and the bitmap methods may change the
 * colour for a single draw, then restore the cached colour. setCanvas swaps the canvas while the
 * Paint and its settings carry over. Because paint is public, changes made directly on it are not
 * seen by the cached fields.
 */
package com.sollenor.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Typeface;

/**
 * キャンバスヘルパー
 * Canvas と Paint をまとめて扱う
 */
public final class CanvasHelper {

	/** デフォルトテキストアライン */
	private static final Align DEFAULT_TEXT_ALIGN = Align.LEFT;

	/** Paint */
	public final Paint paint = new Paint();

	/** キャンバス */
	private Canvas canvas = null;

	/**
	 * This and the other cached fields start equal to the values the constructor puts on the
	 * paint.
	 */
	private Align textAlign = DEFAULT_TEXT_ALIGN;

	/** 色 */
	private int color = Color.BLACK;

	/** テキスト　サイズ */
	private float textSize = 20;

	/** アンチエイリアス */
	private boolean antiAlias = true;

	/** コンストラクタ */
	public CanvasHelper(Canvas canvas) {
		this.canvas = canvas;
		//デフォルト設定
		//Align
		paint.setTextAlign(DEFAULT_TEXT_ALIGN);
		//色
		paint.setColor(Color.BLACK);
		//大きさ
		paint.setTextSize(20);
		//アンチエイリアス
		paint.setAntiAlias(true);
		//モノスペース系フォントファミリ
		paint.setTypeface(Typeface.MONOSPACE);
	}

	/**
	 * 変更があるときだけAlignを設定する
	 */
	private void setTextAlign(Align align) {
		// Comparing with the cached value skips a Paint call when drawText or drawChars asks again
		// for the current alignment.
		if (align != this.textAlign) {

			//設定
			this.paint.setTextAlign(align);
			this.textAlign = align;
		}
	}

	/**
	 * キャンバスステート保存(canvas->canvas)
	 */
	public final int save() {
		return this.canvas.save();
	}

	/**
	 * 文字列幅計算(paint->paint)
	 */
	public final int measureTextWidth(String text) {
		return (int) paint.measureText(text);
	}

	/**
	 * テキストサイズ更新(paint->paint)
	 */
	public final void setTextSize(float value) {
		if (value != this.textSize) {
			//設定
			paint.setTextSize(value);
			this.textSize = value;
		}
	}

	/**
	 * 指定の色で全域塗りつぶし(paint->paint)
	 */
	public final void fillColor(int colorToFill) {

		//退避
		int tc = this.color;
		// The paint is set directly, not through setColor, so the cached color field stays valid
		// for the restore below.
		paint.setColor(colorToFill);
		//矩形構成
		Rect srcRect = new Rect(0, 0, this.canvas.getWidth(), this.canvas.getHeight());

		// The style is left at FILL after this call, as it is after the other fill helpers.
		this.paint.setStyle(Paint.Style.FILL);
		//矩形描画
		canvas.drawRect(srcRect, this.paint);

		//以後の設定回復入れておく
		this.paint.setColor(tc);
	}

	public final void drawLine(int x1, int y1, int x2, int y2) {
		//(canvas->canvas,線描(canvas))
		canvas.drawLine(x1, y1, x2, y2, this.paint);
	}

	/**
	 * bitmapを黒のPaintで描画(canvas->canvas)
	 */
	public final void drawBitmapAt(Bitmap bitmap, float x, float y) {

		// The paint changes only when the current colour is not black, so a black colour costs no
		// extra calls; the cached colour is put back right after drawing.
		if (this.color != Color.BLACK) {
			this.paint.setColor(Color.BLACK);
		}
		this.canvas.drawBitmap(bitmap, x, y, this.paint);

		//描画し終わったら色もとに戻し( [Color.BLACK only]、そのまま )
		if (this.color != Color.BLACK) {
			this.paint.setColor(this.color);
		}
	}

	/**
	 * 上と同じく黒のPaintで、Matrixを使って描画
	 */
	public final void drawBitmapMatrix(Bitmap bitmap, Matrix matrix) {
		if (this.color != Color.BLACK) {
			this.paint.setColor(Color.BLACK);
		}
		this.canvas.drawBitmap(bitmap, matrix, this.paint);
		if (this.color != Color.BLACK) {
			this.paint.setColor(this.color);
		}
	}

	/**
	 * 指定の色のPaintで描画
	 */
	public final void drawBitmapTinted(Bitmap bitmap, Matrix matrix, int color) {
		this.paint.setColor(color);
		this.canvas.drawBitmap(bitmap, matrix, this.paint);
		// This restores the cached colour rather than whatever the paint held before the call; the
		// two match as long as the paint is changed only through setColor.
		this.paint.setColor(this.color);
	}

	/**
	 * canvas更新(canvas-->canvas)
	 */
	public final void setCanvas(Canvas canvas) {
		this.canvas = canvas;
	}

	/**
	 * クリッピング矩形適応(canvas->canvas)
	 */
	public final void clipRect(Rect r) {
		// REPLACE discards the existing clip instead of intersecting with it, so each call sets a
		// fresh clip area.
		canvas.clipRect(r, Region.Op.REPLACE);
	}

	/**
	 * 外枠の矩形描画(canvas->canvas)
	 */
	public final void strokeRect(RectF r) {
		this.paint.setStyle(Paint.Style.STROKE);
		this.canvas.drawRect(r, this.paint);
	}

	/**
	 * テキスト描画(str->canvas)
	 */
	public final void drawText(String text, float x, float y, Paint.Align align) {
		// y is treated as the top of the text: with textSize 20, a y of 10 draws on baseline 30.
		this.setTextAlign(align);
		this.paint.setStyle(Paint.Style.FILL);
		//baseline
		canvas.drawText(text, x, y + this.textSize, this.paint);
	}

	/**
	 * アンチエイリアス設定(paint->paint)
	 */
	public final void setAntiAlias(boolean value) {
		if (value != this.antiAlias) {
			this.paint.setAntiAlias(value);
			this.antiAlias = value;
		}
	}

	/**
	 * 文字配列描画(char[]->canvas)
	 */
	public final void drawChars(char data[], float x, float y, Align align) {

		this.setTextAlign(align);
		int nchar = 0;
		//char[] の配列中から有効文字数を調べる(0で終端)
		for (int i = 0; i < data.length && data[i] != 0; ++i) {
			// Counts up to the first zero char or the end of the array: {'A','B',0,'C'} gives 2
			// and draws "AB".
			nchar++;
		}

		this.paint.setStyle(Paint.Style.FILL);
		//文字群を描画する
		canvas.drawText(data, 0, nchar, x, y + this.textSize, this.paint);
	}

	/**
	 * クリッピング解除(canvas->canvas)
	 */
	public final void resetClip() {
		// Uses REPLACE to set the clip back to the full canvas bounds, undoing any earlier
		// clipRect or clipRectF.
		this.canvas.clipRect(0, 0, this.canvas.getWidth(), this.canvas.getHeight(),
				Region.Op.REPLACE);
	}

	/**
	 * 指定のセーブ数まで戻し(canvas->canvas)
	 */
	public final void restoreTo(int saveCount) {
		// saveCount is normally a value returned by save.
		this.canvas.restoreToCount(saveCount);
	}

	/**
	 * 矩形塗りつぶし(canvas->canvas)
	 */
	public final void fillRect(RectF r) {
		this.paint.setStyle(Paint.Style.FILL);
		//描画
		this.canvas.drawRect(r, this.paint);
	}

	/**
	 * FilterBitmap設定(paint->paint)
	 */
	public final void setFilterBitmap( final boolean filter ) {
		this.paint.setFilterBitmap(filter);
	}

	/**
	 * 色設定取得
	 */
	public final int getColor() {
		return this.color;
	}

	/**
	 * 色設定(paint->paint)
	 */
	public final void setColor(int color) {
		if (color != this.color) {
			//設定
			this.paint.setColor(color);
			this.color = color;
		}
	}

	/**
	 * クリッピング矩形適応(RectF)
	 */
	public final void clipRectF(RectF r) {

		this.canvas.clipRect(r, Region.Op.REPLACE);
	}

	/**
	 * テキスト高さ取得(paint[ascent,descent])
	 */
	public final int getTextHeight() {

		//ascentは負の値なので符号を反転して足す
		return (int) (-this.paint.ascent() + this.paint.descent());
	}

	/**
	 * テキストサイズ取得(paint->paint)
	 */
	public final float getTextSize() {
		// Reads the paint directly, unlike getColor and isAntiAlias, which return cached fields.
		return this.paint.getTextSize();
	}

	/**
	 * アンチエイリアス設定取得
	 */
	public final boolean isAntiAlias() {
		return this.antiAlias;
	}

	/**
	 * paint->float
	 */
	public final float getDescent() {
		return this.paint.descent();
	}
}
