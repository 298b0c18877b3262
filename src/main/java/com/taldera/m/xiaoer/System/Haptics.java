/*
 * Vibrates the device for 300 milliseconds through the application's vibrator system service.
 */
package com.taldera.m.xiaoer.System;

import android.content.Context;
import android.os.Vibrator;

public class Haptics {
	public static void vibrate() {
		final Vibrator vibrator = (Vibrator)ViperApplication.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(300);
	}
}
