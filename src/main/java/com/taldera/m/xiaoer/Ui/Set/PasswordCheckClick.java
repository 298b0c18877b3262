/*
 * Checks the text typed into a single-line dialog against the account's management password. A
 * match closes the dialog and opens SettingMng, and a mismatch keeps the dialog open.
 */
package com.taldera.m.xiaoer.Ui.Set;

import android.content.Intent;
import android.view.View;

import com.taldera.m.xiaoer.R;
import com.taldera.m.xiaoer.Ui.SingleLineDialog;

class PasswordCheckClick implements View.OnClickListener
{
	private final SingleLineDialog dialog;
	final SettingMain main;
	PasswordCheckClick(SettingMain main,
			SingleLineDialog dialog) 
	{
		this.main=main;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) 
	{
		String pwd=dialog.getInput();
		// the stored password opens the management settings
		if(pwd.compareTo(main.account.getMngPassword())==0)
		{
			dialog.dismiss();
			Intent intent=new Intent(main.activity, SettingMng.class);
        	main.startActivity(intent);
		}
		else
		{
			// The dialog stays open and shows an error, so the user can try again.
			dialog.showError(main.getResources().getString(R.string.dialog_inputErrorPwd));
		}
	}
}
