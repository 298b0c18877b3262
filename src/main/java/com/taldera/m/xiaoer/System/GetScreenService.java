/*
 * Unbound service: onBind returns null, so the service runs only when started. The receiver is
 * registered in onCreate and unregistered in onDestroy, so its lifetime matches the service's, and
 * it gets the service as its context.
 */
package com.taldera.m.xiaoer.System;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * Keeps a ScreenReceiver registered for screen on and off while the service runs.
 */
public class GetScreenService extends Service {
	private ScreenReceiver receiver;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		receiver = new ScreenReceiver(this);
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		registerReceiver(receiver, filter);
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}
}
