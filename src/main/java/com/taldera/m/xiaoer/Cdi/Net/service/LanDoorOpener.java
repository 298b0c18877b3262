/*
 * openDoor holds the class lock for the whole send and wait, so only one LAN open runs at a time.
 * onOpenAnswer is not synchronized, so it can signal while openDoor waits.
 */
package com.taldera.m.xiaoer.Cdi.Net.service;

import com.taldera.m.xiaoer.Cdi.Net.StateWaiter;
import com.taldera.m.xiaoer.Cdi.Net.pack.ReqPhoneSearchPack;
import com.taldera.m.xiaoer.netdb.NetUtil;

/**
 * Opens a door on the Wi-Fi LAN (type 83): the request goes to the door device that answered the
 * search, and its answer (subType 2 opened, 3 refused) comes back through onOpenAnswer.
 */
public class LanDoorOpener {

	private static StateWaiter waiter = new StateWaiter();

	/**
	 * Returns 1 when the door opened, -1 when it refused and 0 when it did not answer in time.
	 */
	public static synchronized int openDoor(int id, String communityId, String doorId, String host, int timeout) {
		ReqPhoneSearchPack pack = new ReqPhoneSearchPack();
		pack.setBasic(83, 1, pack.getSize(), "");
		// The id is cut to 16 bits; for example, 70000 becomes 4464.
		pack.sequence = (short) id;
		pack.token = communityId + ":" + doorId;
		waiter.reset();
		// The request is sent once, with no retry as in askCloud.
		NetUtil.sendBroadcast(host, 10000, pack.toBytes());
		int state = waiter.await(timeout);
		if (state == 2) {
			return 1;
		}
		return state == 3 ? -1 : 0;
	}

	public static void onOpenAnswer(int subType) {
		waiter.signal(subType);
	}
}
