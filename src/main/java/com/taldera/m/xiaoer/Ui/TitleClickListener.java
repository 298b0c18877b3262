/*
 * Forwards every click, whatever view it comes from, to showAreaDialog on the ViperMain given at
 * construction.
 */
package com.taldera.m.xiaoer.Ui;

import android.view.View;

/**
 * Opens the area dialog on the main screen when clicked.
 */
class TitleClickListener implements View.OnClickListener {
	final ViperMain viperMain;
	
	TitleClickListener(final ViperMain viperMain)
	{
		this.viperMain = viperMain;
	}
	
	@Override
	public void onClick(View v) {
		viperMain.showAreaDialog();
	}
}
