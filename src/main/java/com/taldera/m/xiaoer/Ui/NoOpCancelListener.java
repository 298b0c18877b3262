/*
 * Dialog cancel listener whose onCancel does nothing, so cancelling only closes the dialog.
 */
package com.taldera.m.xiaoer.Ui;

import android.content.DialogInterface;

class NoOpCancelListener implements DialogInterface.OnCancelListener {
	
	@SuppressWarnings("unused")
	final ViperMain main;
	NoOpCancelListener(ViperMain viperMain) {
		this.main = viperMain;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
	}
}
