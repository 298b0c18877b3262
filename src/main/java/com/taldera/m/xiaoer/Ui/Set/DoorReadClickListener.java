/*
 * Forwards each click to readDoor on the DoorDialog given at construction; the view that was
 * clicked plays no part.
 */
package com.taldera.m.xiaoer.Ui.Set;

import android.view.View;

import com.taldera.m.xiaoer.Ui.DoorDialog;

/**
 * 设置基本数据 修改按钮
 */
class DoorReadClickListener implements View.OnClickListener {
	final DoorSetPrefListener owner;
	private final DoorDialog dialog;

	/** 构造方法 */
	DoorReadClickListener(DoorSetPrefListener doorSetPrefListener,
			DoorDialog dialog) {
		this.owner = doorSetPrefListener;
		this.dialog = dialog;
	}

	/** onClick */
	@Override
	public void onClick(View v) {
		dialog.readDoor();
	}
}
