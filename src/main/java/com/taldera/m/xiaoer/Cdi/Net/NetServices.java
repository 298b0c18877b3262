/*
 * Holds the shared requester instances and the request-and-wait helper that the services use. It
 * also holds small nested entry points that forward packet answers to ConnectionFlow and
 * LanDoorOpener. askCloud sends one datagram to the resolved cloud server and blocks on a
 * StateWaiter that a receiving thread signals. AreaManager sends its request on its own thread and
 * does not wait for an answer.
 */
package com.taldera.m.xiaoer.Cdi.Net;

import com.taldera.m.xiaoer.Cdi.Net.config.NetConfig;
import com.taldera.m.xiaoer.Cdi.Net.pack.NetConfigPack;
import com.taldera.m.xiaoer.Cdi.Net.packet.HeaderPack;
import com.taldera.m.xiaoer.Cdi.Net.service.ConnectionFlow;
import com.taldera.m.xiaoer.Cdi.Net.service.RegisterRequester;
import com.taldera.m.xiaoer.Cdi.Net.service.InternetDoorRequester;
import com.taldera.m.xiaoer.Cdi.Net.service.RightsFetcher;
import com.taldera.m.xiaoer.Cdi.Net.service.LanDoorOpener;
import com.taldera.m.xiaoer.Fn.network.NetworkState;
import com.taldera.m.xiaoer.System.ViperApplication;
import com.taldera.m.xiaoer.netdb.NetUtil;

/**
 * The app's network services: the shared requesters, and the entry points that the packet
 * handlers hand their answers to.
 */
public class NetServices {

	public static InternetDoorRequester internetDoorRequester = new InternetDoorRequester();
	public static RegisterRequester registerRequester = new RegisterRequester();
	public static RightsFetcher rightsFetcher = new RightsFetcher();

	/**
	 * Sends a request to the cloud server, at most twice, until an answer signals the waiter.
	 * Returns the signalled state, or 0 without an answer.
	 */
	public static int askCloud(byte[] data, StateWaiter waiter) {
		NetworkState network = ViperApplication.getInstance().getNetwork();
		// The reset drops any stale signal from an earlier request, so only an answer that arrives
		// from now on counts.
		waiter.reset();
		int result = 0;
		// The loop sends at most twice, and a nonzero state from the first wait stops it. With no
		// answer at all, the caller blocks about 6 seconds and gets 0.
		for (int i = 0; i < 2 && result == 0; i++) {
			NetUtil.sendCloud(network.getServerIp(), NetConfig.getPort(), data);
			result = waiter.await(3000);
		}
		return result;
	}

	/**
	 * Asks the cloud server for the name of the current community (message 2); the answer goes to
	 * AreaNameProcessor.
	 */
	public static class AreaManager {
		public static void start() {
			new Thread(new Runnable() {
				@Override
				public void run() {
					NetworkState network = ViperApplication.getInstance().getNetwork();
					// If the server cannot be resolved, the thread ends without sending anything.
					if (!network.resolveServer()) {
						return;
					}
					HeaderPack pack = new HeaderPack(network.getImei(), network.getMacAddress(),
							network.getCommunityId(), "", 0, "");
					// Message 2, subtype 1; the header carries the pack's own length.
					pack.setHeader(2, 1, pack.getLength());
					NetUtil.sendCloud(network.getServerIp(), NetConfig.getPort(), pack.toBytes());
				}
			}).start();
		}
	}

	public static class DoorNet {
		public static void onNetConfig(String host, NetConfigPack pack) {
			ConnectionFlow.onNetConfig(host, pack);
		}

		public static void onShutdown() {
			ConnectionFlow.onShutdown();
		}
	}

	public static class LanDoor {
		public static void onOpenAnswer(int subType) {
			LanDoorOpener.onOpenAnswer(subType);
		}
	}
}
