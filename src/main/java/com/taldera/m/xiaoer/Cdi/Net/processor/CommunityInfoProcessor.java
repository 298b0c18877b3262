/*
 * Turns a community info answer into RightsFetcher state. Type 2 parses a CloudDeviceInfoPack,
 * type 3 reports none, and type 21 starts the device log upload instead.
 */
package com.taldera.m.xiaoer.Cdi.Net.processor;

import com.taldera.m.xiaoer.Cdi.Net.packet.BasePack;
import com.taldera.m.xiaoer.Cdi.Net.packet.CloudDeviceInfoPack;
import com.taldera.m.xiaoer.Cdi.Net.service.LogUploader;
import com.taldera.m.xiaoer.Cdi.Net.service.RightsFetcher;

import java.io.InputStream;
import java.net.DatagramPacket;

public class CommunityInfoProcessor {
	public static String tag = "CommunityInfoProcessor :";
	
	public static void process(DatagramPacket src, BasePack header,
	        InputStream in) {
		
		if (header.type == 2) {
			CloudDeviceInfoPack result = new CloudDeviceInfoPack(header, in);

			// a reply without a community id counts as no result
			if (result.communityId == null || result.communityId.equals("")) {
				result = null;
			}
			
			// A null result still signals RightsFetcher's waiter, so fetchCommunity stops waiting
			// and returns null at once.
			RightsFetcher.setDeviceInfo(result);
		} else if (header.type == 3) {
			RightsFetcher.setDeviceInfo(null);
		} else if (header.type == 21) {
			// RightsFetcher's waiter is not signalled here, so the fetch waits until askCloud
			// resends or gives up.
			LogUploader.uploadDeviceLog();
        }

	}
}
