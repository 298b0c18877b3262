/*
 * Shows a short toast for broadcasts that use the intent flags as a message type.
 */
package com.taldera.m.xiaoer.System;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/**
*Shows toast messages sent by broadcast
**/

public class ViperReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Only type 153 is handled, with its text in the toastmsg extra; other flag values are
		// ignored.
		int type=intent.getFlags();
		switch (type) {
		case 153: // toast request
			String toastmsg=intent.getStringExtra("toastmsg");
			Toast toast = Toast.makeText(context, toastmsg, Toast.LENGTH_SHORT);
			toast.show();
			break;
		}
	}
	
}
