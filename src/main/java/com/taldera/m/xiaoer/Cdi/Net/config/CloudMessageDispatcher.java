/*
 * Routes a parsed cloud message to a processor chosen by its header.version value. It passes on
 * the source datagram, the parsed header and the stream positioned after the header. Values with
 * no branch are ignored without a log, and the caller releases the packet's buffer either way.
 * Each processor then checks header.type itself.
 */
package com.taldera.m.xiaoer.Cdi.Net.config;

import com.taldera.m.xiaoer.Cdi.Net.packet.BasePack;
import com.taldera.m.xiaoer.Cdi.Net.processor.AreaNameProcessor;
import com.taldera.m.xiaoer.Cdi.Net.processor.RightsStateProcessor;
import com.taldera.m.xiaoer.Cdi.Net.processor.CenterAlertProcessor;
import com.taldera.m.xiaoer.Cdi.Net.processor.CommunityInfoProcessor;
import com.taldera.m.xiaoer.Cdi.Net.processor.RegisterCheckProcessor;
import com.taldera.m.xiaoer.Cdi.Net.processor.RegisterProcessor;
import com.taldera.m.xiaoer.Cdi.Net.processor.FeedbackProcessor;
import com.taldera.m.xiaoer.Cdi.Net.processor.InternetOpenProcessor;
import com.taldera.m.xiaoer.Cdi.Net.processor.DoorListProcessor;
import com.taldera.m.xiaoer.Cdi.Net.processor.ResidentProcessor;
import com.taldera.m.xiaoer.Cdi.Net.processor.UploadActionProcessor;

import java.io.InputStream;
import java.net.DatagramPacket;

public class CloudMessageDispatcher {
	public static String tag = "CdiNetCloudProcess :";
	
	/**
	 * Runs on the CloudSocketTask thread, so a slow processor delays every queued packet behind
	 * it; exceptions thrown by processors propagate to that task's catch.
	 */
	public static void dispatch(DatagramPacket src, BasePack header,
	        InputStream in) {

		// The values are all distinct, so the order of the tests never changes which processor
		// runs; a new message code needs its own branch here.
		if (header.version == 2) {
			AreaNameProcessor.process(src, header, in);
		} else if (header.version == 114) {
			FeedbackProcessor.process(src, header, in);
		} else if (header.version == 115) {
			UploadActionProcessor.process(src, header, in);
		} else if (header.version == 111) {
			DoorListProcessor.process(src, header, in);
		} else if (header.version == 112) {
			CommunityInfoProcessor.process(src, header, in);
		} else if (header.version == 113) {
			ResidentProcessor.process(src, header, in);
		} else if (header.version == 120) {
			RightsStateProcessor.process(src, header, in);
		} else if (header.version == 121) {
			InternetOpenProcessor.process(src, header, in);
		} else if (header.version == 116) {
			RegisterProcessor.process(src, header, in);
		} else if (header.version == 117) {
			RegisterCheckProcessor.process(src, header, in);
		} else if (header.version == 122) {
			CenterAlertProcessor.process(src, header, in);
		}

	}
}
