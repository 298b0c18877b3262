/*
 * Handles the delete-rights preference by checking whether any community is stored first. With
 * none, it shows a toast; otherwise SettingMain.showDoorSwitchDialog lets the user pick which
 * community to clear.
 */
package com.taldera.m.xiaoer.Ui.Set;

import android.preference.Preference;
import android.widget.Toast;

import com.taldera.m.xiaoer.R;

/**
 * 删除权限点击事件
 */
class DelRightPrefListener implements Preference.OnPreferenceClickListener {
	final SettingMain settingMain;

	/** 构造方法 */
	DelRightPrefListener(SettingMain settingMain) {
		this.settingMain = settingMain;
	}

	/** onPreferenceClick */
	@Override
	public boolean onPreferenceClick(Preference preference) {

		// This check is the precondition for showDoorSwitchDialog, which reads element 0 when
		// fewer than two communities exist and would fail on an empty list.
		if(this.settingMain.doorManager.getCommunities().size() == 0) {
			String errRight = settingMain.getString(R.string.set_showaccess_nodoor);
			Toast.makeText(settingMain.activity, errRight, Toast.LENGTH_SHORT).show();
		}else{
			settingMain.showDoorSwitchDialog();
		}
		
		// Returning false leaves the click unconsumed, so the framework's default handling for the
		// preference still runs.
		return false;
	}
}
