/*
 * Forwards any dismissal of the underlying dialog to WillRegDialog's own dismiss method.
 */
package com.taldera.m.xiaoer.Ui;

import android.content.DialogInterface;

class RegDismissListener implements DialogInterface.OnDismissListener {
	
	final WillRegDialog dialog;
	RegDismissListener(WillRegDialog willRegDialog) {
		this.dialog = willRegDialog;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		this.dialog.dismiss();
	}

}
