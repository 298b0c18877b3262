/*
 * Saves the Remember checkbox state under WillRegDialog.keyRemember in SetWillRegPreference each
 * time it changes. WillRegDialog reads the same key when it is built to decide whether to fill in
 * the saved fields.
 */
package com.taldera.m.xiaoer.Ui;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

class RememberCheckListener implements CompoundButton.OnCheckedChangeListener {
	final WillRegDialog dialog;
	
	RememberCheckListener(final WillRegDialog dialog)
	{
		this.dialog = dialog;
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		SharedPreferences preferences = dialog.activity.getSharedPreferences("SetWillRegPreference",dialog.activity.MODE_PRIVATE);
		SharedPreferences.Editor edit = preferences.edit();
		edit.putBoolean(WillRegDialog.keyRemember, isChecked);
		// commit writes to storage at once, on the thread that delivered the check change.
		edit.commit();		
	}

}
