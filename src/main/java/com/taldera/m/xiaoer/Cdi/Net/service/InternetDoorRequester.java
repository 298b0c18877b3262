/*
 * Both requests build the same NamedPack from this phone's identity and send it through askCloud;
 * they differ only in message number, door id and waiter. Separate waiters let a state answer and
 * an open answer each wake only their own request. RightsStateProcessor and InternetOpenProcessor
 * deliver these answers through onRightsState and onOpenAnswer.
 */
package com.taldera.m.xiaoer.Cdi.Net.service;

import com.taldera.m.xiaoer.Cdi.Net.NetServices;
import com.taldera.m.xiaoer.Cdi.Net.StateWaiter;
import com.taldera.m.xiaoer.Cdi.Net.packet.NamedPack;
import com.taldera.m.xiaoer.Fn.network.NetworkState;
import com.taldera.m.xiaoer.System.ViperApplication;

/**
 * Internet mode: the state of this phone's rights (120) and opening a door through the cloud
 * server (121).
 */
public class InternetDoorRequester {

	private static StateWaiter stateWaiter = new StateWaiter();
	private static StateWaiter openWaiter = new StateWaiter();

	/**
	 * Returns the server's state: 2 when the rights are valid, 6 when not, 0 without an answer.
	 */
	public int queryRightsState() {
		// A state query carries an empty door id.
		return send(120, "", stateWaiter);
	}

	/**
	 * Returns 1 when the door opened, -1 when the server refused, -2 when the door did not answer
	 * the server, and 0 without an answer.
	 */
	public static int openDoor(String doorId) {
		return send(121, doorId, openWaiter);
	}

	public static void onRightsState(int type) {
		stateWaiter.signal(type);
	}

	public static void onOpenAnswer(int event) {
		openWaiter.signal(event);
	}

	/**
	 * Static synchronized, so a state query and a door open never run at the same time.
	 */
	private static synchronized int send(int message, String doorId, StateWaiter waiter) {
		NetworkState network = ViperApplication.getInstance().getNetwork();
		NamedPack pack = new NamedPack(network.getImei(), network.getMacAddress(), network.getCommunityId(),
				network.getCommunityOem(), doorId, "");
		pack.setHeader(message, 1, pack.getLength());
		return NetServices.askCloud(pack.toBytes(), waiter);
	}
}
