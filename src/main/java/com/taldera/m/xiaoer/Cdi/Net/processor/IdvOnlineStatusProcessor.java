package com.taldera.m.xiaoer.Cdi.Net.processor;

import com.taldera.m.xiaoer.Cdi.Net.packet.BasePack;
import com.taldera.m.xiaoer.Cdi.Net.packet.CloudRecordListPack;
import com.taldera.m.xiaoer.Cdi.Net.service.SessionManager;

import java.io.InputStream;
import java.net.DatagramPacket;

public class IdvOnlineStatusProcessor {
	public static String tag = "CdiNetCloudAnsIdvOnlineProc :";
	
	public static void process(DatagramPacket rpacket, BasePack config,
	        InputStream i) {
		CloudRecordListPack result;
		switch (config.type) {
			case 2:
				
				result = new CloudRecordListPack(config, i);
				SessionManager.setRecordList(config.type, result);
				
				break;
			case 3:
			case 4:
				SessionManager.setRecordList(config.type, null);
				break;
		}

	}
}
