/*
 * Cancel button handler for the registration dialog built by RegisterPreferenceClick; it only
 * dismisses that dialog.
 */
package com.taldera.m.xiaoer.Ui.Set;

import android.view.View;

import com.taldera.m.xiaoer.Ui.WillRegDialog;

class RegisterCancelClick implements View.OnClickListener
{
	private final WillRegDialog dialog;
	final RegisterPreferenceClick owner;
	RegisterCancelClick(RegisterPreferenceClick owner, WillRegDialog dialog)
	{
		this.owner=owner;
		this.dialog=dialog;
	}
	
	@Override
	public void onClick(View v) 
	{
		dialog.dismiss();
	}
}
