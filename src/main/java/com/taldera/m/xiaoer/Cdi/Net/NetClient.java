/*
 * Runs two blocking request-reply exchanges with a server: register sends a CommandPack and
 * checkRegister sends an InfoPack through NetUtil.sendCloud, and each then waits on a StateWaiter.
 * The answer callbacks store the reply code and message, and they signal the waiter only while
 * state names their exchange. Every request begins with reset. All exchanges share result, message
 * and state, so exchanges must not overlap.
 */
package com.taldera.m.xiaoer.Cdi.Net;

import com.taldera.m.xiaoer.Cdi.Net.packet.CommandPack;
import com.taldera.m.xiaoer.Cdi.Net.packet.InfoPack;
import com.taldera.m.xiaoer.Cdi.Net.config.NetConfig;
import com.taldera.m.xiaoer.System.ViperApplication;
import com.taldera.m.xiaoer.netdb.NetUtil;

public class NetClient {

	private String message;
	private StateWaiter waiter = new StateWaiter();
	private int result = 0;
	private String serverAddress = "";
	private int port = NetConfig.getPort();
	private int stateRegistering = 1;
	private int stateChecking = 2;
	private int state = 0;

	/**
	 * Sets state before the send so that the matching callback will accept the answer. It also
	 * re-reads the server address on every request.
	 */
	private void reset(final int s) {
		result = 0;
		message = "";
		state = s;
		waiter.reset();
		serverAddress = ViperApplication.getInstance().getNetwork()
				.getPropertyAddress();
	}

	private void signal(int s) {
		waiter.signal(s);
	}

	private Integer waitReply(int s) {
		return waiter.await(s);
	}

	public int register(String userName, String mobile, String build,
			String unit, String floor, String roomNo, String memo) {
		reset(stateRegistering);
		String token = ViperApplication.getInstance().getNetwork()
				.getImei();
		CommandPack packet = new CommandPack();
		// getLength() is 184 here (42 header + 142 body) and is passed as the third setHeader
		// argument, which BasePack stores in sequence.
		packet.setHeader(116, 1, packet.getLength());
		packet.token = token;
		packet.userName = userName;
		packet.mobile = mobile;
		packet.build = build;
		packet.unit = unit;
		packet.floor = floor;
		packet.roomNo = roomNo;
		packet.memo = memo;

		// send at most twice, stop as soon as a reply has signalled
		int waits = 2;
		for (int i = 0; i < 2; i++) {
			NetUtil.sendCloud(serverAddress, port, packet.toBytes());
			// Each attempt calls waitReply(2000). If no answer arrives, both sends happen and
			// result stays at the 0 that reset set.
			final Integer signal = waitReply(1000 * waits);
			if (signal == 2)
				break;
		}
		return result;
	}

	public String getMessage() {
		return this.message;
	}

	public void onRegisterAnswer(int code, String m) {
		if (state == stateRegistering) {
			result = code;
			message = m;
			signal(2);
		}
	}

	public int checkRegister() {
		reset(stateChecking);
		String token = ViperApplication.getInstance().getNetwork()
				.getImei();

		InfoPack packet = new InfoPack();
		packet.setHeader(117, 1, packet.getLength());
		packet.imei = token;

		// send at most twice, stop as soon as a reply has signalled
		int waits = 2;
		for (int i = 0; i < 2; i++) {
			NetUtil.sendCloud(serverAddress, port, packet.toBytes());
			final Integer signal = waitReply(1000 * waits);
			if (signal == 2)
				break;
		}
		return result;
	}

	public void onCheckAnswer(int code, String m) {
		if (state == stateChecking) {
			result = code;
			message = m;
			signal(2);
		}
	}

}
