/*
 * Confirms a deletion: shows a progress message, then runs DeleteRunnable on a new thread with the
 * same key, where a null key clears everything.
 */
package com.taldera.m.xiaoer.Ui.Set;

import android.content.DialogInterface;

import com.taldera.m.xiaoer.R;

class DeleteConfirmClick implements DialogInterface.OnClickListener
{
	final SettingMain main;
	private final String key;
	
	DeleteConfirmClick(SettingMain main,
			String key) 
	{
		this.main=main;
		this.key = key;
	}
	
	
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		main.showProgress(R.string.set_right_deletetips);
		new Thread(new DeleteRunnable(this,key)).start();
	}
}
