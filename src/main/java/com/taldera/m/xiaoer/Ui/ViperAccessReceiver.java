/*
 * Passes broadcast actions on to viperMain: a UI-touch flag, record updates, Wi-Fi changes, Wi-Fi
 * history, dialog close and device-title changes. The touched flag set here later keeps a screen
 * opened from the popup from closing itself when the record list becomes empty.
 */
package com.taldera.m.xiaoer.Ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.taldera.m.xiaoer.Fn.access.AccessManager;
import com.taldera.m.xiaoer.Fn.network.NetworkState;

class ViperAccessReceiver extends BroadcastReceiver {
	final ViperMain viperMain;
	
	ViperAccessReceiver(ViperMain _viperMain)
	{
		this.viperMain = _viperMain;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		
		if (action.equals("viper.action.fmataccess.uitouched")) {
			viperMain.touched = true;
		} else if (action.equals(AccessManager.actionUpdateRecord)) {
			// Record updates are ignored until both the grid and the adapter exist.
			if (viperMain.gridView == null || viperMain.adapter == null) return;

			viperMain.data = viperMain.accessManager.getRecords();
			if (viperMain.data.size() == 0) {
				// An empty list closes the screen only if it was opened from the popup, the user
				// has not touched it, and no Wi-Fi dialog is showing.
				if (viperMain.fromPopup && !viperMain.touched && !viperMain.isWifiDialogShowing()) {
					viperMain.finish();
				}
			} else {
				viperMain.dismissWifiDialog();
			}
			System.out.println("FNACCESS_UPDATE_ACCESSRECORD................"+viperMain.data.size());
			viperMain.refreshList();
			viperMain.updateStatusView();
		} else if (action.equals(AccessManager.actionWifiChange)) {
			// In open-lock mode 16, an internet check starts only if internetChecked is set, and
			// the status view is not updated in this branch.
			if (NetworkState.openLockMode == 16) {
				if(viperMain.internetChecked)
					viperMain.startInternetCheck();
			} else {
				viperMain.updateStatusView();
			}
		} else if (action.equals(AccessManager.actionWifiHistory)) {
			viperMain.data = viperMain.accessManager.getRecords();
			// History closes the screen only when there are also no access entries. Unlike the
			// update branch, it does not check whether the Wi-Fi dialog is showing.
			if (viperMain.data.size() == 0 && !viperMain.hasAccessEntries()) {
				if (viperMain.fromPopup && !viperMain.touched) {
					viperMain.finish();
				}
			}
			// An open Wi-Fi dialog is refreshed in place; otherwise the Wi-Fi switch is checked
			// with true.
			if (viperMain.isWifiDialogShowing()) {
				viperMain.refreshWifiDialog();
			} else {
				viperMain.checkWifiSwitch(true);
			}
			viperMain.updateStatusView();
		} else if (action.equals(AccessManager.actionDialogClose)) {
			viperMain.dismissWifiDialog();
		} else if (action.equals(AccessManager.actionDeviceTitleChange)) {
			viperMain.updateStatus();
		}
	}
}
