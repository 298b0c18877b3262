package com.taldera.m.xiaoer.Cdi.Net;

import android.content.Context;

import com.taldera.m.xiaoer.System.ViperApplication;

public class CdiNetBcNetState {

	/** The navigator's answer: an active network that is available. */
	public static boolean isNetworkAvailable(Context context) {
		return ((ViperApplication) context.getApplicationContext()).getNavigator().isNetworkAvailable();
	}
}
