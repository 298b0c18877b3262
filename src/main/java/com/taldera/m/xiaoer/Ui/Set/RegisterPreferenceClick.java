/*
 * Opens a WillRegDialog when its preference is clicked. It sets cancel, register, check and get
 * listeners, each holding a reference back to this handler.
 */
package com.taldera.m.xiaoer.Ui.Set;

import android.preference.Preference;

import com.taldera.m.xiaoer.R;
import com.taldera.m.xiaoer.Ui.WillRegDialog;

class RegisterPreferenceClick implements Preference.OnPreferenceClickListener
{
	final SettingMain main;
	RegisterPreferenceClick(SettingMain main)
	{
		this.main=main;
	}
	
	@Override
	public boolean onPreferenceClick(Preference preference) 
	{
		WillRegDialog dialog=new WillRegDialog(main.activity,R.string.tools_willregTitle);
		dialog.setCancelListener(new RegisterCancelClick(this,dialog));
		dialog.setRegListener(new RegisterOkClick(this,dialog));
		dialog.setCheckListener(new RegisterCloseClick(this,dialog));
		dialog.setGetListener(new GetRightClickListener(this));
		dialog.show();
		// Returning false leaves the click unconsumed for the preference framework.
		return false;
	}
}
