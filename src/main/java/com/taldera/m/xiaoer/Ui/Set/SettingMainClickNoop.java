/*
 * Button listener with an empty body; a press runs no code of its own.
 */
package com.taldera.m.xiaoer.Ui.Set;

import android.content.DialogInterface;

class SettingMainClickNoop implements DialogInterface.OnClickListener
{
	final SettingMain main;
	SettingMainClickNoop(SettingMain main)
	{
		this.main=main;
	}
	
	
	
	@Override
	public void onClick(DialogInterface arg0, int which) {
	}
}
