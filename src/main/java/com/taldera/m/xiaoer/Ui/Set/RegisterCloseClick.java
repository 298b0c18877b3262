/*
 * Handler set as the registration dialog's check listener; each press asks the dialog to run
 * submitCheck.
 */
package com.taldera.m.xiaoer.Ui.Set;

import android.view.View;

import com.taldera.m.xiaoer.Ui.WillRegDialog;

class RegisterCloseClick implements View.OnClickListener
{
	private final WillRegDialog dialog;
	final RegisterPreferenceClick owner;
	RegisterCloseClick(RegisterPreferenceClick owner, WillRegDialog dialog)
	{
		this.owner=owner;
		this.dialog=dialog;
	}
	
	@Override
	public void onClick(View arg0) 
	{
		dialog.submitCheck();
	}
}
