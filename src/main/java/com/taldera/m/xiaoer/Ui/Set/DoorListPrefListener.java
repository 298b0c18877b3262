/*
 * Opens the door-rights list when the door list preference is clicked.
 */
package com.taldera.m.xiaoer.Ui.Set;

import android.preference.Preference;

/**
 * 门列表点击
 */
class DoorListPrefListener implements Preference.OnPreferenceClickListener {
	final SettingMain settingMain;

	/** 构造方法 */
	DoorListPrefListener(SettingMain settingMain) {
		this.settingMain = settingMain;
	}

	/** onPreferenceClick */
	@Override
	public boolean onPreferenceClick(Preference preference) {
		// showDoorRightDialog itself shows a toast when no doors are stored.
		settingMain.showDoorRightDialog();
		return false;
	}

}
