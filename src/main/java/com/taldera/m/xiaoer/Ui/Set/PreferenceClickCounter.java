/*
 * Counts preference clicks in main.pendingIndex: from 0, ten clicks reach 10, and the eleventh
 * resets it to 0 and calls showAdvSetWarning.
 */
package com.taldera.m.xiaoer.Ui.Set;

import android.preference.Preference;

class PreferenceClickCounter implements Preference.OnPreferenceClickListener
{
	final SettingMain main;
	PreferenceClickCounter(SettingMain main)
	{
		this.main=main;
	}
	
	
	
	@Override
	public boolean onPreferenceClick(Preference preference) 
	{
		if(main.pendingIndex<10)
		{
			main.pendingIndex++;
		}
		else
		{
			//重置
			main.pendingIndex=0;
			main.showAdvSetWarning();
		}
		
		return false;
	}
}
