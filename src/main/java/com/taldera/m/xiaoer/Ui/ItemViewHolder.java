/*
 * Keeps a grid cell's icon and label views; the adapter stores it as the cell's tag for reuse.
 */
package com.taldera.m.xiaoer.Ui;

import android.widget.ImageView;
import android.widget.TextView;

class ItemViewHolder {
	final ViperMain viperMain;
	ImageView icon;
	TextView  label;	
	ItemViewHolder(final ViperMain viperMain)
	{
		this.viperMain = viperMain;
	}
}
