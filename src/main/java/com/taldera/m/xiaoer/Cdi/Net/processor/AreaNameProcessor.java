/*
 * Handles area-name replies: for type 10 it parses a CloudResultPack and, on success, stores the
 * area name and broadcasts a title change.
 */
package com.taldera.m.xiaoer.Cdi.Net.processor;

import com.taldera.m.xiaoer.Cdi.Net.packet.BasePack;
import com.taldera.m.xiaoer.Cdi.Net.packet.CloudResultPack;
import com.taldera.m.xiaoer.System.ViperApplication;
import com.taldera.m.xiaoer.netdb.NetUtil;

import java.io.InputStream;
import java.net.DatagramPacket;

public class AreaNameProcessor {
	public static String tag = "AreaNameProcessor :";
	
	public static void process(DatagramPacket src, BasePack header,
	        InputStream in) {
		NetUtil.debugLog(tag, "base.Type:" + header.type);

		// Other types are only logged above and then ignored.
		if (header.type == 10) {
			CloudResultPack result = new CloudResultPack(header, in);
			if (result.isSucceeded()) {
				System.out.println("area name:" + result.areaName);
				ViperApplication.getInstance().getNetwork().setAreaName(result.areaName);
				
				// Broadcast after setAreaName so that receivers read the new name.
				ViperApplication.getInstance().getAccessManager().broadcastTitleChange();
			}
		}

	}
}
