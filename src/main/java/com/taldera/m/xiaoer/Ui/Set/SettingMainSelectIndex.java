/*
 * Records the tapped list position in main.doorSwitchIndex, which ServerItemClick later reads to
 * pick an AreaEntry.
 */
package com.taldera.m.xiaoer.Ui.Set;

import android.content.DialogInterface;

class SettingMainSelectIndex implements DialogInterface.OnClickListener
{
	final SettingMain main;
	
	SettingMainSelectIndex(SettingMain main)
	{
		this.main=main;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		main.doorSwitchIndex=which;
	}
}
