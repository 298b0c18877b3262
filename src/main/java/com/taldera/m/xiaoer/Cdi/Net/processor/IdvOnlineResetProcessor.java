package com.taldera.m.xiaoer.Cdi.Net.processor;

import com.taldera.m.xiaoer.Cdi.Net.packet.BasePack;
import com.taldera.m.xiaoer.Cdi.Net.service.DataQuerier;

import java.io.InputStream;
import java.net.DatagramPacket;

public class IdvOnlineResetProcessor {
	public static String tag = "CdiNetCloudAnsIdvOnlineProc :";
	
	public static void process(DatagramPacket rpacket, BasePack config,
	        InputStream i) {
		if (config.type == 2) {
			DataQuerier.query(1);
		}
	}
}
