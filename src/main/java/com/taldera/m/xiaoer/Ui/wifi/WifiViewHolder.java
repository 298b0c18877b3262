/*
 * Holds the SSID TextView of one list row, kept in that row's tag.
 */
package com.taldera.m.xiaoer.Ui.wifi;

import android.widget.TextView;

class WifiViewHolder
{
	final WifiListDialog dialog;
	//文字
	TextView ssidText;
	
	
	WifiViewHolder(WifiListDialog dialog)
	{
		this.dialog=dialog;
	}
}
