/*
 * Holds the raw resource IDs for stages, a default colour, and the server addresses. Every address
 * method uses the test host when DebugSuspender.isStarted() returns true and the production host
 * otherwise. getWallpaperUrl differs from the others because it fetches its address from the
 * server instead of returning a constant.
 */
package evrevan.alice.main;

import com.sollenor.debug.DebugSuspender;
import com.sollenor.net.HttpHelper;

import evrevan.alice.R;

public final class ServerUrls {

	// ステージコード
	public static final int[][] stageRawIds = new int[][] {

	{ R.raw.alc100 },
	{ R.raw.al0100 }, { R.raw.al0200 }, { R.raw.al0300 }, { R.raw.al0400 }, { R.raw.al0500 },
	{ R.raw.al0600 }, { R.raw.al0700 }, { R.raw.al0800 }
	};

	/**
	 * Built from three components that are each 128.
	 */
	static final int defaultColor = MainUtils.makeColor(128, 128, 128);

	// 課金サーバへアクセスするためのURLを返す
	public static String getBuyUrl() {
		if (DebugSuspender.isStarted()) {
			return "https://test-server.example/current/ssl/buy/alice/toBuyAppli.php";
		}
		return "https://app-server.example/ssl/buy/alice/toBuyAppli.php";
	}

	// App ID about Logic
	public static String getAppliIdUrl() {
		if (DebugSuspender.isStarted()) {
			return "https://test-server.example/current/ssl/appli-server/getAppliId.php";
		}
		return "https://app-server.example/ssl/appli-server/getAppliId.php";
	}

	// Confirmation Logic
	public static String getConfirmationUrl() {
		if (DebugSuspender.isStarted()) {
			return "https://test-server.example/current/ssl/buy/alice/toConfirmation.php";
		}
		return "https://app-server.example/ssl/buy/alice/toConfirmation.php";
	}

	// 壁紙のURLをサーバから取得
	public static String getWallpaperUrl() {
		// Both branches send the same query and differ only in host; the body of the reply is used
		// as the wallpaper address.
		String url = null;
		String query = null;
		if (DebugSuspender.isStarted()) {
			url = "https://test-server.example/ssl/appli-server/getUrl.php";
			query = "type=" + "bonus-alice-bu-splitWallpaper";
			url = HttpHelper.get(url, query);
		} else {
			url = "https://app-server.example/ssl/appli-server/getUrl.php";
			query = "type=" + "bonus-alice-bu-splitWallpaper";
			url = HttpHelper.get(url, query);
		}
		// A reply of NG becomes null so callers check only for null.
		if ("NG".equals(url)) {
			url = null;
		}
		return url;
	}

}
