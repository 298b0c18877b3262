/*
 * Dialog click handler for an area choice. When the chosen index differs from the selected one, it
 * stores the chosen entry's community id on the host's network object and reloads the community
 * manager.
 */
package com.taldera.m.xiaoer.Ui;

import android.content.DialogInterface;

import com.taldera.m.xiaoer.Fn.communities.AreaEntry;
import com.taldera.m.xiaoer.System.ViperApplication;

import java.util.ArrayList;

class ConfirmListener implements DialogInterface.OnClickListener {
	
	final ViperMain main;
	ConfirmListener(ViperMain viperMain, ArrayList listData) {
		this.main = viperMain;
		
		this.items = listData;
	}

	private final ArrayList items;
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Confirming the area that is already selected does nothing, so no reload runs.
		if (main.selectedArea != main.areaChoice) {
			main.network.setCommunityId(((AreaEntry) items.get(main.areaChoice)).communityId);
			
			ViperApplication.getInstance().getCommunityManager().reload();
		}
	}
}
