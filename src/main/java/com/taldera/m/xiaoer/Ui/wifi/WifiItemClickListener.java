/*
 * Handles a tap in the Wi-Fi list. It broadcasts a UI-touched action, starts an asynchronous
 * connect to the tapped SSID, shows a toast and then closes the dialog.
 */
package com.taldera.m.xiaoer.Ui.wifi;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.taldera.m.xiaoer.Fn.access.WifiEntry;
import com.taldera.m.xiaoer.R;
import com.taldera.m.xiaoer.System.ViperApplication;

class WifiItemClickListener implements AdapterView.OnItemClickListener
{
	final WifiListDialog dialog;

	WifiItemClickListener(WifiListDialog dialog) 
	{
		this.dialog=dialog;
	}

	@Override
	public void onItemClick(AdapterView arg0, View arg1, int index, long arg3) 
	{
		// Nothing happens when no adapter is set, because the entry is looked up through it.
		if (dialog.adapter!=null) 
		{
			Intent i=new Intent("viper.action.fmataccess.uitouched");
			dialog.activity.sendBroadcast(i);
			
			// The list position indexes straight into the adapter's entries.
			WifiEntry entry=dialog.adapter.getWifiAt(index);
			// The network state connects to the chosen SSID. The dialog then closes.
			ViperApplication.getInstance().getNetwork().connectWifiAsync(entry.ssid);
			Toast.makeText(dialog.activity, ViperApplication.resources.getString(R.string.WifiSwitchTo,entry.ssid), Toast.LENGTH_LONG).show();
			dialog.dismiss();
		}
	}
}
