/*
 * Mirrors screen power broadcasts into the application's foreground flag: screen off marks it
 * background and screen on marks it foreground, each with a debug log.
 */
package com.taldera.m.xiaoer.System;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.taldera.m.xiaoer.netdb.NetUtil;

class ScreenReceiver extends BroadcastReceiver {
	final GetScreenService service;

	ScreenReceiver(GetScreenService service) { super(); this.service = service; }

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// equalsIgnoreCase returns false for a null action, so an intent without an action falls
		// through both branches.
		if (Intent.ACTION_SCREEN_OFF.equalsIgnoreCase(action)) {
			ViperApplication.getInstance().setForeground(false);
			
			NetUtil.debugLog("GetScreenService", "  ACTION_SCREEN_OFF");
			
			if (ViperApplication.getInstance().isScreenOn()) {
			}

		} else if (Intent.ACTION_SCREEN_ON.equalsIgnoreCase(action)) {
			ViperApplication.getInstance().setForeground(true);

			NetUtil.debugLog("GetScreenService", "  ACTION_SCREEN_ON");
			if (ViperApplication.getInstance().isScreenOn()) {
			}
		}
	}
}
