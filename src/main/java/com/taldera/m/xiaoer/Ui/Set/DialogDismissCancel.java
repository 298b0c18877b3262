/*
 * Cancel listener that closes the cancelled dialog by calling dismiss on that same dialog
 * instance.
 */
package com.taldera.m.xiaoer.Ui.Set;

import android.content.DialogInterface;

class DialogDismissCancel implements DialogInterface.OnCancelListener
{
	final SettingMain main;
	DialogDismissCancel(SettingMain main)
	{
		this.main=main;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) 
	{
		dialog.dismiss();
	}
}
