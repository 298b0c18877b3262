/*
 * Starts the server rights fetch when the get-rights preference is clicked.
 */
package com.taldera.m.xiaoer.Ui.Set;

import android.preference.Preference;

/**
 * 获取权限点击
 */
class GetRightPrefListener implements Preference.OnPreferenceClickListener {
	final SettingMain settingMain;

	/** 构造方法 */
	GetRightPrefListener(SettingMain settingMain) {
		this.settingMain = settingMain;
	}

	/** onPreferenceClick */
	@Override
	public boolean onPreferenceClick(Preference preference) {
		// Shows a progress spinner and starts GetRightTask on a new thread; the handler hides the
		// spinner when the result arrives.
		this.settingMain.getRightFromServer();
		return false;
	}
}
