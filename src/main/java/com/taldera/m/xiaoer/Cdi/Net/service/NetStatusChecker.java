package com.taldera.m.xiaoer.Cdi.Net.service;

import com.taldera.m.xiaoer.Cdi.Net.NetClient;

/**
 * Registration of this phone at the property server: register (116) and check (117) through
 * NetClient, which the answers reach through onCenterNotice and onNewInfo.
 */
public class NetStatusChecker {

	private static NetClient client = new NetClient();

	/**
	 * Returns the server's code: 10 registered, 11 refused, 12 waiting, 13 accepted with a session
	 * code; 0 without an answer.
	 */
	public int register(String userName, String mobile, String build, String unit, String floor, String roomNo,
			String memo) {
		return client.sendRequest(userName, mobile, build, unit, floor, roomNo, memo);
	}

	public int checkRegister() {
		return client.sendCommand();
	}

	public String getSessionCode() {
		return client.getMessage();
	}

	public static void onCenterNotice(int code, String reply) {
		client.onResult(code, reply);
	}

	public static void onNewInfo(int count, String title) {
		client.onError(count, title);
	}
}
