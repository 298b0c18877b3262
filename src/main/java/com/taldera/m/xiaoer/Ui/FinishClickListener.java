/*
 * Click handler that calls finish on the host ViperMain, whichever view was clicked.
 */
package com.taldera.m.xiaoer.Ui;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
	
	final ViperMain main;
	FinishClickListener(ViperMain viperMain) {
		this.main = viperMain;
	}
	
	@Override
	public void onClick(View view) {
		
		main.finish();
	}
}
