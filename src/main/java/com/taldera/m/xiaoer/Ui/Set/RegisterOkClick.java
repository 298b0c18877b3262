/*
 * Handler set as the registration dialog's register listener; each press hands off to the dialog's
 * submitRegister.
 */
package com.taldera.m.xiaoer.Ui.Set;

import android.view.View;

import com.taldera.m.xiaoer.Ui.WillRegDialog;

class RegisterOkClick implements View.OnClickListener
{
	private final WillRegDialog dialog;
	final RegisterPreferenceClick owner;
	RegisterOkClick(RegisterPreferenceClick owner, WillRegDialog dialog)
	{
		this.owner=owner;
		this.dialog=dialog;
	}
	
	@Override
	public void onClick(View v) 
	{
		dialog.submitRegister();
	}
}
