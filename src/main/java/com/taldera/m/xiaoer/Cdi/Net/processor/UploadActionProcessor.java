package com.taldera.m.xiaoer.Cdi.Net.processor;

import com.taldera.m.xiaoer.Cdi.Net.packet.BasePack;
import com.taldera.m.xiaoer.Cdi.Net.packet.CloudFileListPack;
import com.taldera.m.xiaoer.Cdi.Net.service.LogUploader;

import java.io.InputStream;
import java.net.DatagramPacket;

public class UploadActionProcessor {
	public static String tag = "CdiNetCloudAnsUploadActionProc :";
	
	public static void process(DatagramPacket rpacket, BasePack config,
	        InputStream i) {
		if (config.type == 2) {
			CloudFileListPack result = new CloudFileListPack(config, i);

			LogUploader.onUploadAction(result.type2);
		}
	}
}
