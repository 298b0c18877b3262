/*
 * On any dismissal of the AlertDialog, calls the wrapper's dismiss so that the close broadcast is
 * sent.
 */
package com.taldera.m.xiaoer.Ui.wifi;

import android.content.DialogInterface;

class WifiDismissListener implements DialogInterface.OnDismissListener
{
	final WifiListDialog dialog;
	WifiDismissListener(WifiListDialog dialog)
	{
		this.dialog=dialog;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog1)
	{
		dialog.dismiss();
	}
}
