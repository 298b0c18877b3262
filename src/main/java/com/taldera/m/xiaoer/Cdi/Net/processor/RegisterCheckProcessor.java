/*
 * Hands the check answer to RegisterRequester. Type 2 parses an InfoPack and passes its code and
 * session code; type 3 passes code 0 with an empty session code.
 */
package com.taldera.m.xiaoer.Cdi.Net.processor;

import com.taldera.m.xiaoer.Cdi.Net.packet.BasePack;
import com.taldera.m.xiaoer.Cdi.Net.packet.InfoPack;
import com.taldera.m.xiaoer.Cdi.Net.service.RegisterRequester;

import java.io.InputStream;
import java.net.DatagramPacket;

public class RegisterCheckProcessor {
	public static String tag = "RegisterCheckProcessor :";
	
	public static void process(DatagramPacket src, BasePack header,
	        InputStream in) {

		if (header.type == 2) {

			InfoPack result = new InfoPack(header, in);

			RegisterRequester.onCheckAnswer(result.code, result.sessionCode);
		} else if (header.type == 3) {
			RegisterRequester.onCheckAnswer(0, "");
		}

	}
}
