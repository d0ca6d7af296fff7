/*
 * Hosts the game on a SurfaceView and draws it on its own thread, one frame about every 50 ms, by
 * handing each locked Canvas to the current scene. The surface callbacks own the thread's life:
 * surfaceCreated starts it, and surfaceDestroyed clears renderThread and joins it. The activity's
 * lifecycle calls reach the scene through start/stop/pause/resume/destroy, and pause and resume
 * also flip the visible flag that the loop polls.
 */
package evrevan.alice;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.animation.AnimationUtils;

import com.sollenor.GameLifecycle;
import com.sollenor.debug.FrameTimer;
import com.sollenor.debug.Logger;

import evrevan.alice.main.GameScreen;

/** ゲームビューです */
public final class GameView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
	/** サーフェイスホルダ */
	private SurfaceHolder surfaceHolder = null;
	/** 描画用スレッド */
	private volatile Thread renderThread = null;
        /**
         * The time the current frame began, read by the same loop later to work out how long to
         * sleep so frames stay about 50 ms apart.
         */
        private long lastFrameTime = 0;

	/** フレーム時間 */
	private final FrameTimer frameTimer = new FrameTimer();

	/** フレームレート */
	private float frameRate = 0;

	/** 実行中のシーン */
	private GameLifecycle scene = null;
        
        /**
         * It is volatile because the UI thread writes it in pause, resume and surfaceCreated while
         * the render thread reads it on every pass.
         */
        private volatile boolean visible = false;

	/** 描画ループ */
	@Override
	public final void run() {
		// レンダーループ
		while (renderThread != null) {
                    // While paused, the thread stays alive but only wakes every 50 ms to recheck
                    // the flag and whether renderThread has been cleared.
                    if(!visible){
                        try {
                            Thread.sleep(50);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        continue;
                    }

                    // フレームレートを計測
                    frameTimer.tick();
                    lastFrameTime = AnimationUtils.currentAnimationTimeMillis(); 
                    // Canvasを取得。
                    Canvas canvas = surfaceHolder.lockCanvas();
                    // The canvas can be null when the surface is not ready, and the loop then
                    // retries at once without sleeping or drawing.
                    if (canvas == null) {
                        continue;
                    }
                    // 描画
                    scene.drawFrame(canvas);
                    surfaceHolder.unlockCanvasAndPost(canvas);

                    // The 50 ms budget is counted from the frame start. For example, a frame that
                    // begins at 1000 ms and finishes drawing at 1030 ms sleeps for 20 ms.
                    long sleepTime = (lastFrameTime + 50) - AnimationUtils.currentAnimationTimeMillis();
                    if(sleepTime > 0){
                        try {
                            Thread.sleep(sleepTime);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    while(AnimationUtils.currentAnimationTimeMillis() - lastFrameTime < 50);
                    frameRate = frameTimer.getFps();
		}
	}

	/**
	 * サーフェイスが変更された。
	 */
	@Override
	public final void surfaceChanged(SurfaceHolder holder, int format, int w,
			int h) {
		Logger.info("surfaceChanged called.");
	}

	/**
	 * サーフェイスが生成された。
	 */
	@Override
	public final void surfaceCreated(SurfaceHolder holder) {
		this.surfaceHolder = holder;
		// visible is set before the thread starts so its first pass draws instead of idling, and
		// it is reset here after a pause that came before a new surface.
		renderThread = new Thread(this);
                visible = true;
		renderThread.start();
		Logger.info("surfaceCreated called.");
	}

	/**
	 * サーフェイスが破棄された。
	 */
	@Override
	public final void surfaceDestroyed(SurfaceHolder holder) {
		// Waits for the thread to exit, so no frame is still drawing while the surface goes away.
		Thread thread = renderThread;
		// Clearing the field is what ends the while loop in run, so the join below returns once
		// the current frame completes.
		renderThread = null;
		if (thread != null) {
			try {
				thread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		Logger.info("surfaceDestroyed");
	}

	/**
	 * コンストラクタ。
	 * <p>
	 * SurfaceHolderへコールバック（surfaceCreated等）を受け取るようにする。
	 * </p>
	 * 
	 * @param context
	 */
	public GameView(Context context) {
		super(context);
		getHolder().addCallback(this);
		getHolder().setFixedSize(this.getWidth(), getHeight());
		getHolder().setFormat(PixelFormat.RGBA_8888); // 描画モードを指定(キャンバスモードの場合)
		// シーンの持ち替え
		scene = new GameScreen(this);
		Logger.info("generated SurfaceView.");
	}

	/** ゲームの復帰処理 */
	public final void restart() {
	}

	/** ゲームの開始処理 */
	public final void start() {
		// ゲームスクリーンの再描画処理
		scene.start();
	}

	/** ゲームの中断処理 */
	public final void stop() {
		// ゲームスクリーンの再描画処理
		scene.stop();
	}

	/** ゲームの一時停止処理 */
	public final void pause() {
                // The flag is cleared before the scene pauses, so the render thread stops drawing
                // from its next pass.
                visible = false;
		// ゲームスクリーンの再描画処理
		scene.pause();
	}

	/** ゲームの復帰処理 */
	public final void resume() {
                visible = true;
		// ゲームスクリーンの再描画処理
		scene.resume();
                Logger.info("isShown():"+isShown());
		Logger.info("hasFocus():"+hasFocus());
	}

	/** 破棄する */
	public final void destroy() {
		scene.destroy();
	}

}
