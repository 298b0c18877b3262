package com.taldera.m.xiaoer.Cdi.Net.processor;

import com.taldera.m.xiaoer.Cdi.Net.packet.BasePack;
import com.taldera.m.xiaoer.Cdi.Net.service.ReportRequester;
import com.taldera.m.xiaoer.netdb.NetUtil;

import java.io.InputStream;
import java.net.DatagramPacket;

public class IdvOnlineStateProcessor {
	public static String tag = "CdiNetCloudAnsIdvOnlineProc :";
	
	public static void process(DatagramPacket rpacket, BasePack config,
	        InputStream i) {
		NetUtil.debugLog(tag, "base.Type:" + config.type);

		if (config.type == 2) {
			ReportRequester
			        .onNetStatusEvent(1);
		} else if (config.type == 3) {
			ReportRequester
			        .onNetStatusEvent(-1);
		} else if (config.type == 5) {
			ReportRequester
			        .onNetStatusEvent(-2);
		}

	}
}
