/*
 * Turns a resident detail answer into RightsFetcher state. Type 2 parses a CloudDetailPack, type 3
 * reports none, and type 21 starts the detail log upload.
 */
package com.taldera.m.xiaoer.Cdi.Net.processor;

import com.taldera.m.xiaoer.Cdi.Net.packet.BasePack;
import com.taldera.m.xiaoer.Cdi.Net.packet.CloudDetailPack;
import com.taldera.m.xiaoer.Cdi.Net.service.LogUploader;
import com.taldera.m.xiaoer.Cdi.Net.service.RightsFetcher;

import java.io.InputStream;
import java.net.DatagramPacket;

public class ResidentProcessor {
	public static String tag = "ResidentProcessor :";
	
	public static void process(DatagramPacket src, BasePack header,
	        InputStream in) {
		    if (header.type == 2) {
			    CloudDetailPack result = new CloudDetailPack(header, in);
	
			    // a reply without a user name counts as no result
			    if (result.userName == null || result.userName.equals("")) {
				    result = null;
			    }
			    // A null detail still wakes fetchCommunity, which then returns null rather than a
			    // partly filled entry.
			    RightsFetcher.setDetail(result);
		    } else if (header.type == 3) {

			    RightsFetcher.setDetail(null);
		    } else if (header.type == 21) {
				// The fetch's waiter is not signalled here.
				LogUploader.uploadDetailLog();
	        }

	    }
}
