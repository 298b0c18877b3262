/*
 * Shows the access records held by viperMain.accessManager as a grid of buttons. Each button shows
 * the record's category as text and uses its priority value as the icon image. getCount fetches
 * the record list again on every call, so getRecord and getView read whatever list that last fetch
 * returned. When a new cell is built, the column count and three size fields on viperMain are set
 * from the number of records: sessionState is the icon height, loginState the cell width and
 * networkState the cell height. A click on an icon passes that cell's position to
 * ItemClickListener.
 */
package com.taldera.m.xiaoer.Ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldera.m.xiaoer.Fn.access.RecordItem;
import com.taldera.m.xiaoer.R;

import java.util.ArrayList;

public class AccessRecordAdapter extends BaseAdapter {
	/**
	 * Holds the constructor's list only until the first getCount, which replaces it with the
	 * manager's current records.
	 */
	private ArrayList items;
	final  ViperMain viperMain;
	
	public AccessRecordAdapter(final ViperMain viperMain, ArrayList list)
	{
		this.viperMain = viperMain;
	    items  = list;
	}
	
	public RecordItem getRecord(int position){
		return (RecordItem) items.get(position);
	}

	@Override 
	public int getCount() {
		// Fetching again here keeps the count and the positions used by getView in step with the
		// manager, so the grid can be refreshed without building a new adapter.
		items = viperMain.accessManager.getRecords();
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getRecord(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View btnView = null;
		ItemViewHolder btnItem = null;
		try{
			if (convertView == null) {
		        // Worked case: with 2 records and a parent 900 px high and 600 px wide, the grid
		        // gets one column, the icon is 900/3-50 = 250 px high and the cell is 600 x 450.
		        // The one-record branch measures gridView, but this branch measures parent. With
		        // zero records no branch runs, and the fields keep their earlier values.
		        if (items.size() == 1) {
		        	viperMain.gridView.setNumColumns(1);
		        	viperMain.sessionState = viperMain.gridView.getHeight()/3 + 0;
		        	viperMain.loginState = viperMain.gridView.getWidth()/1;
		        	viperMain.networkState = viperMain.gridView.getHeight()/1;
		        }else if (items.size() == 2) {
		        	viperMain.gridView.setNumColumns(1);
		        	viperMain.sessionState = parent.getHeight()/3-50;
		        	viperMain.loginState = parent.getWidth()/1;
		        	viperMain.networkState = parent.getHeight()/2;
		        }else if (items.size() == 3 || items.size() ==4) {
		        	viperMain.gridView.setNumColumns(2);
		        	viperMain.sessionState = viperMain.gridView.getHeight()/4-20;
		        	viperMain.loginState = viperMain.gridView.getWidth()/2;
		        	viperMain.networkState = viperMain.gridView.getHeight()/2;
				}else if (items.size() >= 5) {
					viperMain.gridView.setNumColumns(2);
					viperMain.sessionState = viperMain.gridView.getHeight()/4-50;
		        	viperMain.loginState = viperMain.gridView.getWidth()/2;
		        	viperMain.networkState = viperMain.gridView.getHeight()/3;
				}
		        btnItem = new ItemViewHolder(viperMain);
		        // The view is inflated against gridView with attach set to false, so the grid
		        // still adds it itself, using the AbsListView params set next.
		        btnView = LayoutInflater.from(viperMain.activity).inflate(R.layout.item, viperMain.gridView, false);
		        btnView.setLayoutParams(new AbsListView.LayoutParams(viperMain.loginState,viperMain.networkState));
		        btnItem.icon = (ImageView)btnView.findViewById(R.id.iv_btn);
		        // The icon fills the cell's width, and its height is the sessionState chosen
		        // above.
		        btnItem.icon.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,viperMain.sessionState));
		        btnItem.label = (TextView)btnView.findViewById(R.id.tv_text);
		        btnView.setTag(btnItem);
		    } else {
		    	// A recycled cell keeps the sizes it was built with; only its text, image and
		    	// listener are bound again below.
		    	btnView = convertView;
		    	btnItem = (ItemViewHolder)btnView.getTag();
		    }
			// A record with a null category shows an empty button. Any exception is printed, and
			// whatever view was built so far is returned.
			RecordItem btnData = getRecord(position);
			String   recItem  = btnData.category;
		    if (recItem != null) {
			   btnItem.label.setText(recItem);
			   // A new listener is made on each bind, so a recycled cell reports its current
			   // position rather than the one it was first built for.
			   View.OnClickListener clickListener = new ItemClickListener(this,position);
			   // priority is used directly as a drawable resource id.
			   btnItem.icon.setImageResource(btnData.priority);
			   btnItem.icon.setOnClickListener(clickListener);
		    } else {
		    	btnItem.label.setText("");
		    	btnItem.icon.setOnClickListener(null);
		    }
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return btnView;
	}
}
