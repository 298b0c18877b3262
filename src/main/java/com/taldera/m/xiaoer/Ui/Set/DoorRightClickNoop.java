/*
 * Implements DialogInterface.OnClickListener with an empty onClick, whatever button index arrives;
 * the SettingMain from the constructor is only kept in a field.
 */
package com.taldera.m.xiaoer.Ui.Set;

import android.content.DialogInterface;

/**
 * Button listener that does nothing, so this button changes no settings state.
 */
class DoorRightClickNoop implements DialogInterface.OnClickListener
{
	final SettingMain main;
	DoorRightClickNoop(SettingMain main)
	{
		this.main=main;
	}
	
	
	@Override
	public void onClick(DialogInterface arg0, int which) {
	}
}
