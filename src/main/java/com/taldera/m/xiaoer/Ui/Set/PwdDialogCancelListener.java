/*
 * Closes the password dialog without changing the stored password.
 */
package com.taldera.m.xiaoer.Ui.Set;

import android.view.View;

import com.taldera.m.xiaoer.Ui.ModifyPwdDialog;

/**
 * 取消点击事件
 */
class PwdDialogCancelListener implements View.OnClickListener {
	final PasswordSetPrefListener owner;
	private final ModifyPwdDialog dialog;

	/** 构造方法 */
	PwdDialogCancelListener(PasswordSetPrefListener passwordSetPrefListener,
			ModifyPwdDialog dialog) {
		this.owner = passwordSetPrefListener;
		this.dialog = dialog;
	}

	/** 事件触发 */
	@Override
	public void onClick(View v) {
		// Only dismisses; the owner reference is not used.
		dialog.dismiss();
	}
}
