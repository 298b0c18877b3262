/*
 * Keeps a reference to ViperMain so that each item click in the area list dialog updates its
 * pending choice; which is the clicked item's position.
 */
package com.taldera.m.xiaoer.Ui;

import android.content.DialogInterface;

class AreaChoiceListener implements DialogInterface.OnClickListener {
	
	final ViperMain main;
	AreaChoiceListener(ViperMain viperMain) {
		this.main = viperMain;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// It only records the checked index; ConfirmListener applies it.
		main.areaChoice = which;
	}
}
