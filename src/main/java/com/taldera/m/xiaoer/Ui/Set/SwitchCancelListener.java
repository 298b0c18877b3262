/*
 * Cancel button of the community switch dialog; it does nothing beyond the dialog closing itself.
 */
package com.taldera.m.xiaoer.Ui.Set;

import android.content.DialogInterface;

/**
 * 取消开关事件
 */
class SwitchCancelListener implements DialogInterface.OnClickListener {
	final SettingMain settingMain;

	/** 构造方法 */
	SwitchCancelListener(SettingMain settingMain) {
		this.settingMain = settingMain;
	}

	/** 空 */
	@Override
	public void onClick(DialogInterface dialog, int which) {

	}
}
