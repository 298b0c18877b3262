/*
 * Click handler that starts the SettingMain activity from the host's activity and then toggles the
 * host's drawer.
 */
package com.taldera.m.xiaoer.Ui;

import android.content.Intent;
import android.view.View;

import com.taldera.m.xiaoer.Ui.Set.SettingMain;

class SettingsClickListener implements View.OnClickListener {
	
	final ViperMain main;
	SettingsClickListener(ViperMain viperMain) {
		this.main = viperMain;
	}
	
	@Override
	public void onClick(View view) {

		Intent i = new Intent(main.activity, SettingMain.class);
		main.activity.startActivity(i);
		
		// startActivity returns at once, so the drawer toggles while the settings screen is
		// opening.
		main.toggleDrawer();
	}

}
