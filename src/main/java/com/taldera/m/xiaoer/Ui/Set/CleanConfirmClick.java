/*
 * Dialog button listener that ignores both the dialog and which button fired. The community
 * identity is fixed when the listener is built, so each instance belongs to one community.
 */
package com.taldera.m.xiaoer.Ui.Set;

import android.content.DialogInterface;

class CleanConfirmClick implements DialogInterface.OnClickListener
{
	private final String communityId;
	private final String communityName;
	final SettingMain main;
	CleanConfirmClick(SettingMain main,
			String communityId, String communityName) 
	{
		this.main=main;
		this.communityId = communityId;
		this.communityName = communityName;
	}
	
	
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		// Passes the community id and name captured at construction on to the delete confirmation.
		main.showDeleteConfirm(communityId,communityName);
	}
}
