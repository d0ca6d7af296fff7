/*
 * Dismisses the notice dialog fragment it was built with when the view it is attached to is
 * clicked.
 */
package com.sollenor.dialog;

import android.view.View;

/**
 * お知らせダイアログ閉じるボタンイベントリスナクラス
 */
final class CloseClickListener implements View.OnClickListener {

	/** お知らせダイアログ */
	final NoticeDialogFragment dialog;
	
	/** コンストラクタ
	 * お知らせダイアログを持つ
	 * */
	CloseClickListener(final NoticeDialogFragment dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		// ダイアログを閉じる
		dialog.dismiss();
	}
}
