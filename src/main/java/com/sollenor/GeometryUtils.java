/*
 * Tests whether a point lies inside a rectangle; a point exactly on any edge counts as inside.
 */
package com.sollenor;

import android.graphics.PointF;
import android.graphics.RectF;

/**
 * ジオメトリに関するユーティリティ
 */
public final class GeometryUtils {

	public static boolean containsPoint(RectF src, PointF point) {

		return ((src.left <= point.x && src.right >= point.x) &&
				(src.top <= point.y && src.bottom >= point.y));

	}
}
