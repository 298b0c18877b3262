/*
 * Receives the repeating alarm and starts a check round while holding a partial wake lock.
 */
package com.taldera.m.xiaoer.Fn.CenterAlert;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.taldera.m.xiaoer.System.ViperApplication;

public class FnBcCheck extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock w = null;
        try {
            w = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "screen off");
            w.acquire();
            // refresh only starts a thread, so the lock covers starting the check and not the
            // network work.
            ViperApplication.getInstance().getCenterAlert().refresh();
        } finally {
            w.release();
        }
    }
}
