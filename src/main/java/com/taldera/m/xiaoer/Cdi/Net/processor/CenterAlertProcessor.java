package com.taldera.m.xiaoer.Cdi.Net.processor;

import com.taldera.m.xiaoer.Cdi.Net.packet.BasePack;
import com.taldera.m.xiaoer.Cdi.Net.packet.CloudEntryPack;
import com.taldera.m.xiaoer.System.ViperApplication;

import java.io.InputStream;
import java.net.DatagramPacket;

public class CenterAlertProcessor {
	public static String tag = "CdiNetCloudAnsCenterAlertProc :";
	
	public static void process(DatagramPacket rpacket, BasePack config,
	        InputStream i) {
		if (config.type == 2) {
			CloudEntryPack result = new CloudEntryPack(config, i);
			
			ViperApplication.getInstance().getCenterAlert().onResponse(result.flags2,
		            result.extra, result.entries);
		}

	}
}
