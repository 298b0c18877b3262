/*
 * Opens a single-line dialog filled with the account's property address. ServerInputConfirmClick
 * handles its OK button and updates the stored preference.
 */
package com.taldera.m.xiaoer.Ui.Set;

import android.preference.Preference;

import com.taldera.m.xiaoer.R;
import com.taldera.m.xiaoer.Ui.SingleLineDialog;

class ServerPropertyClick implements Preference.OnPreferenceClickListener
{
	final SettingMain main;
	private final Preference preference;
	ServerPropertyClick(SettingMain main,
			Preference preference) 
	{
		this.main=main;
		this.preference = preference;
	}
	
	
	@Override
	public boolean onPreferenceClick(Preference preference) 
	{
		SingleLineDialog dialog=new SingleLineDialog(main.activity,R.string.set_propertyServSetDialogTitle);
		dialog.setInput(main.account.getPropertyAddress());
		// The preference given to the constructor, not the clicked one, is passed on to receive
		// the new summary.
		dialog.setOkListener(new ServerInputConfirmClick(this,dialog,this.preference));
		dialog.show();
		return false;
	}
	
}
