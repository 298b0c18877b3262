/*
 * Runs ConnectionFlow.loadConfig, which blocks up to about 3 seconds, stores the result in the
 * dialog's doorConfig and then posts a message to the dialog's handler.
 */
package com.taldera.m.xiaoer.Ui;

import android.os.Message;

import com.taldera.m.xiaoer.Cdi.Net.service.ConnectionFlow;

class DoorConfigLoadTask implements Runnable {

	final DoorDialog dialog;
	DoorConfigLoadTask(DoorDialog doorDialog) {
		this.dialog = doorDialog;
	}
	
		@Override
		public void run() {
			
			dialog.doorConfig = ConnectionFlow.loadConfig();
			
			Message hmsg = new Message();
			// Always sends 1, even when loadConfig returned null; DoorHandler handles that case.
			hmsg.what = 1;
			dialog.messageHandler.sendMessage(hmsg);
		}
}
