package com.taldera.m.xiaoer.Cdi.Net.processor;

import com.taldera.m.xiaoer.Cdi.Net.packet.BasePack;
import com.taldera.m.xiaoer.Cdi.Net.packet.InfoPack;
import com.taldera.m.xiaoer.Cdi.Net.service.NetStatusChecker;

import java.io.InputStream;
import java.net.DatagramPacket;

public class IdvOnlineInfoProcessor {
	public static String tag = "CdiNetCloudAnsIdvOnlineProc :";
	
	public static void process(DatagramPacket rpacket, BasePack config,
	        InputStream i) {

		if (config.type == 2) {

			InfoPack result = new InfoPack(config, i);

			NetStatusChecker.onNewInfo(result.count, result.title);
		} else if (config.type == 3) {
			NetStatusChecker.onNewInfo(0, "");
		}

	}
}
