/*
 * Keeps the settings and address of the last device that answered in static fields, which the
 * request methods and the answer callbacks share. loadConfig broadcasts a blank read and waits;
 * onNetConfig, called from the receive path, fills config and host and signals 1. saveConfig then
 * sends to that host and waits for signal 2 from onShutdown. saveConfig therefore needs a
 * successful loadConfig first.
 */
package com.taldera.m.xiaoer.Cdi.Net.service;

import com.taldera.m.xiaoer.Cdi.Net.StateWaiter;
import com.taldera.m.xiaoer.Cdi.Net.pack.NetConfigPack;
import com.taldera.m.xiaoer.Fn.communities.ConnectionInfo;
import com.taldera.m.xiaoer.netdb.NetUtil;

/**
 * Reads (type 80) and writes (type 81) a door device's network settings. The read goes to the
 * LAN; the write goes to the device that answered the last read.
 */
public class ConnectionFlow {

	private static StateWaiter waiter = new StateWaiter();
	private static ConnectionInfo config;
	private static String host;

	/**
	 * Returns the settings of the device that answered, or null when none did.
	 */
	public static synchronized ConnectionInfo loadConfig() {
		// Clearing both first means a read that times out returns null and leaves saveConfig
		// refusing with -1.
		config = null;
		host = null;
		NetConfigPack pack = new NetConfigPack();
		pack.setBasic(80, 1, pack.getSize(), "");
		pack.account = "";
		pack.password = "";
		pack.ipAddress = "0.0.0.0";
		pack.subnetMask = "0.0.0.0";
		pack.gateway = "0.0.0.0";
		pack.dns1 = "0.0.0.0";
		pack.dns2 = "0.0.0.0";
		pack.description = "";
		waiter.reset();
		NetUtil.sendBroadcast(NetUtil.getNetInfo(), 10000, pack.toBytes());
		// The await result is ignored; config stays null unless onNetConfig ran within 3 seconds.
		waiter.await(3000);
		return config;
	}

	/**
	 * Returns 0 when the device acknowledged the new settings, -1 otherwise.
	 */
	public static synchronized int saveConfig(ConnectionInfo info) {
		if (info == null || host == null) {
			return -1;
		}
		NetConfigPack pack = new NetConfigPack();
		pack.setBasic(81, 1, pack.getSize(), "");
		// Each field maps onto a differently named pack field, mirroring onNetConfig, so keep the
		// two mappings in step when changing either.
		pack.code = info.type;
		pack.account = info.areaId;
		pack.password = info.doorId;
		pack.ipAddress = info.localIp;
		pack.subnetMask = info.mask;
		pack.gateway = info.gateway;
		pack.dns1 = info.localServer;
		pack.dns2 = info.remoteIp;
		pack.description = info.remoteDns;
		pack.status = info.sysVol;
		pack.level = info.unlockTime;
		waiter.reset();
		NetUtil.sendBroadcast(host, 10000, pack.toBytes());
		return waiter.await(3000) == 2 ? 0 : -1;
	}

	public static void onNetConfig(String from, NetConfigPack pack) {
		ConnectionInfo info = new ConnectionInfo();
		info.type = pack.code;
		info.areaId = pack.account;
		info.doorId = pack.password;
		info.localIp = pack.ipAddress;
		info.mask = pack.subnetMask;
		info.gateway = pack.gateway;
		info.localServer = pack.dns1;
		info.remoteIp = pack.dns2;
		info.remoteDns = pack.description;
		info.sysVol = pack.status;
		info.unlockTime = pack.level;
		config = info;
		host = from;
		waiter.signal(1);
	}

	public static void onShutdown() {
		waiter.signal(2);
	}
}
