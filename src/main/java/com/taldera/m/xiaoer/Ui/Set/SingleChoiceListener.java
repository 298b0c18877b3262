/*
 * Records which row the user tapped in the community switch list.
 */
package com.taldera.m.xiaoer.Ui.Set;

import android.content.DialogInterface;

/**
 * SingleChoiceItems 事件
 */
class SingleChoiceListener implements DialogInterface.OnClickListener {
	final SettingMain settingMain;

	/** 构造方法 */
	SingleChoiceListener(SettingMain settingMain) {
		this.settingMain = settingMain;
	}

	/** onClick */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Stored on the activity so SwitchConfirmListener can read it when OK is pressed.
		this.settingMain.selectedItem = which;
	}
}
