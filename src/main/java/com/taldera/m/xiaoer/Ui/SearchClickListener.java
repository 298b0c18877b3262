/*
 * Click handler that prints a line to standard output and then refreshes the application's center
 * alert.
 */
package com.taldera.m.xiaoer.Ui;

import android.view.View;

import com.taldera.m.xiaoer.System.ViperApplication;

class SearchClickListener implements View.OnClickListener {
	
	final ViperMain main;
	SearchClickListener(ViperMain viperMain) {
		this.main = viperMain;
	}
	
	@Override
	public void onClick(View view) {

		System.out.println("search.......");
		
		ViperApplication.getInstance().getCenterAlert().refresh();
	}
}
