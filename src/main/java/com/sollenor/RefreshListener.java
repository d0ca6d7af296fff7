package com.sollenor;

/**
 * リスナ通知受信モジュール
 */
public interface RefreshListener {
	/**
	 * 通知を受けたときに呼ばれる
	 */
	void onRefresh();
}
