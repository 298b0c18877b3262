/*
 * Ends the central alert screen when its close button is clicked.
 */
package com.taldera.m.xiaoer.Ui.CenterAlert;

import android.view.View;

/**
 * 中心管理警告<br>
 * 
 */

class CenterAlarmCloseListener implements View.OnClickListener {
	/**
	 * The alert activity that is finished on click.
	 */
	final CenterAlarmDialog dialog;

	/** 关闭 */
	CenterAlarmCloseListener(CenterAlarmDialog dialog) {
		this.dialog = dialog;
	}

	/** 关闭 */
	@Override
	public void onClick(View v) {
		// Finishing the activity runs its onDestroy, which stops the alert player, so this is the
		// screen's only exit besides the system.
		dialog.finish();
	}
}
