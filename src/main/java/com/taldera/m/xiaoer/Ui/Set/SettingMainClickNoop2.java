package com.taldera.m.xiaoer.Ui.Set;

import android.content.DialogInterface;

/**
 * Button listener that does nothing, so this button changes no settings state.
 */
class SettingMainClickNoop2 implements DialogInterface.OnClickListener
{
	final SettingMain main;
	SettingMainClickNoop2(SettingMain main)
	{
		this.main=main;
	}
	
	
	@Override
	public void onClick(DialogInterface arg0, int which) {
	}
}
