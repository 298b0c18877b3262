/*
 * Closes the door settings dialog without saving anything.
 */
package com.taldera.m.xiaoer.Ui.Set;

import android.view.View;

import com.taldera.m.xiaoer.Ui.DoorDialog;

/**
 * 设置基本数据取消
 */
class DoorDialogCancelListener implements View.OnClickListener {
	final DoorSetPrefListener owner;
	private final DoorDialog dialog;

	DoorDialogCancelListener(DoorSetPrefListener owner, DoorDialog d) {
		this.owner = owner;
		this.dialog = d;
	}

	/** onClick */
	@Override
	public void onClick(View v) {
		// Only dismisses the dialog; the owner reference is kept but not used here.
		dialog.dismiss();
	}
}
