package com.taldera.m.xiaoer.Cdi.Net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CdiNetBcNetState {

	/**
	 * True when the system reports an active network that is available.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		return info != null && info.isAvailable();
	}
}
