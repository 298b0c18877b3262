package com.taldera.m.xiaoer.Ui.Set;

import android.content.DialogInterface;

/**
 * Cancel listener that does nothing, so cancelling changes no SettingMain state.
 */
class SettingMainCancelNoop3 implements DialogInterface.OnCancelListener
{
	final SettingMain main;
	SettingMainCancelNoop3(SettingMain main)
	{
		this.main=main;
	}
	
	@Override
	public void onCancel(DialogInterface arg0) 
	{
	}
}
