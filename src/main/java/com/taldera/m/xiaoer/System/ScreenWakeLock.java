/*
 * Wakes the screen as soon as it is constructed by holding a full wake lock that turns the display
 * on.
 */
package com.taldera.m.xiaoer.System;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.PowerManager;

public class ScreenWakeLock {

    private PowerManager powerManager;
    private KeyguardManager keyguardManager;
    private PowerManager.WakeLock wakeLock;

    public ScreenWakeLock(Context context) {

        this.powerManager = (PowerManager) context.getSystemService(context.POWER_SERVICE);
        this.keyguardManager = (KeyguardManager) context.getSystemService(context.KEYGUARD_SERVICE);
       
        this.wakeLock =powerManager.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP| PowerManager.FULL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "screen on");
        acquire();
    }

    public void acquire() {
        // The timeout makes the lock release itself after 5000 ms, and ON_AFTER_RELEASE keeps the
        // screen lit a little longer afterwards.
        wakeLock.acquire(5000);
    }

}
