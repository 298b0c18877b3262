package com.taldera.m.xiaoer.System;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.taldera.m.xiaoer.netdb.NetUtil;

/**
 * Broadcast receiver to start the viper root service
 * Monitor broadcast of system boot completed
 */
public class StartRcBootCompleted extends BroadcastReceiver
{
    public static Context context = null;

	/**
	 * If system boot complete, broadcast receiver received this, 
	 * to start Service StartScRoot
	 * @param context is the receiver context
	 * @param intent is the boot intent
	 */
    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Assigns the static field; StartScRoot.onCreate later replaces it with the application
        // context.
        this.context = context;
        NetUtil.debugLog("StartRcBootCompleted", "StartRcBootCompleted take StartScBoot starting...");
        //start the StartScRoot service
        this.context.startService(new Intent(context, StartScRoot.class));
    }
}
