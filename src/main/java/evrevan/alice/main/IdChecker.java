/*
 * Checks an ID against a list of lines read from a raw resource. On a match, it fetches a new ID
 * over HTTP from the address given to the constructor. checkId records its outcome for getResult,
 * and getNewId returns the last value fetched. The list is loaded on the first check and reloaded
 * on later checks only while it is still empty.
 */
package evrevan.alice.main;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.TreeSet;

import com.sollenor.net.HttpHelper;

import evrevan.alice.R;

public final class IdChecker {

	public enum IDCHECKERRESULT {
		/**
		 * Reported until checkId has been called for the first time.
		 */
		NON,					// 未検査
		FOUND_ID,				// IDを見つけた
		NOT_FOUND_ID,			// IDを見つけれなかった
		ERROR_CANT_GET_NEWID	// 新IDの取得失敗
	}

	// 指定IDリスト上のIDか？
	private TreeSet knownIds   = new TreeSet();
	private Context context    = null;
	private String url         = "";
	private String newId       = null;
	private IDCHECKERRESULT result = IDCHECKERRESULT.NON;
	private int rawResId;

	public IdChecker(Context _context, String _url) {
		context = _context;
		url     = _url;
		rawResId = R.raw.xxx;
	}

	// 取得したIDを返す
	public final String getNewId() {
		return newId;
	}

	// ID検査メソッド
	//		結果はgetResult()で取得する
	public final void checkId(String id) {

		// 与えられたIDがリスト上に存在しているか？
		if (knownIds.isEmpty()) {
			// 検索対象のリストを取得する
			InputStream in = context.getResources().openRawResource(rawResId);
			BufferedReader reader = new BufferedReader(new InputStreamReader(in));

			try {
				String str;
				while ((str = reader.readLine()) != null) {
					knownIds.add(str);
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		// リスト上のIDならば
		if (knownIds.contains(id)) {
			try {
				// IDを取得する
				newId = HttpHelper.get(url);
			} catch (Exception e) {
				// When the request throws, newId keeps the value it had before this call.
				result = IDCHECKERRESULT.ERROR_CANT_GET_NEWID;
				return;
			}

			// 取得に失敗しているなら
			if (newId == null) {
				result = IDCHECKERRESULT.ERROR_CANT_GET_NEWID;
			} else {
				result = IDCHECKERRESULT.FOUND_ID;
			}
		} else {
			// A miss leaves newId as an earlier successful check left it.
			result = IDCHECKERRESULT.NOT_FOUND_ID;
		}
	}

	public final IDCHECKERRESULT getResult() {
		return result;
	}
}
