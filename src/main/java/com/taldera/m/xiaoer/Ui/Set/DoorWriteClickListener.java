/*
 * Forwards each click to submitWrite on the DoorDialog given at construction, and keeps no state
 * beyond its two references.
 */
package com.taldera.m.xiaoer.Ui.Set;

import android.view.View;

import com.taldera.m.xiaoer.Ui.DoorDialog;

/**
 * 设置基本数据确定
 */
class DoorWriteClickListener implements View.OnClickListener {
	final DoorSetPrefListener owner;
	private final DoorDialog dialog;

	/** 构造方法 */
	DoorWriteClickListener(DoorSetPrefListener doorSetPrefListener,
			DoorDialog dialog) {
		owner = doorSetPrefListener;
		this.dialog = dialog;
	}

	/** onClick */
	@Override
	public void onClick(View v) {
		dialog.submitWrite();
	}
}
