/*
 * Holds the ViperMain it was built with and forwards every click to its toggleDrawer, keeping no
 * state of its own.
 */
package com.taldera.m.xiaoer.Ui;

import android.view.View;

/**
 * Toggles the main drawer when the bound view is clicked.
 */
class MenuClickListener implements View.OnClickListener {
	final ViperMain viperMain;
	
	MenuClickListener(final ViperMain viperMain)
	{
		this.viperMain = viperMain;
	}
	
	@Override
	public void onClick(View v) {
		viperMain.toggleDrawer();
	}
}
