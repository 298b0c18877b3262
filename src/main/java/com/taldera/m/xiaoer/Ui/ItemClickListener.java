/*
 * Sends a click on a grid icon to viperMain.startStateTask with the position saved at bind time,
 * but only while viperMain.adapter is set.
 */
package com.taldera.m.xiaoer.Ui;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
	final AccessRecordAdapter adapter;
	private int position;
	
	ItemClickListener(AccessRecordAdapter adapter,int position)
	{
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		if(adapter.viperMain.adapter != null)
			adapter.viperMain.startStateTask(position);
	}

}
