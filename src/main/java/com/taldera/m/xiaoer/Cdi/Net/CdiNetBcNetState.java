/*
 * Lets callers that hold any Context ask the application's NetworkState whether a network is
 * available, without reaching ViperApplication themselves.
 */
package com.taldera.m.xiaoer.Cdi.Net;

import android.content.Context;

import com.taldera.m.xiaoer.System.ViperApplication;

public class CdiNetBcNetState {

	/** The network state's answer: an active network that is available. */
	public static boolean isNetworkAvailable(Context context) {
		return ((ViperApplication) context.getApplicationContext()).getNetwork().isNetworkAvailable();
	}
}
