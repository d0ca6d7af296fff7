/*
 * Builds and caches bitmaps of a radial gradient stretched to fill a rectangle's width and height.
 * The cache key uses only the rectangle's size and the two colours. Equal-sized regions at
 * different positions therefore share one bitmap, and the same Bitmap instance goes to every such
 * caller. The Paint and matrices are static and reused by every call, and this class only adds
 * cache entries.
 */
package com.sollenor.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;

import com.sollenor.debug.Logger;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * ふわふわグローキャッシュ
 */
public final class RadialGlowCache {

	private static Paint  paint = new Paint();
	private static Matrix scaleMatrix     = new Matrix();
	private static Matrix translateMatrix = new Matrix();
	private static Matrix concatMatrix    = new Matrix();

	private static Map cache = new LinkedHashMap();

	/**
	 * ふわふわグローを得る
	 */
	public static Bitmap getCachedGlow(RectF rgn /* 表示域 */, int colorBase, int colorAround){

		//キャッシュキー
		RectF convertRgn = new RectF(0,0,rgn.width(),rgn.height());
		CacheKey key = new CacheKey(convertRgn,colorBase,colorAround);

		Bitmap ret = (Bitmap) cache.get(key);

		//キャッシュされていない場合は表示して作っちゃえ♪
		if(ret == null){

			//表示用
			ret = Bitmap.createBitmap((int)rgn.width(), (int)rgn.height(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(ret);

			//ふわふわグロー用
			int dim = (int)Math.max(convertRgn.width(), convertRgn.height());
			Bitmap tmp = Bitmap.createBitmap(dim,dim, Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(tmp);

			//Shaderのグラデーション変化
			Shader normalShader = new RadialGradient(dim >> 1, dim >> 1, dim >> 1, colorBase, colorAround, Shader.TileMode.CLAMP);

			//塗りつぶし
			paint.setShader(normalShader);
			paint.setStyle(Paint.Style.FILL);
			//円形の表示
			c.drawCircle(dim >> 1, dim >> 1, dim >> 1, paint);
			paint.setShader(null);

			//matrix使って円形→楕円形に伸ばす
			concatMatrix.reset();
			// E.g. a 200x100 region gives dim 200 and a scale of 1.0 by 0.5, so the 200-pixel
			// circle becomes a 200x100 ellipse.
			scaleMatrix.setScale(convertRgn.width() / dim, convertRgn.height() / dim);
			translateMatrix.setTranslate(convertRgn.left, convertRgn.top);
			// With preConcat, points are scaled before they are translated; the translation is
			// zero here because the key region starts at the origin.
			concatMatrix.preConcat(translateMatrix);
			concatMatrix.preConcat(scaleMatrix);
			canvas.drawBitmap(tmp,concatMatrix,paint);

			//一時ビットマップは用済みなのでとっとと解放
			tmp.recycle();

			//キャッシュ
			cache.put(key, ret);

			Logger.debug("chaceNum:"+cache.size());

		}

		return ret;
	}
}
