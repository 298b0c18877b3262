/*
 * Handles the network-configuration message: for subtype 2 it parses the body following the header
 * into a NetConfigPack and passes it, with the sender's host address, to DoorNet.onNetConfig;
 * other subtypes are ignored.
 */
package com.taldera.m.xiaoer.Cdi.Net.handler;

import com.taldera.m.xiaoer.Cdi.Net.NetServices;
import com.taldera.m.xiaoer.Cdi.Net.pack.NetBasePack;
import com.taldera.m.xiaoer.Cdi.Net.pack.NetConfigPack;
import com.taldera.m.xiaoer.netdb.NetUtil;

import java.io.InputStream;
import java.net.DatagramPacket;

public class NetInfoHandler {
	public static void handle(DatagramPacket src, NetBasePack header, InputStream in) {
		if (header.subType == 2) {
			NetConfigPack dp = new NetConfigPack(header, in);
			String host = NetUtil.hostAddressOf(src);
			NetServices.DoorNet.onNetConfig(host, dp);
		}
	}
}
