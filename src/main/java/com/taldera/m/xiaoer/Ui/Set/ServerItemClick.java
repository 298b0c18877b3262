/*
 * Confirms the list choice: reads the AreaEntry at main.doorSwitchIndex, which
 * SettingMainSelectIndex sets earlier, and asks main to confirm cleaning that community.
 */
package com.taldera.m.xiaoer.Ui.Set;

import android.content.DialogInterface;

import com.taldera.m.xiaoer.Fn.communities.AreaEntry;

import java.util.ArrayList;

class ServerItemClick implements DialogInterface.OnClickListener
{
	final SettingMain main;
	private final ArrayList items;
	ServerItemClick(SettingMain main,
			ArrayList items) 
	{
		this.main=main;
		this.items = items;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
			// The which argument is ignored, and the stored index picks the entry.
			String communityId=((AreaEntry)items.get(main.doorSwitchIndex)).communityId;
			String shortName=((AreaEntry)items.get(main.doorSwitchIndex)).shortName;
			main.showCleanConfirm(communityId, shortName);
	}
}
