/*
 * Hands each door list answer to RightsFetcher.setDoorPage. Type 2 parses one page, types 3 and 4
 * pass no pack, and any other type is ignored.
 */
package com.taldera.m.xiaoer.Cdi.Net.processor;

import com.taldera.m.xiaoer.Cdi.Net.packet.BasePack;
import com.taldera.m.xiaoer.Cdi.Net.packet.CloudRecordListPack;
import com.taldera.m.xiaoer.Cdi.Net.service.RightsFetcher;

import java.io.InputStream;
import java.net.DatagramPacket;

public class DoorListProcessor {
	public static String tag = "DoorListProcessor :";
	
	public static void process(DatagramPacket src, BasePack header,
	        InputStream in) {
		CloudRecordListPack result;
		switch (header.type) {
			case 2:
				
				result = new CloudRecordListPack(header, in);
				// setDoorPage collects the pages and signals only once every page of the list has
				// arrived.
				RightsFetcher.setDoorPage(header.type, result);
				
				break;
			case 3:
			case 4:
				RightsFetcher.setDoorPage(header.type, null);
				break;
		}

	}
}
