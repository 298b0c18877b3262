/*
 * Forwards a LAN door's open answer to LanDoorOpener. Only subtypes 2 and 3 are passed on; any
 * other subtype is dropped, so the waiting opener keeps waiting.
 */
package com.taldera.m.xiaoer.Cdi.Net.handler;

import com.taldera.m.xiaoer.Cdi.Net.NetServices;
import com.taldera.m.xiaoer.Cdi.Net.pack.NetBasePack;

import java.io.InputStream;
import java.net.DatagramPacket;

public class OpenDoorAnsHandler {
	public static String searchProcTag = "CdiNetAnsPhoneSearchProc";

	public static void handle(DatagramPacket src, NetBasePack header, InputStream in) {
		if (header.subType == 2 || header.subType == 3) {
			NetServices.LanDoor.onOpenAnswer(header.subType);
		}
	}
}
