package com.taldera.m.xiaoer.Cdi.Net.processor;

import com.taldera.m.xiaoer.Cdi.Net.packet.BasePack;
import com.taldera.m.xiaoer.Cdi.Net.packet.CloudDeviceInfoPack;
import com.taldera.m.xiaoer.Cdi.Net.service.LogUploader;
import com.taldera.m.xiaoer.Cdi.Net.service.SessionManager;

import java.io.InputStream;
import java.net.DatagramPacket;

public class IdvOnlineDeviceProcessor {
	public static String tag = "CdiNetCloudAnsIdvOnlineProc :";
	
	public static void process(DatagramPacket rpacket, BasePack config,
	        InputStream i) {
		
		if (config.type == 2) {
			CloudDeviceInfoPack result = new CloudDeviceInfoPack(config, i);

			// a reply without an address counts as no result
			if (result.address == null || result.address.equals("")) {
				result = null;
			}
			
			SessionManager.setDeviceInfo(result);
		} else if (config.type == 3) {
			SessionManager.setDeviceInfo(null);
		} else if (config.type == 21) {
			LogUploader.uploadDeviceLog();
        }

	}
}
