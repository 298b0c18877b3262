/*
 * Routes a parsed header by type: 80 to NetInfoHandler, 81 to ShutdownHandler, 82 to
 * PhoneSearchReqHandler, 83 to OpenDoorAnsHandler; other types are ignored.
 */
package com.taldera.m.xiaoer.Cdi.Net.socket;

import com.taldera.m.xiaoer.Cdi.Net.handler.NetInfoHandler;
import com.taldera.m.xiaoer.Cdi.Net.handler.OpenDoorAnsHandler;
import com.taldera.m.xiaoer.Cdi.Net.handler.PhoneSearchReqHandler;
import com.taldera.m.xiaoer.Cdi.Net.handler.ShutdownHandler;
import com.taldera.m.xiaoer.Cdi.Net.pack.NetBasePack;

import java.io.InputStream;
import java.net.DatagramPacket;

/**
 * 解码UDP的拓展协议，目前只有搜索设备、Networkconfig、ShutDown 三种。
 */
public class SocketDispatcher {
	public static String dispatcherTag = "SocketCommonProcess :";

	/**
	 * in sits just past the 32-byte header, so each handler reads only its body.
	 */
	public static void dispatch(DatagramPacket src, NetBasePack header, InputStream in) {
		if (header.type == 80) {
			NetInfoHandler.handle(src, header, in);
		} else if (header.type == 81) {
			ShutdownHandler.handle(src, header, in);
		} else if (header.type == 82) {
			PhoneSearchReqHandler.handle(src, header, in);
		} else if (header.type == 83) {
			OpenDoorAnsHandler.handle(src, header, in);
		}
	}
}
