/*
 * Turns open-lock result codes from msg.arg1 into feedback on viperMain: progress, log entries,
 * record changes, vibration, sound and toasts. Code -1 only shows the progress dialog and returns
 * early, so the spinners stay up. Every other code, including unlisted ones, goes on to close both
 * progress dialogs and show a toast if a message was set.
 */
package com.taldera.m.xiaoer.Ui;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.taldera.m.xiaoer.R;
import com.taldera.m.xiaoer.System.Haptics;

class OpenLockHandler extends Handler {
	final ViperMain viperMain;
	
	OpenLockHandler(final ViperMain viperMain)
	{
		this.viperMain = viperMain;
	}
	
	@Override
	public void handleMessage(Message msg) {	
		String showmessage = "";
		// The result code is read from arg1, not from what.
		int what = msg.arg1;
		Log.i("what", String.valueOf(what));
		switch (what) {
			case -1:
				viperMain.showProgress(viperMain.getResources().getString(R.string.toast_openlocktitle));
				return;
			case 10:
				showmessage = viperMain.getResources().getString(R.string.toast_openlockFail)+ " 001";
				viperMain.accessManager.logAction("\ufffd\ufffd\ufffd\ufffd", "\ufffd\ufffd\ufffd\ufffd\u02a7\ufffd\ufffd 001");
				break;
			case 11:
				showmessage = viperMain.getResources().getString(R.string.toast_openlockFail)+ " 003";
				viperMain.accessManager.logAction("\ufffd\ufffd\ufffd\ufffd", "\ufffd\ufffd\ufffd\ufffd\u02a7\ufffd\ufffd 003");
				break;
			case 12:
				showmessage = viperMain.getResources().getString(R.string.toast_openlockFail)+ " 002";
				viperMain.accessManager.logAction("\ufffd\ufffd\ufffd\ufffd", "\ufffd\ufffd\ufffd\ufffd\u02a7\ufffd\ufffd 002");				
				break;
			// Codes 3, 4 and 5 clear the records and show no toast. Only 5 also refreshes the
			// access entries, and showStateTip receives the code itself.
			case 3:
			case 4:
			case 5:
				showmessage = "";
				viperMain.accessManager.clearRecords();
				
				if (what ==5)
					viperMain.refreshAccessEntries();
				
				viperMain.showStateTip(what);
				break;
			case 2:
				showmessage = viperMain.getResources().getString(R.string.toast_openlockSuccess);
				Haptics.vibrate();
				viperMain.accessManager.logAction("\ufffd\ufffd\ufffd\ufffd", "\ufffd\u0279\ufffd");
				// For a success, obj must be a String naming the record to mark as open; any other
				// type throws ClassCastException here.
				String mcode = (String)msg.obj;
				viperMain.accessManager.markRecordOpen(mcode);              
				viperMain.playDingSound();
				viperMain.accessManager.broadcastRecordUpdate();
				break;
			case 9:
				// The message is built with the network's community short name inserted into
				// title_openlock_invalid.
				showmessage = viperMain.getString(R.string.title_openlock_invalid, viperMain.network.getCommunityShortName());
				break;
		}
		if (viperMain.progressDialog != null)	{viperMain.progressDialog.dismiss();}
		if (viperMain.internetProgressDialog != null)	{viperMain.internetProgressDialog.dismiss();}
		if (! showmessage.equals(""))
			viperMain.showToast(showmessage);
	}
}
