package com.taldera.m.xiaoer.Cdi.Net.processor;

import com.taldera.m.xiaoer.Cdi.Net.packet.BasePack;
import com.taldera.m.xiaoer.Cdi.Net.packet.CommandPack;
import com.taldera.m.xiaoer.Cdi.Net.service.NetStatusChecker;

import java.io.InputStream;
import java.net.DatagramPacket;

public class IdvOnlineNoticeProcessor {
	public static String tag = "CdiNetCloudAnsIdvOnlineProc :";
	
	public static void process(DatagramPacket rpacket, BasePack config,
	        InputStream i) {

		if (config.type == 2) {

			CommandPack result = new CommandPack(config, i);

			NetStatusChecker.onCenterNotice(result.code, result.reply);
		} else if (config.type == 3) {
			NetStatusChecker.onCenterNotice(0, "");
		}

	}
}
