/*
 * Stores a property server address typed into a single-line dialog on the account and shows it as
 * the preference summary, unless the checks below reject it.
 */
package com.taldera.m.xiaoer.Ui.Set;

import android.preference.Preference;
import android.view.View;

import com.taldera.m.xiaoer.R;
import com.taldera.m.xiaoer.Ui.SingleLineDialog;

class ServerInputConfirmClick implements View.OnClickListener
{
	private final SingleLineDialog dialog;
	private final Preference preference;
	final ServerPropertyClick owner;
	ServerInputConfirmClick(ServerPropertyClick owner,SingleLineDialog dialog,Preference preference)
	{
		this.owner=owner;
		this.dialog=dialog;
		this.preference=preference;
	}
	
	@Override
	public void onClick(View v)
	{
		String serv=dialog.getInput().replace("http://","");
		// The input is rejected only when both checks return true; otherwise it is saved.
		if(owner.main.isValidName(serv)
				&& owner.main.isIpInvalid(serv))
		{
			dialog.showError(owner.main.getResources().getString(R.string.dialog_inputErrorMsg));
		}
		else
		{
			owner.main.account.setPropertyAddress(serv);
			preference.setSummary(serv);
			dialog.dismiss();
		}
	}
}
