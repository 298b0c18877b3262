package com.taldera.m.xiaoer.Ui;

import android.view.View;

/**
 * Opens the area dialog on the main screen when clicked.
 */
class ViperMainSecondClickListener implements View.OnClickListener {
	final ViperMain viperMain;
	
	ViperMainSecondClickListener(final ViperMain viperMain)
	{
		this.viperMain = viperMain;
	}
	
	@Override
	public void onClick(View v) {
		viperMain.showAreaDialog();
	}
}
