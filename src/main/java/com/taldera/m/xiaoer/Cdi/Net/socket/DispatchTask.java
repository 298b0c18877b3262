/*
 * Takes datagrams queued by SocketListener, parses their header, routes valid ones through
 * SocketDispatcher and then returns each buffer to the LAN buffer pool.
 */
package com.taldera.m.xiaoer.Cdi.Net.socket;

import com.taldera.m.xiaoer.Cdi.Net.ReceivedPacket;
import com.taldera.m.xiaoer.Cdi.Net.pack.NetBasePack;
import com.taldera.m.xiaoer.System.ViperApplication;
import com.taldera.m.xiaoer.netdb.SafeThread;

import java.io.ByteArrayInputStream;

public class DispatchTask extends SafeThread {
	public static String taskTag = "CdiNetSocketCommonTask";

	public void launch() {
		super.launch();
	}

	public void run() {
		// One header object serves every packet, so handlers must copy what they keep.
		NetBasePack header = new NetBasePack();

		while (running) {
			ReceivedPacket src = null;
			try {
				// Returns null after 5 seconds without data, letting the loop recheck running.
				src = SocketListener.dequeue();
				if (src != null) {
					ByteArrayInputStream in = new ByteArrayInputStream(src.datagram.getData());
					header.readFrom(in);
					if (header.valid) {
						SocketDispatcher.dispatch(src.datagram, header, in);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (src != null) {
					// length holds the pool index set by SocketListener; releasing in finally
					// frees the buffer even when a handler throws.
					ViperApplication.getInstance().getLanBuffers().release(src.length);
				}
			}
		}
	}
}
