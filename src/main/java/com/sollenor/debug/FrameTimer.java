/*
 * Measures a frame rate from the time between tick and getFps, using the animation clock.
 */
package com.sollenor.debug;

import android.view.animation.AnimationUtils;

/**
 * フレーム描画時間測定
 */
public final class FrameTimer {

	private int frameCount  = 0;
	private long lastTimeMillis = 0;

	/**
	 * フレーム更新開始時に呼ぶ
	 */
	public final void tick(){
		// 最後にフレームを更新した瞬間
		lastTimeMillis = AnimationUtils.currentAnimationTimeMillis();
	}

	/**
	 * FPSを得る
	 */
	public final float getFps(){
		// 今フレームを更新した瞬間
		long currentTimeMillis = AnimationUtils.currentAnimationTimeMillis();

		// フレーム更新にかかった時間（ミリ秒）
		long timeElapsedMillis = currentTimeMillis - lastTimeMillis;

		// E.g. 16 ms elapsed gives 62.5; with 0 ms the float division gives positive infinity.
		return 1000.0f / timeElapsedMillis;
	}
}
