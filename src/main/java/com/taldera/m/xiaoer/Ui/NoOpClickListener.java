/*
 * Dialog button listener whose onClick does nothing beyond the dialog's own handling of the click.
 */
package com.taldera.m.xiaoer.Ui;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {
	
	@SuppressWarnings("unused")
	final ViperMain main;
	NoOpClickListener(ViperMain viperMain) {
		this.main = viperMain;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
