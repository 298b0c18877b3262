/*
 * Sends feedback text as message 114 through askCloud and blocks until FeedbackProcessor calls
 * onFeedbackAnswer, which signals the shared waiter. sendFeedback is synchronized on the class, so
 * only one feedback request is in flight at a time.
 */
package com.taldera.m.xiaoer.Cdi.Net.service;

import com.taldera.m.xiaoer.Cdi.Net.NetServices;
import com.taldera.m.xiaoer.Cdi.Net.StateWaiter;
import com.taldera.m.xiaoer.Cdi.Net.packet.CloudArticlePack;
import com.taldera.m.xiaoer.Fn.network.NetworkState;
import com.taldera.m.xiaoer.System.ViperApplication;

/**
 * Sends the user's feedback to the cloud server (114).
 */
public class FeedbackSender {

	private static StateWaiter waiter = new StateWaiter();

	/**
	 * Returns 1 when the server took the feedback, 0 otherwise.
	 */
	public static synchronized int sendFeedback(String text) {
		NetworkState network = ViperApplication.getInstance().getNetwork();
		if (!network.resolveServer()) {
			// An unresolved server returns 0, the same result as no answer.
			return 0;
		}
		CloudArticlePack pack = new CloudArticlePack(network.getCommunityId(), network.getImei(), text);
		pack.setHeader(114, 1, pack.getLength());
		return NetServices.askCloud(pack.toBytes(), waiter);
	}

	public static void onFeedbackAnswer(int result) {
		waiter.signal(result);
	}
}
