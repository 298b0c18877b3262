/*
 * Opens the community switch dialog when the local community preference is clicked.
 */
package com.taldera.m.xiaoer.Ui.Set;

import android.preference.Preference;

/**
 * 地点小区事件
 */
class ShowCommunitySwitchListener implements Preference.OnPreferenceClickListener {
	final SettingMain settingMain;

	/** 构造方法 */
	ShowCommunitySwitchListener(SettingMain settingMain) {
		this.settingMain = settingMain;
	}

	/** 点击事件 */
	@Override
	public boolean onPreferenceClick(Preference preference) {
		// The dialog appears only when at least two communities are stored.
		this.settingMain.showCommunitySwitchDialog();
		// False keeps default click handling.
		return false;
	}
}
