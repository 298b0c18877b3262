/*
 * Opens the door settings dialog from the management screen and attaches cancel, write and read
 * handlers to it.
 */
package com.taldera.m.xiaoer.Ui.Set;

import android.preference.Preference;

import com.taldera.m.xiaoer.R;
import com.taldera.m.xiaoer.Ui.DoorDialog;

/**
 * 设置基本数据
 */
class DoorSetPrefListener implements Preference.OnPreferenceClickListener {
	final SettingMng owner;

	/** 构造方法 */
	DoorSetPrefListener(SettingMng owner) {
		this.owner = owner;
	}

	/** onPreferenceClick */
	@Override
	public boolean onPreferenceClick(Preference preference) {
		// A fresh dialog is built on each click, so no state carries over between openings.
		DoorDialog d = new DoorDialog(owner.context, R.string.set_door);
		// Each listener receives both this listener and the dialog, so it can close the same
		// instance it acts on.
		d.setCancelListener(new DoorDialogCancelListener(this, d));
		d.setWriteListener(new DoorWriteClickListener(this, d));
		d.setReadListener(new DoorReadClickListener(this, d));
		d.show();
		// False lets the preference's default click handling continue.
		return false;
	}
}
