/*
 * Click listener that dismisses its dialog on any button press, whatever button index is passed.
 */
package com.taldera.m.xiaoer.Ui.Set;

import android.content.DialogInterface;

class DialogCloseClick implements DialogInterface.OnClickListener
{
	final SettingMain main;
	DialogCloseClick(SettingMain main)
	{
		this.main=main;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		dialog.dismiss();
	}
}
