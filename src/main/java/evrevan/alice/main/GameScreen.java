/*
 * Runs three screens, a title menu on a carousel wheel, paged chapters and a quit prompt, all on
 * one GameContext that every step reads and writes. Each drawFrame takes the input flags gathered
 * since the last frame, clears them, and passes them to the draw method for ctx.mode. Those draw
 * methods also act on the input and switch screens through the enter methods, which clear the
 * buttons, set the mode and register new buttons. Images are read whole from raw resources into
 * byte tables. The save data is loaded at construction and written on menu toggles, chapter saves
 * and stop.
 */
package evrevan.alice.main;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.media.MediaPlayer;

import com.sollenor.GameLifecycle;
import com.sollenor.debug.DebugSuspender;
import com.sollenor.input.debug.DebugPanel;
import com.sollenor.input.widget.DebugHighlight;
import com.sollenor.input.widget.Widget;
import com.sollenor.graphics.CanvasHelper;
import com.sollenor.wallpaper.WallPaperLauncher;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import evrevan.alice.GameView;
import evrevan.alice.effect.CarouselWheel;
import evrevan.alice.effect.FlagOrListener;
import evrevan.alice.effect.HighlightButton;
import evrevan.alice.effect.PrimaryInputListener;
import evrevan.alice.effect.TouchFlagSetter;
import evrevan.alice.main.struct.ByteTables;
import evrevan.alice.main.struct.GameContext;
import evrevan.alice.main.struct.GameData;
import evrevan.alice.main.struct.IntRect;
import evrevan.alice.main.struct.SAVEDATA;

/**
 * ゲーム画面: タイトル（メニュー）、章のページ、終了確認
 */
public final class GameScreen implements GameLifecycle, MediaPlayer.OnCompletionListener {

	// 画面モード
	static final int MODE_TITLE = 0;
	static final int MODE_CHAPTER = 1;
	static final int MODE_QUIT = 2;

	// メニュー項目（ラベル番号）
	static final int[] MENU_LABELS = { 4, 5, 15, 59, 8 };

	// inputFlags のフラグ (TouchFlagSetter: 左1 右2 上4 下8)
	static final int FLAG_TAP = 16;
	/**
	 * These bits sit above the four flick bits 1 to 8, so a tap, a save press or a title press can
	 * be ORed into inputFlags next to a flick and still be tested separately.
	 */
	static final int FLAG_SAVE = 32;
	static final int FLAG_TITLE = 64;

	private static final int WHITE = Color.WHITE;

	/**
	 * Shared with the renderer, sound and input helpers; the constructor fills it before
	 * enterTitle, which needs its images and audio.
	 */
	final GameContext ctx = new GameContext();
	private final Context context;
	// ディスパッチャは弱参照で持つので、ここで保持する
	private final AppListener appListener;
	private final TouchFlagSetter flickListener;
	private final DebugPanel debugPanel = new DebugPanel();
	CarouselWheel wheel = null;
	/**
	 * A fixed four-character buffer that playMusic reuses for every track name.
	 */
	private final char[] trackName = new char[4];

	/**
	 * context is set first because readImages needs its resources. A null from SAVEDATA.load
	 * starts from a fresh SAVEDATA. The title's images go into images.secondary; each chapter
	 * later fills images.primary.
	 */
	public GameScreen(GameView view) {
		context = view.getContext();
		ctx.view = view;
		ctx.gameData = new GameData();
		ctx.graphics = new CanvasHelper(null);
		ctx.completionListener = this;
		SAVEDATA save = SAVEDATA.load(context);
		ctx.saveData = save != null ? save : new SAVEDATA();
		ctx.images = new ByteTables();
		ctx.images.secondary = readImages(ServerUrls.stageRawIds[0]);
		ctx.gameData.baseFontSize = SceneRenderer.FONT_SIZE_SMALL;
		ctx.gameData.defaultFontSize = SceneRenderer.FONT_SIZE_MEDIUM;
		ctx.gameData.largeFontSize = SceneRenderer.FONT_SIZE_LARGE;
		ctx.gameData.smallFontSize = SceneRenderer.FONT_SIZE_TINY;
		SoundController.initAudio(ctx);
		appListener = new AppListener();
		flickListener = new TouchFlagSetter(ctx);
		enterTitle();
	}

	/** 生リソースの画像群を読み込む */
	private byte[][] readImages(int[] rawIds) {
		Resources res = context.getResources();
		// There is one entry per id even on failure: an unreadable resource becomes an empty
		// array, so index i still matches rawIds[i], and showPage's bound check still counts that
		// page.
		byte[][] table = new byte[rawIds.length][];
		for (int i = 0; i < rawIds.length; i++) {
			try {
				InputStream in = res.openRawResource(rawIds[i]);
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int n;
				// Copies in 4 KB chunks until read returns -1 at the end of the stream.
				while ((n = in.read(buffer)) > 0) {
					out.write(buffer, 0, n);
				}
				in.close();
				table[i] = out.toByteArray();
			} catch (IOException e) {
				table[i] = new byte[0];
			}
		}
		return table;
	}

	private HighlightButton addButton(String name, RectF bounds) {
		HighlightButton button = new HighlightButton(bounds, 0xFF444444);
		ctx.buttons.registerButton(name, button);
		return button;
	}

	private void playMusic(String name) {
		// Clearing first leaves no characters of a longer earlier name in the fixed buffer.
		MainUtils.clearChars(trackName);
		MainUtils.copyString(trackName, name);
		SoundController.playTrack(ctx, trackName);
		// -1: 止めるまで繰り返す
		ctx.audio.musicSlot.repeatCount = -1;
		SoundController.handleSoundEvent(ctx, 4);
	}

	// タイトル ---------------------------------------------------------------
	void enterTitle() {
		// Buttons and main slots are cleared before the title image goes into slot 6 and a new
		// wheel is built, so nothing from a chapter or the quit prompt stays registered.
		ctx.buttons.clear();
		SceneRenderer.clearMainSlots(ctx);
		ctx.mode = MODE_TITLE;
		ctx.stage = 0;
		SceneRenderer.loadBitmapFromSecondary(ctx, 6, "0");
		wheel = new CarouselWheel();
		for (int i = 0; i < MENU_LABELS.length; i++) {
			wheel.addItem(SceneRenderer.getLabel(MENU_LABELS[i]));
		}
		addButton("select", new RectF(140, 420, 340, 480)).addListener(new FlagOrListener(ctx));
		playMusic("6");
	}

	private void drawTitle(int flags) {
		SceneRenderer.drawSlotImage(ctx, 6, 0, 0);
		ctx.buttons.dispatchEvent(ctx.graphics);
		SceneRenderer.setFontSize(ctx, 2);
		SceneRenderer.drawLabel(ctx, 58, 0, 60, WHITE, SceneRenderer.DISP_FLAG_CENTER | SceneRenderer.DISP_FLAG_SHADOW);
		wheel.settle();
		wheel.draw(ctx.graphics);
		// The selection is read after settle(), so the item matches the wheel as it was just
		// drawn.
		int item = MENU_LABELS[wheel.getSelectedIndex()];
		SceneRenderer.setFontSize(ctx, 3);
		// Item 15 also shows label 9 or 10, chosen by appstatus[1], which select flips.
		if (item == 15) {
			SceneRenderer.drawLabel(ctx, ctx.saveData.appstatus[1] != 0 ? 9 : 10, 170, 157, WHITE, 0);
		}
		SceneRenderer.drawLabel(ctx, 85, 0, 218, WHITE, SceneRenderer.DISP_FLAG_CENTER);
		// The non-short-circuit | makes consumeTap run every frame, so a pending wheel tap is
		// cleared even when FLAG_TAP alone already selects; either way select runs once.
		if (wheel.consumeTap() | (flags & FLAG_TAP) != 0) {
			select(item);
		}
	}

	/** メニュー項目を実行する */
	void select(int item) {
		// Only the five MENU_LABELS values reach here; any other item does nothing. Item 5 acts
		// only if a chapter was saved (SaveCapterNo > 0), and a saved page out of range sends
		// showPage back to the title.
		switch (item) {
		case 4:
			enterChapter(1, 0);
			break;
		case 5:
			if (ctx.saveData.SaveCapterNo > 0) {
				enterChapter(ctx.saveData.SaveCapterNo, ctx.saveData.Savepagecnt);
			}
			break;
		case 15:
			// Flips between 0 and 1 and saves at once, so the choice is kept without waiting for
			// stop().
			ctx.saveData.appstatus[1] = (byte) (ctx.saveData.appstatus[1] == 0 ? 1 : 0);
			SoundController.handleSoundEvent(ctx, ctx.saveData.appstatus[1] == 0 ? 94 : 4);
			ctx.saveData.save(context);
			break;
		case 59:
			// The URL lookup runs on its own thread so this frame returns at once. A null URL ends
			// it with no action; otherwise the launch is posted to the UI thread. The view's
			// context must be an Activity.
			new Thread(new Runnable() {
				@Override
				public void run() {
					final String url = ServerUrls.getWallpaperUrl();
					if (url != null) {
						final Activity activity = (Activity) context;
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								WallPaperLauncher.launch(activity, url);
							}
						});
					}
				}
			}).start();
			break;
		case 8:
			enterQuit();
			break;
		}
	}

	// 終了確認 ---------------------------------------------------------------
	private void enterQuit() {
		ctx.buttons.clear();
		ctx.mode = MODE_QUIT;
		// Reset so that a yes or no left over from an earlier prompt cannot act on the first
		// frame.
		ctx.gameData.primaryInput = 0;
		addButton("yes", new RectF(60, 440, 220, 520)).addListener(new PrimaryInputListener(ctx, 1));
		addButton("no", new RectF(260, 440, 420, 520)).addListener(new PrimaryInputListener(ctx, 2));
	}

	private void drawQuit() {
		SceneRenderer.drawSlotImage(ctx, 6, 0, 0);
		ctx.buttons.dispatchEvent(ctx.graphics);
		SceneRenderer.setFontSize(ctx, 1);
		SceneRenderer.drawLabel(ctx, 42, 0, 150, WHITE, SceneRenderer.DISP_FLAG_CENTER);
		SceneRenderer.drawLabel(ctx, 43, 0, 175, WHITE, SceneRenderer.DISP_FLAG_CENTER);
		SceneRenderer.drawLabel(ctx, 44, 50, 230, WHITE, 0);
		SceneRenderer.drawLabel(ctx, 45, 150, 230, WHITE, 0);
		// Cleared before finish is posted, so the frames drawn until the activity closes do not
		// post it again.
		if (ctx.gameData.primaryInput == 1) {
			ctx.gameData.primaryInput = 0;
			final Activity activity = (Activity) context;
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					activity.finish();
				}
			});
		} else if (ctx.gameData.primaryInput == 2) {
			enterTitle();
		}
	}

	// 章 ---------------------------------------------------------------------
	void enterChapter(int chapter, int page) {
		ctx.buttons.clear();
		ctx.mode = MODE_CHAPTER;
		ctx.stage = chapter;
		// Each chapter loads its own table from stageRawIds[chapter], and showPage bounds its
		// pages by that table's length.
		ctx.images.primary = readImages(ServerUrls.stageRawIds[chapter]);
		// ページ領域のタップ判定（表示はデバッグ時の枠のみ）
		Widget pageArea = new DebugHighlight(new RectF(0, 0, 480, 700));
		pageArea.addListener(new FlagOrListener(ctx));
		ctx.buttons.addButton(pageArea);
		// The page area ends at y 700 and these buttons start at 710, so pressing save or title
		// does not also turn the page.
		addButton("save", new RectF(20, 710, 220, 780)).addListener(new FlagOrListener(ctx, FLAG_SAVE));
		addButton("title", new RectF(260, 710, 460, 780)).addListener(new FlagOrListener(ctx, FLAG_TITLE));
		showPage(page);
	}

	private void showPage(int page) {
		// Going past either end returns to the title. For example, with 12 images, a tap on page
		// 11 asks for page 12 and leaves the chapter.
		if (page < 0 || page >= ctx.images.primary.length) {
			enterTitle();
			return;
		}
		ctx.subStage = page;
		// subStage is set first, so a save records the page now shown.
		SceneRenderer.loadBitmap(ctx, 0, String.valueOf(page));
	}

	private void drawChapter(int flags) {
		SceneRenderer.drawSlotImage(ctx, 0, 0, 0);
		IntRect band = new IntRect();
		band.width = ctx.screen.width;
		band.height = 30;
		SceneRenderer.fillRegion(ctx, band, MainUtils.shadowColor());
		ctx.buttons.dispatchEvent(ctx.graphics);
		SceneRenderer.setFontSize(ctx, 0);
		SceneRenderer.drawLabel(ctx, 16 + ctx.stage, 0, 6, WHITE, SceneRenderer.DISP_FLAG_CENTER);
		SceneRenderer.setFontSize(ctx, 3);
		SceneRenderer.drawLabel(ctx, 1, 40, 362, WHITE, 0);
		SceneRenderer.drawLabel(ctx, 3, 150, 362, WHITE, 0);
		// timer counts frames. A save sets it to 40, so the saved message stays for 40 chapter
		// frames.
		if (ctx.timer > 0) {
			ctx.timer--;
			SceneRenderer.setFontSize(ctx, 1);
			SceneRenderer.drawLabel(ctx, 49, 0, 320, WHITE, SceneRenderer.DISP_FLAG_CENTER | SceneRenderer.DISP_FLAG_SHADOW);
		}
		// Only one action runs per frame, in this order: save, title, next (a tap or flick bit 1),
		// then previous (flick bit 2). Previous is clamped at 0, so on page 0 it just reloads page
		// 0.
		if ((flags & FLAG_SAVE) != 0) {
			ctx.saveData.SaveCapterNo = ctx.stage;
			ctx.saveData.Savepagecnt = ctx.subStage;
			ctx.saveData.save(context);
			ctx.timer = 40;
		} else if ((flags & FLAG_TITLE) != 0) {
			enterTitle();
		} else if ((flags & (FLAG_TAP | 1)) != 0) {
			showPage(ctx.subStage + 1);
		} else if ((flags & 2) != 0) {
			showPage(Math.max(0, ctx.subStage - 1));
		}
	}

	// GameLifecycle -----------------------------------------------------------
	@Override
	public void drawFrame(Canvas canvas) {
		// Reading and then clearing inputFlags means an input is acted on in one frame and not
		// repeated in the next.
		int flags = ctx.inputFlags;
		ctx.inputFlags = 0;
		ctx.graphics.setCanvas(canvas);
		// The logical screen is half the canvas: a 480x800 canvas gives 240x400, and drawChapter
		// uses that width for its band.
		ctx.screen.width = canvas.getWidth() / 2;
		ctx.screen.height = canvas.getHeight() / 2;
		// Filled black every frame, so nothing from the previous screen shows through.
		ctx.graphics.fillColor(Color.BLACK);
		switch (ctx.mode) {
		case MODE_TITLE:
			drawTitle(flags);
			break;
		case MODE_CHAPTER:
			drawChapter(flags);
			break;
		case MODE_QUIT:
			drawQuit();
			break;
		}
		if (DebugSuspender.isStarted()) {
			debugPanel.draw(ctx.graphics);
		}
		ctx.tick++;
	}

	@Override
	public void start() {
	}

	@Override
	public void stop() {
		// Writes the save data each time the view stops, not only on explicit saves.
		ctx.saveData.save(context);
	}

	@Override
	public void pause() {
		SoundController.setPaused(ctx, 0);
	}

	@Override
	public void resume() {
		SoundController.resumeMusic(ctx);
	}

	@Override
	public void destroy() {
		SoundController.releaseAll(ctx);
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		ctx.audio.musicSlot.playState = 3;
		SoundController.resumeMusic(ctx);
	}
}
