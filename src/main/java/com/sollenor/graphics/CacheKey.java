/*
 * Identifies a cached glow bitmap by its rectangle and two colours. equals compares all six values
 * exactly, so equal keys always produce equal hashes.
 */
package com.sollenor.graphics;

import android.graphics.RectF;

/**
 * RadialGlowCacheで使う(^^
 * キャッシュをするためのキー
 */
final class CacheKey {

	/** 表示域(^^ */
	private final RectF bounds = new RectF();

	/**
	 * 各色
	 */
	private int colorStart = 0;
	private int colorEnd = 0;

	/**
	 * コンストラクタ
	 */
	public CacheKey(RectF _rgn, int _startColor, int _endColor) {
		bounds.set(_rgn);
		colorStart = _startColor;
		colorEnd = _endColor;
	}

	@Override
	public final boolean equals(Object obj) {

		if (obj instanceof CacheKey) {
			CacheKey cobj = (CacheKey) obj;
			return bounds.left == cobj.bounds.left && bounds.top == cobj.bounds.top
					&& bounds.right == cobj.bounds.right && bounds.bottom == cobj.bounds.bottom
					&& colorStart == cobj.colorStart && colorEnd == cobj.colorEnd;

		} else
			return false;
	}

	@Override
	public final int hashCode() {
		// E.g. colours 3 and 4 with bounds (0,0,100,50): 3|4 is 7, 50-0+100-0 is 150, so the hash
		// is 1050.
		return (int) ((colorStart | colorEnd) * (bounds.bottom-bounds.left+bounds.right-bounds.top));
	}
}
