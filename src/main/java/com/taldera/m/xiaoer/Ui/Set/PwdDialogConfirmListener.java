/*
 * Validates the password dialog and saves the new management password. The old password must equal
 * the stored one and the new password may be at most 10 characters. It must also match the retyped
 * copy, and on any failure the dialog stays open with an error.
 */
package com.taldera.m.xiaoer.Ui.Set;

import android.view.View;
import android.widget.Toast;

import com.taldera.m.xiaoer.R;
import com.taldera.m.xiaoer.Ui.ModifyPwdDialog;

/**
 * 密码确定点击
 */
class PwdDialogConfirmListener implements View.OnClickListener {

	final PasswordSetPrefListener owner;
	private final ModifyPwdDialog dialog;

	/** 构造方法 */
	PwdDialogConfirmListener(
			PasswordSetPrefListener passwordSetPrefListener,
			ModifyPwdDialog dialog) {
		this.owner = passwordSetPrefListener;
		this.dialog = dialog;
	}

	/** 事件 */
	@Override
	public void onClick(View v) {
		String orgPwd = dialog.getOldPassword();
		String newPwd = dialog.getNewPassword();
		String newPwdRetyped = dialog.getRetypedPassword();

		// The comparison is exact and case-sensitive; a mismatch shows an error and stops before
		// the new password is checked.
		if (orgPwd.compareTo(this.owner.settingMng.account.getMngPassword()) != 0) {
			dialog.showError(this.owner.settingMng.getResources().getString(
					R.string.dialog_invalidOrgPwd));
		} else {
			// Lengths 0 to 10 pass. For example, an 11-character password is rejected here even
			// when the retyped copy matches, because this check comes before the comparison.
			if (newPwd.length() > 10) {
				dialog.showError(this.owner.settingMng.getResources()
						.getString(R.string.dialog_invalidPwdLength));
				return;
			}
			// For example, "abc" against a retyped "abd" fails this check and nothing is saved.
			if (newPwd.compareTo(newPwdRetyped) != 0) {
				dialog.showError(this.owner.settingMng.getResources()
						.getString(R.string.dialog_invalidNewPwd));
			} else {
				// Saved before the dialog closes, so the toast is shown only after the store call
				// returns.
				this.owner.settingMng.account.setMngPassword(newPwd);
				dialog.dismiss();
				Toast.makeText(this.owner.settingMng.context,
						R.string.dialog_pwdModSuccess, Toast.LENGTH_SHORT)
						.show();
			}
		}
	}
}
