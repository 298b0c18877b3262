/*
 * Receives UDP datagrams on port 10000 in one background thread and passes them to DispatchTask
 * through a queue bounded at 64. Each datagram lands in a buffer from the LAN buffer pool;
 * ownership moves to the queue only when enqueue succeeds, otherwise the listener releases it.
 * stopListening closes the socket to break a blocked receive and waits for the thread.
 */
package com.taldera.m.xiaoer.Cdi.Net.socket;

import com.taldera.m.xiaoer.Cdi.Net.ReceivedPacket;
import com.taldera.m.xiaoer.System.ViperApplication;
import com.taldera.m.xiaoer.netdb.BufferPool;
import com.taldera.m.xiaoer.netdb.NetUtil;
import com.taldera.m.xiaoer.netdb.PooledBuffer;

import java.net.DatagramPacket;
import java.net.MulticastSocket;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class SocketListener extends Thread {
	public static String listenerTag = "SocketCommonListener";
	private static LinkedBlockingQueue queue = new LinkedBlockingQueue(64);
	private static final SocketListener instance = new SocketListener();
	public MulticastSocket socket;
	private volatile boolean running = false;

	private SocketListener() {
	}

	public static SocketListener getInstance() {
		return instance;
	}

	/**
	 * add throws once 64 entries are queued, so a full queue yields false and the caller releases
	 * the buffer.
	 */
	public static boolean enqueue(ReceivedPacket o) {
		boolean result = false;
		if (o != null) {
			try {
				queue.add(o);
				result = true;
			} catch (Exception e) {}
		}
		return result;
	}

	protected static ReceivedPacket dequeue() throws InterruptedException {
		return (ReceivedPacket) queue.poll(5000, TimeUnit.MILLISECONDS);
	}

	public void startListening() {
		if (!running) {
			running = true;
			start();
		}
	}

	/**
	 * Closing the socket makes a blocked receive throw and end the inner loop; join then waits for
	 * run to return.
	 */
	public void stopListening() {
		if (running) {
			running = false;
			try {
				if (socket != null) {
					socket.close();
				}
				join();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public MulticastSocket getSocket() {
		return socket;
	}

	public void run() {
		setName("SocketCommonListener Thread");
		PooledBuffer buf;
		while (running) {
			try {
				// The outer loop rebuilds the socket after any error while running is true.
				socket = new MulticastSocket(10000);
				int revBufSize = socket.getReceiveBufferSize();
				socket.setReceiveBufferSize(revBufSize * 1024);
				socket.setTimeToLive(100);
				// The argument is a disable flag, so false asks for multicast loopback to stay on.
				socket.setLoopbackMode(false);
			} catch (Exception e) {
				if (socket != null) {
					socket.close();
					socket = null;
				}
				e.printStackTrace();
			}

			BufferPool bufPool = ViperApplication.getInstance().getLanBuffers();
			buf = null;

			while (running) {
				try {
					buf = bufPool.acquire(1500);
					if (buf == null) {
						NetUtil.debugLog(listenerTag, "netBuf malloc failed.");
						sleep(1);
					} else {
						if (socket == null) {
							// Socket creation failed; finally releases the buffer and the outer
							// loop retries.
							break;
						}

						ReceivedPacket packet = new ReceivedPacket();
						packet.datagram = new DatagramPacket(buf.data, buf.length);
						// Stores the pool index, not a byte count; DispatchTask passes it back to
						// release.
						packet.length = buf.index;
						socket.receive(packet.datagram);

						// datagrams shorter than the 32-byte header are dropped; a queued one
						// keeps its buffer until DispatchTask has read it
						if (packet.datagram.getLength() >= 32 && enqueue(packet)) {
							buf = null;
						}
					}
				} catch (Exception err) {
					NetUtil.debugLog(listenerTag, "Exception err : " + err.getMessage());
					if (socket != null) {
						socket.close();
						socket = null;
					}
					err.printStackTrace();
					break;
				} finally {
					if (buf != null) {
						// Frees any buffer not handed to the queue: a short or unqueued datagram,
						// an exception or a missing socket.
						bufPool.release(buf.index);
					}
				}
			}
		}
	}
}
