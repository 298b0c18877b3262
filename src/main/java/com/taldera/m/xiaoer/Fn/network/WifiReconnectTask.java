/*
 * Runs on the thread started by NetworkState.connectWifiAsync and reconnects to a saved Wi-Fi
 * network whose SSID matches.
 */
package com.taldera.m.xiaoer.Fn.network;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.util.Iterator;
import java.util.List;

class WifiReconnectTask implements Runnable {

    final NetworkState owner;

    private final String ssid;
	
	WifiReconnectTask(NetworkState owner, String ssid) {
	        this.owner = owner;
	        this.ssid = ssid;
	}

	 @Override
	 public void run() {
		WifiConfiguration found = null;
	    WifiManager wifiManager = (WifiManager) owner.context.getSystemService(Context.WIFI_SERVICE);
	    // Saved configurations keep SSIDs in double quotes, so ssid Home becomes "\"Home\"" for
	    // the comparison.
	    String quotedAddress = "\"%\"".replace("%", ssid);
	    List<WifiConfiguration> list = wifiManager.getConfiguredNetworks();
	    // A null list ends the task without changes.
	    if (list == null) {
	      return;
	    }
	    Iterator<WifiConfiguration> it = list.iterator();
	    while (it.hasNext()) {
	      WifiConfiguration e = it.next();
	      // Only the first exact match is used; with none, nothing changes.
	      if (e.SSID.equals(quotedAddress)) {
	        found = e;
	        break;
	      }
	    }
	    if (found != null) {
	      // Passing true disables the other saved networks; reassociate then reconnects and
	      // saveConfiguration keeps the change.
	      wifiManager.enableNetwork(found.networkId, true);
	      wifiManager.reassociate();
	      wifiManager.saveConfiguration();
	    }
	  }
	}
