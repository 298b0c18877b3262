/*
 * Adapts the dialog's list of WifiEntry objects for its ListView and marks the first entry as
 * recommended. It reuses row views through a WifiViewHolder kept in each row's tag. It keeps the
 * list object passed in, so changes the dialog makes to that list appear after
 * notifyDataSetChanged.
 */
package com.taldera.m.xiaoer.Ui.wifi;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taldera.m.xiaoer.Fn.access.WifiEntry;
import com.taldera.m.xiaoer.R;
import com.taldera.m.xiaoer.System.ViperApplication;

import java.util.ArrayList;

public class WifiListAdapter extends BaseAdapter 
{
	final WifiListDialog dialog;
	private ArrayList items=null;

	public WifiListAdapter(WifiListDialog d,ArrayList items)
	{
		this.dialog=d;
		this.items=items;
	}
	
	public WifiEntry getWifiAt(int index)
	{
		return (WifiEntry)items.get(index);
	}
	
	@Override
	public int getCount()
	{
		return items.size();
	}
	@Override
	public Object getItem(int pos)
	{
		return getWifiAt(pos);
	}

	@Override
	public long getItemId(int pos)
	{
		// The item id equals the position, so an id changes whenever the list order changes.
		return (long)pos;
	}
	
	@Override
	public View getView(int index,View convertView,ViewGroup parent)
	{
		try
		{
			WifiViewHolder holder;
			// A new row is inflated only when no recycled view is offered; otherwise the holder
			// stored in its tag is reused.
			if(null==convertView)
			{
				holder=new WifiViewHolder(dialog);
				convertView=LayoutInflater.from(dialog.activity).inflate(R.layout.wificonfiguartion_listitem, dialog.listView,false);
				holder.ssidText=(TextView)convertView.findViewById(R.id.historyssid);
				
				convertView.setTag(holder);
			}
			else
			{
				holder=(WifiViewHolder)convertView.getTag();
			}
			
			WifiEntry e=getWifiAt(index);
			// the first entry is marked as the recommended network
			if(index==0)
			{
				holder.ssidText.setText(e.ssid+"["+ViperApplication.resources.getString(R.string.HistoryWifiRecommend)+"]");
				holder.ssidText.setTextColor(ViperApplication.resources.getColor(R.color.redA));
			}
			else
			{
				// Text and colour are both set here because a recycled row may come from position
				// 0.
				holder.ssidText.setText(e.ssid);
				holder.ssidText.setTextColor(ViperApplication.resources.getColor(R.color.black4));
			}
			
		}
		catch(Exception e)
		{
			// Any failure is only printed, and convertView is still returned as it stands.
			System.out.println("fmATaccess getView=["+e.getMessage()+"]");
		}
		
		return convertView;
	}

}
