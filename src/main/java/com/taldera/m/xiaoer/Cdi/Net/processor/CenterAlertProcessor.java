/*
 * Forwards type 2 center-alert replies, parsed as a paged CloudEntryPack, to the center-alert
 * component as page count, page and entries; other types are ignored.
 */
package com.taldera.m.xiaoer.Cdi.Net.processor;

import com.taldera.m.xiaoer.Cdi.Net.packet.BasePack;
import com.taldera.m.xiaoer.Cdi.Net.packet.CloudEntryPack;
import com.taldera.m.xiaoer.System.ViperApplication;

import java.io.InputStream;
import java.net.DatagramPacket;

public class CenterAlertProcessor {
	public static String tag = "CenterAlertProcessor :";
	
	public static void process(DatagramPacket src, BasePack header,
	        InputStream in) {
		if (header.type == 2) {
			CloudEntryPack result = new CloudEntryPack(header, in);
			
			// Runs on the CloudSocketTask thread, so onResponse is called from that thread.
			ViperApplication.getInstance().getCenterAlert().onResponse(result.pageCount,
		            result.page, result.entries);
		}

	}
}
