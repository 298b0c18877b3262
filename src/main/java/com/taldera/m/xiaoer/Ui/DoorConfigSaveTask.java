/*
 * Runs ConnectionFlow.saveConfig with the dialog's doorConfig, which blocks up to about 3 seconds
 * and needs an earlier successful load. It then reports the outcome to the dialog's handler.
 */
package com.taldera.m.xiaoer.Ui;

import android.os.Message;

import com.taldera.m.xiaoer.Cdi.Net.service.ConnectionFlow;

class DoorConfigSaveTask implements Runnable {

	final DoorDialog dialog;
	DoorConfigSaveTask(DoorDialog dialog) {
		this.dialog = dialog;
	}
	
		@Override
		public void run() {
			
			int result = ConnectionFlow.saveConfig(dialog.doorConfig);
			
			Message hmsg = new Message();
			// A saveConfig result of 0 sends what 3; any other value sends 2.
			hmsg.what = (result == 0 ? 3 : 2);
			dialog.messageHandler.sendMessage(hmsg);
		}
}
