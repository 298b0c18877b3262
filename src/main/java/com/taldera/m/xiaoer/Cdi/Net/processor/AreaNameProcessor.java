package com.taldera.m.xiaoer.Cdi.Net.processor;

import com.taldera.m.xiaoer.Cdi.Net.packet.BasePack;
import com.taldera.m.xiaoer.Cdi.Net.packet.CloudResultPack;
import com.taldera.m.xiaoer.System.ViperApplication;
import com.taldera.m.xiaoer.netdb.NetUtil;

import java.io.InputStream;
import java.net.DatagramPacket;

public class AreaNameProcessor {
	public static String tag = "CdiNetCloudAnsIdvOnlineProc :";
	
	public static void process(DatagramPacket rpacket, BasePack config,
	        InputStream i) {
		NetUtil.debugLog(tag, "base.Type:" + config.type);

		if (config.type == 10) {
			CloudResultPack result = new CloudResultPack(config, i);
			if (result.isSucceeded()) {
				System.out.println("area name:" + result.typeName);
				ViperApplication.getInstance().getNavigator().setAreaName(result.typeName);
				
				ViperApplication.getInstance().getNotifier().broadcastTitleChange();
			}
		}

	}
}
