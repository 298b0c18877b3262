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
	private int stateSending = 1;
	private int stateWaiting = 2;
	private int state = 0;

	private void reset(final int s) {
		result = 0;
		message = "";
		state = s;
		waiter.reset();
		serverAddress = ViperApplication.getInstance().getNavigator()
				.getPropertyAddress();
	}

	private void pause(int s) {
		waiter.signal(s);
	}

	private Integer waitReply(int s) {
		Integer signal = waiter.await(s);
		return signal;
	}

	public int sendRequest(String cdi2, String password, String m1,
			String m2, String m3, String m4, String m5) {
		reset(stateSending);
		String token = ViperApplication.getInstance().getNavigator()
				.getImei();
		CommandPack packet = new CommandPack();
		packet.setHeader(116, 1, packet.getLength());
		packet.token = token;
		packet.user2 = cdi2;
		packet.pass = password;
		packet.gameId = m1;
		packet.roomId = m2;
		packet.tableId = m3;
		packet.seatId = m4;
		packet.content = m5;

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

	public String getMessage() {
		return this.message;
	}

	public void onResult(int code, String m) {
		if (state == stateSending) {
			result = code;
			message = m;
			pause(2);
		}
	}

	public int sendCommand() {
		reset(stateWaiting);
		String token = ViperApplication.getInstance().getNavigator()
				.getImei();

		InfoPack packet = new InfoPack();
		packet.setHeader(117, 1, packet.getLength());
		packet.serial = token;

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

	public void onError(int code, String m) {
		if (state == stateWaiting) {
			result = code;
			message = m;
			pause(2);
		}
	}

}
