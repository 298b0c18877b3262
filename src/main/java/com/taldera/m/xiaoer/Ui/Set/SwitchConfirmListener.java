/*
 * Applies the community picked in the switch dialog. It sets the new community id, reloads the
 * community manager and refreshes the summary on the settings screen.
 */
package com.taldera.m.xiaoer.Ui.Set;

import android.content.DialogInterface;

import com.taldera.m.xiaoer.Fn.communities.AreaEntry;
import com.taldera.m.xiaoer.System.ViperApplication;

import java.util.ArrayList;

/**
 * 确定开关
 */
class SwitchConfirmListener implements DialogInterface.OnClickListener {
	final SettingMain settingMain;
	/**
	 * The same list that produced the dialog's names, so selectedItem indexes it directly.
	 */
	private final ArrayList doorList;

	/**
	 * 构造方法
	 */
	SwitchConfirmListener(SettingMain settingMain, ArrayList doorList) {
		this.settingMain = settingMain;
		this.doorList = doorList;
	}

	/**
	 * onClick
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// When the two indices are equal, nothing changes. For example, with three communities,
		// current index 1 and a tap on row 2, entry 2's id is stored.
		if (this.settingMain.currentItemIndex != this.settingMain.selectedItem) {
			this.settingMain.account
					.setCommunityId(((AreaEntry) doorList
							.get(this.settingMain.selectedItem)).communityId);
			// Reloads after the id is stored, so the manager picks up the newly chosen community.
			ViperApplication.getInstance().getCommunityManager().reload();
			// Refreshes the summary shown on the local community preference after the reload.
			this.settingMain.updateCommunitySummary();
		}
	}
}
