/*
 * Delegates all work to one static NetClient and returns what that client returns. The processors
 * feed answers to the same client through onRegisterAnswer and onCheckAnswer.
 */
package com.taldera.m.xiaoer.Cdi.Net.service;

import com.taldera.m.xiaoer.Cdi.Net.NetClient;

/**
 * Registration of this phone at the property server: register (116) and check (117) through
 * NetClient, which the answers reach through onRegisterAnswer and onCheckAnswer.
 */
public class RegisterRequester {

	/**
	 * The client is static, so all RegisterRequester instances share it and its state.
	 */
	private static NetClient client = new NetClient();

	/**
	 * Returns the server's code: 10 registered, 11 refused, 12 waiting, 13 accepted with a session
	 * code; 0 without an answer.
	 */
	public int register(String userName, String mobile, String build, String unit, String floor, String roomNo,
			String memo) {
		return client.register(userName, mobile, build, unit, floor, roomNo, memo);
	}

	public int checkRegister() {
		return client.checkRegister();
	}

	public String getSessionCode() {
		return client.getMessage();
	}

	public static void onRegisterAnswer(int code, String reply) {
		client.onRegisterAnswer(code, reply);
	}

	public static void onCheckAnswer(int code, String sessionCode) {
		client.onCheckAnswer(code, sessionCode);
	}
}
