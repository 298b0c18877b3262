package com.taldera.m.xiaoer.Cdi.Net.config;

import com.taldera.m.xiaoer.Cdi.Net.packet.BasePack;
import com.taldera.m.xiaoer.Cdi.Net.processor.AreaNameProcessor;
import com.taldera.m.xiaoer.Cdi.Net.processor.BaseTypeProcessor;
import com.taldera.m.xiaoer.Cdi.Net.processor.CenterAlertProcessor;
import com.taldera.m.xiaoer.Cdi.Net.processor.IdvOnlineDeviceProcessor;
import com.taldera.m.xiaoer.Cdi.Net.processor.IdvOnlineInfoProcessor;
import com.taldera.m.xiaoer.Cdi.Net.processor.IdvOnlineNoticeProcessor;
import com.taldera.m.xiaoer.Cdi.Net.processor.IdvOnlineResetProcessor;
import com.taldera.m.xiaoer.Cdi.Net.processor.IdvOnlineStateProcessor;
import com.taldera.m.xiaoer.Cdi.Net.processor.IdvOnlineStatusProcessor;
import com.taldera.m.xiaoer.Cdi.Net.processor.IdvOnlineUserProcessor;
import com.taldera.m.xiaoer.Cdi.Net.processor.UploadActionProcessor;

import java.io.InputStream;
import java.net.DatagramPacket;

public class CloudMessageDispatcher {
	public static String tag = "CdiNetCloudProcess :";
	
	public static void dispatch(DatagramPacket rpacket, BasePack config,
	        InputStream i) {

		if (config.version == 2) {
			AreaNameProcessor.process(rpacket, config, i);
		} else if (config.version == 114) {
			IdvOnlineResetProcessor.process(rpacket, config, i);
		} else if (config.version == 115) {
			UploadActionProcessor.process(rpacket, config, i);
		} else if (config.version == 111) {
			IdvOnlineStatusProcessor.process(rpacket, config, i);
		} else if (config.version == 112) {
			IdvOnlineDeviceProcessor.process(rpacket, config, i);
		} else if (config.version == 113) {
			IdvOnlineUserProcessor.process(rpacket, config, i);
		} else if (config.version == 120) {
			BaseTypeProcessor.process(rpacket, config, i);
		} else if (config.version == 121) {
			IdvOnlineStateProcessor.process(rpacket, config, i);
		} else if (config.version == 116) {
			IdvOnlineNoticeProcessor.process(rpacket, config, i);
		} else if (config.version == 117) {
			IdvOnlineInfoProcessor.process(rpacket, config, i);
		} else if (config.version == 122) {
			CenterAlertProcessor.process(rpacket, config, i);
		}

	}
}
