/*
 * Maps the door open answer types onto openDoor's results: 2 becomes 1, 3 becomes -1 and 5 becomes
 * -2. Any other type is only logged.
 */
package com.taldera.m.xiaoer.Cdi.Net.processor;

import com.taldera.m.xiaoer.Cdi.Net.packet.BasePack;
import com.taldera.m.xiaoer.Cdi.Net.service.InternetDoorRequester;
import com.taldera.m.xiaoer.netdb.NetUtil;

import java.io.InputStream;
import java.net.DatagramPacket;

public class InternetOpenProcessor {
	public static String tag = "InternetOpenProcessor :";
	
	public static void process(DatagramPacket src, BasePack header,
	        InputStream in) {
		NetUtil.debugLog(tag, "base.Type:" + header.type);

		// No mapping yields 0, because a signal of 0 would not wake the waiter and would read as
		// no answer.
		if (header.type == 2) {
			InternetDoorRequester
			        .onOpenAnswer(1);
		} else if (header.type == 3) {
			InternetDoorRequester
			        .onOpenAnswer(-1);
		} else if (header.type == 5) {
			InternetDoorRequester
			        .onOpenAnswer(-2);
		}

	}
}
