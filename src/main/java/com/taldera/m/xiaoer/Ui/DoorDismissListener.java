/*
 * Forwards any dismissal of the underlying dialog to the owning DoorDialog's own dismiss method.
 */
package com.taldera.m.xiaoer.Ui;

import android.content.DialogInterface;

class DoorDismissListener implements DialogInterface.OnDismissListener {
	
	final DoorDialog dialog;
	DoorDismissListener(DoorDialog doorDialog) {
		this.dialog = doorDialog;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		this.dialog.dismiss();
	}

}
