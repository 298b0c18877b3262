/*
 * Signals FeedbackSender with 1 when a type 2 answer arrives. Other types are ignored, so
 * sendFeedback waits out askCloud and returns 0.
 */
package com.taldera.m.xiaoer.Cdi.Net.processor;

import com.taldera.m.xiaoer.Cdi.Net.packet.BasePack;
import com.taldera.m.xiaoer.Cdi.Net.service.FeedbackSender;

import java.io.InputStream;
import java.net.DatagramPacket;

public class FeedbackProcessor {
	public static String tag = "FeedbackProcessor :";
	
	public static void process(DatagramPacket src, BasePack header,
	        InputStream in) {
		if (header.type == 2) {
			FeedbackSender.onFeedbackAnswer(1);
		}
	}
}
