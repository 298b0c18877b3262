/*
 * For type 2 messages, parses a CloudFileListPack and passes its page field to
 * LogUploader.onUploadAction; other types are ignored.
 */
package com.taldera.m.xiaoer.Cdi.Net.processor;

import com.taldera.m.xiaoer.Cdi.Net.packet.BasePack;
import com.taldera.m.xiaoer.Cdi.Net.packet.CloudFileListPack;
import com.taldera.m.xiaoer.Cdi.Net.service.LogUploader;

import java.io.InputStream;
import java.net.DatagramPacket;

public class UploadActionProcessor {
	public static String tag = "UploadActionProcessor :";
	
	public static void process(DatagramPacket src, BasePack header,
	        InputStream in) {
		if (header.type == 2) {
			CloudFileListPack result = new CloudFileListPack(header, in);

			// Only page is taken from the parsed pack; the source datagram is not consulted.
			LogUploader.onUploadAction(result.page);
		}
	}
}
