package com.taldera.m.xiaoer.Cdi.Net.processor;

import com.taldera.m.xiaoer.Cdi.Net.packet.BasePack;
import com.taldera.m.xiaoer.Cdi.Net.service.ReportRequester;
import com.taldera.m.xiaoer.netdb.NetUtil;

import java.io.InputStream;
import java.net.DatagramPacket;

public class BaseTypeProcessor {
	public static String tag = "CdiNetCloudAnsIdvOnlineProc :";
	public static void process(DatagramPacket rpacket, BasePack config,
	        InputStream i) {
			NetUtil.debugLog(tag, "base.Type:" + config.type);

		if (config.type != 1) {
			ReportRequester.onReportAnswer(config.type);
		}

	}
}
