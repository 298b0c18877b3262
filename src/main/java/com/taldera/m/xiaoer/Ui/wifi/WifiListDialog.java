/*
 * Wraps an AlertDialog that lists the Wi-Fi entries returned by the access manager. The
 * constructor fills items, gives that same list to a WifiListAdapter, and hooks up item clicks and
 * dismissal; refresh reloads that list in place. Every close goes through dismiss, which also
 * broadcasts AccessManager.actionDialogClose.
 */
package com.taldera.m.xiaoer.Ui.wifi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.taldera.m.xiaoer.R;
import com.taldera.m.xiaoer.Fn.access.AccessManager;
import com.taldera.m.xiaoer.System.ViperApplication;

import java.util.ArrayList;

public class WifiListDialog 
{
    private ArrayList items = new ArrayList();
	Activity activity;
    WifiListAdapter adapter;
    ListView listView;
    private AlertDialog dialog;
    private View layout;
	public WifiListDialog(Context context, int id)
	{
		this(context,context.getResources().getString(id));
	}
	
	public WifiListDialog(Context context, String title)
	{
		// The context must be an Activity, or this cast throws ClassCastException.
		this.activity=(Activity)context;
		
		layout=activity.getLayoutInflater().inflate(R.layout.wificonfiguartion_list, null);
		listView=(ListView)layout.findViewById(R.id.wificonfiguartion_listview);
		ArrayList list=ViperApplication.getInstance().getAccessManager().getWifiList();
		// A null list from the access manager is treated as empty.
		if(list!=null)items.addAll(list);
		adapter=new WifiListAdapter(this,items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new WifiItemClickListener(this));

		dialog=new AlertDialog.Builder(activity)
			.setTitle(title)
			.setView(layout)
			.create();
		dialog.setOnDismissListener(new WifiDismissListener(this));
	}
	
	/**
	 * Returns -1 and closes the dialog when the reloaded list is empty; otherwise it redraws the
	 * rows and returns 0.
	 */
	public int refresh()
	{
		ArrayList list=ViperApplication.getInstance().getAccessManager().getWifiList();
		// The items are cleared in place, so the adapter, which holds this list, sees the new
		// entries.
		items.clear();
		if(list!=null)items.addAll(list);
		if (items.size()==0) 
		{
			this.dismiss();
			return -1;
		}
		adapter.notifyDataSetChanged();
		return 0;
	}
	
	public void dismiss()
	{
		this.dialog.dismiss();
		
		Intent i=new Intent(AccessManager.actionDialogClose);
		activity.sendBroadcast(i);
		System.out.println("dismiss...............");
	}
	
	public void show()
	{
		dialog.show();
	}
	
	public boolean isShowing()
	{
		return dialog.isShowing();
	}


}
