/*
 * Callbacks a game view makes on its scene: drawing each frame, plus the lifecycle events.
 */
package com.sollenor;

import android.graphics.Canvas;

/**
 * ゲームビューから呼ばれるシーン
 */
public interface GameLifecycle {
	/** 1フレーム描画する（描画スレッド） */
	void drawFrame(Canvas canvas);
	void start();
	void stop();
	void pause();
	void resume();
	void destroy();
}
