/*
 * Opens the management-password dialog and attaches its cancel and confirm handlers, which check
 * and store the new password.
 */
package com.taldera.m.xiaoer.Ui.Set;

import android.preference.Preference;

import com.taldera.m.xiaoer.R;
import com.taldera.m.xiaoer.Ui.ModifyPwdDialog;

/**
 * 管理密码设置点击
 */
class PasswordSetPrefListener implements Preference.OnPreferenceClickListener {
	final SettingMng settingMng;

	/** 创建 */
	PasswordSetPrefListener(SettingMng settingMng) {
		this.settingMng = settingMng;

	}

	/** onPreferenceClick */
	@Override
	public boolean onPreferenceClick(Preference preference) {
		// A new dialog is created on each click.
		ModifyPwdDialog dialog = new ModifyPwdDialog(settingMng.context,
				R.string.set_advPwdSetTitle);
		dialog.setCancelListener(new PwdDialogCancelListener(this, dialog));
		dialog.setOkListener(new PwdDialogConfirmListener(this, dialog));
		dialog.show();
		// False keeps the preference's default click handling.
		return false;
	}
}
