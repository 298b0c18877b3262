/*
 * Starts the server rights fetch from a button click by calling the owning settings screen.
 */
package com.taldera.m.xiaoer.Ui.Set;

import android.view.View;

/**
 * 获取权限事件<br>
 * 
 */

class GetRightClickListener implements View.OnClickListener {
	final RegisterPreferenceClick owner;

	/** 构造方法 */
	GetRightClickListener(RegisterPreferenceClick owner) {
		this.owner = owner;
	}

	/** 获取权限时点击事件 */
	@Override
	public void onClick(final View v) {
		// Reaches SettingMain through the owner's main field; the fetch runs on a worker thread,
		// so this returns at once.
		this.owner.main.getRightFromServer();
	}
}
