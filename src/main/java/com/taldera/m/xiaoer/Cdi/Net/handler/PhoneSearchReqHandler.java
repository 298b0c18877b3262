/*
 * Turns an incoming phone-search request into an access record: the body is parsed as a
 * ReqPhoneSearchPack, and its search id, phone, keyword and the sender's IP go to the access
 * manager's addRecordAndPop.
 */
package com.taldera.m.xiaoer.Cdi.Net.handler;

import com.taldera.m.xiaoer.Cdi.Net.pack.NetBasePack;
import com.taldera.m.xiaoer.Cdi.Net.pack.ReqPhoneSearchPack;
import com.taldera.m.xiaoer.Fn.network.NetworkState;
import com.taldera.m.xiaoer.System.ViperApplication;

import java.io.InputStream;
import java.net.DatagramPacket;

public class PhoneSearchReqHandler {
	public static String searchProcTag = "CdiNetAnsPhoneSearchProc";

	public static void handle(DatagramPacket src, NetBasePack header, InputStream in) {
		// Both conditions must hold or the datagram is dropped silently: subtype 2, and
		// NetworkState.openLockMode equal to 0x0F.
		if (header.subType == 2 && NetworkState.openLockMode == 0x0F) {
			ReqPhoneSearchPack dp = new ReqPhoneSearchPack(header, in);
			ViperApplication.getInstance().getAccessManager().addRecordAndPop(dp.searchId, dp.phone, dp.keyword, src.getAddress().getHostAddress());
		}
	}
}
