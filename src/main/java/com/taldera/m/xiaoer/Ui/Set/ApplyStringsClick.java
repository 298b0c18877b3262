package com.taldera.m.xiaoer.Ui.Set;

import android.content.DialogInterface;

class ApplyStringsClick implements DialogInterface.OnClickListener
{
	private final String key;
	private final String value;
	final SettingMain main;
	ApplyStringsClick(SettingMain main,
			String key, String value) 
	{
		this.main=main;
		this.key = key;
		this.value = value;
	}
	
	
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		// Passes the key and value captured at construction on to the delete confirmation.
		main.showDeleteConfirm(key,value);
	}
}
