package com.taldera.m.xiaoer.Cdi.Net.processor;

import com.taldera.m.xiaoer.Cdi.Net.packet.BasePack;
import com.taldera.m.xiaoer.Cdi.Net.packet.CloudDetailPack;
import com.taldera.m.xiaoer.Cdi.Net.service.LogUploader;
import com.taldera.m.xiaoer.Cdi.Net.service.SessionManager;

import java.io.InputStream;
import java.net.DatagramPacket;

public class IdvOnlineUserProcessor {
	public static String tag = "CdiNetCloudAnsIdvOnlineProc :";
	
	public static void process(DatagramPacket rpacket, BasePack config,
	        InputStream i) {
		    if (config.type == 2) {
			    CloudDetailPack result = new CloudDetailPack(config, i);
	
			    // a reply without an address counts as no result
			    if (result.address == null || result.address.equals("")) {
				    result = null;
			    }
			    SessionManager.setDetail(result);
		    } else if (config.type == 3) {

			    SessionManager.setDetail(null);
		    } else if (config.type == 21) {
				LogUploader.uploadDetailLog();
	        }

	    }
}
