package com.taldera.m.xiaoer.Ui.Set;

import android.view.View;

import com.taldera.m.xiaoer.Ui.DoorDialog;

/**
 * 设置基本数据确定
 */
class DoorDialogActionListener implements View.OnClickListener {
	final DoorSetPrefListener owner;
	private final DoorDialog dialog;

	/** 构造方法 */
	DoorDialogActionListener(DoorSetPrefListener doorSetPrefListener,
			DoorDialog dialog2) {
		owner = doorSetPrefListener;
		dialog = dialog2;
	}

	/** onClick */
	@Override
	public void onClick(View v) {
		dialog.submitWrite();
	}
}
