/*
 * Keeps only the ViperMain passed in and ignores the clicked view, so it can be bound to any view.
 */
package com.taldera.m.xiaoer.Ui;

import android.view.View;

class WifiClickListener implements View.OnClickListener {
	
	final ViperMain main;
	WifiClickListener(ViperMain viperMain) {
		this.main = viperMain;
	}
	
	@Override
	public void onClick(View view) {
		// Hands off to ViperMain, which opens the Wi-Fi settings.
		main.openWifiSettings();
	}
}
