/*
 * Has the same shape as DoorRightCancelNoop: an empty onCancel and a stored SettingMain reference.
 */
package com.taldera.m.xiaoer.Ui.Set;

import android.content.DialogInterface;

/**
 * Cancel listener that does nothing, so cancelling changes no SettingMain state.
 */
class DoorSwitchCancelNoop implements DialogInterface.OnCancelListener
{
	final SettingMain main;
	DoorSwitchCancelNoop(SettingMain main)
	{
		this.main=main;
	}
	
	@Override
	public void onCancel(DialogInterface arg0) 
	{
	}
}
