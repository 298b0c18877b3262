/*
 * Receives UDP datagrams on port 11050 in one background thread and puts them on a bounded queue
 * that CloudSocketTask drains through poll. Each datagram is read into a buffer from the cloud
 * buffer pool. When a packet is queued, ownership of its buffer passes to the consumer, which
 * releases it by the pool index stored in ReceivedPacket.length. Dropped or failed receives
 * release their buffer here instead. The private constructor and the static instance mean there is
 * only one listener.
 */
package com.taldera.m.xiaoer.Cdi.Net.config;

import com.taldera.m.xiaoer.Cdi.Net.ReceivedPacket;
import com.taldera.m.xiaoer.System.ViperApplication;
import com.taldera.m.xiaoer.netdb.BufferPool;
import com.taldera.m.xiaoer.netdb.NetUtil;
import com.taldera.m.xiaoer.netdb.PooledBuffer;
import com.taldera.m.xiaoer.netdb.SafeThread;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class CloudListener extends SafeThread {

    public static String tag = "CdiNetCloudListener";
    /**
     * Created and bound inside run, so it stays null until the thread has started; shutdown and
     * getSocket read it from other threads.
     */
    public DatagramSocket socket;

    private CloudListener() {

    }

    
    /**
     * Holds at most 64 packets; when it is full, add throws, enqueue reports false, and the
     * listener releases the buffer, so that datagram is lost.
     */
    private static LinkedBlockingQueue queue = new LinkedBlockingQueue(64);
    private static final CloudListener instance = new CloudListener();
    
    /**
     * Returns true only when the packet is non-null and was accepted; the exception from a full
     * queue is swallowed, so the caller's finally block still owns and releases the buffer.
     */
    public static boolean enqueue(ReceivedPacket packet) {
        boolean ret = false;
        try {
            if (packet != null) {
                queue.add(packet);
                ret = true;
            }
        } catch (Exception ex) {           
        }
        return ret;
    }
    
    public static CloudListener getInstance() {
        return instance;
    }
    
    /**
     * Waits up to 5000 ms and returns null on timeout, which lets the consumer loop recheck its
     * running flag.
     */
    protected static ReceivedPacket poll() throws InterruptedException
    {
        return (ReceivedPacket) queue.poll(5000, TimeUnit.MILLISECONDS);
    }

    public DatagramSocket getSocket() {

    	// Only logs when the listener thread is not alive; the socket returned may then be null or
    	// closed.
    	if (getInstance().isAlive() == false) {
			NetUtil.debugLog(tag, " CdiNetCloudListener getSingleInstance dead----");
		}
        return socket;
    }

    /**
     * Closes the socket too, so a receive that waits with no traffic ends and the join returns.
     */
    @Override
    public void shutdown() {
        if (running) {
            setRunning(false);
            if (socket != null) {
                socket.close();
            }
            awaitTermination();
        }
    }

    @Override
    public void run() {
        try {
        	
              // If binding the fixed port 11050 fails, the exception reaches the outer catch and
              // the thread ends without receiving anything.
              socket = new DatagramSocket(11050);
                      
  			int recvlen = socket.getReceiveBufferSize();
  			int slen = socket.getSendBufferSize();
  			NetUtil.debugLog(tag, "recvlen:" + recvlen + " sendlen:" + slen);
  			
  			// Asks for 1 MiB kernel buffers in each direction; the operating system may grant a
  			// different size.
  			socket.setReceiveBufferSize(1024 * 1024);
  			socket.setSendBufferSize(1024 * 1024);
  			NetUtil.debugLog(tag, " now  recvlen:" + recvlen + " sendlen:" + slen);
  			    
  			    NetUtil.debugLog(tag, " now rec vlen:" + recvlen + " sendlen:" + slen);
  			
  			NetUtil.debugLog(tag, " now recvlen:" + recvlen + " sendlen:" + slen);

            BufferPool buff_pool = ViperApplication.getInstance().getCloudBuffers();
            PooledBuffer transportBuffer = null;
            while (true) {
                if (!running) {
                    break;
                }
                try {
                    ReceivedPacket packet = null;

                    // Each datagram needs its own buffer because queued packets keep theirs until
                    // the consumer releases them.
                    transportBuffer = buff_pool.acquire(1500);

                    if (transportBuffer == null) {
                        NetUtil.debugLog(tag, "netBuf malloc failed.");
                        // A null acquire means the pool has nothing to give; sleeping 1 ms avoids
                        // a tight spin while the consumer frees buffers.
                        Thread.sleep(1);
                        continue;
                    }
                    packet = new ReceivedPacket();
                    packet.datagram = new DatagramPacket(transportBuffer.data,
                            transportBuffer.length);
                    // This is the pool index, not a data length, so CloudSocketTask can release
                    // the same slot later.
                    packet.length = transportBuffer.index;
                    
                    // Blocks until a datagram arrives; receive truncates datagrams larger than the
                    // buffer. Closing the socket in shutdown makes this throw, and the loop then
                    // sees running false and exits.
                    socket.receive(packet.datagram);
                    
                    // shorter datagrams are dropped; a queued one keeps its buffer until
                    // CloudSocketTask has read it
                    if (packet.datagram.getLength() >= 42 && enqueue(packet)) {
                        // Clearing the reference hands the buffer to the queue, so the finally
                        // block does not release a buffer the consumer will still read.
                        transportBuffer = null;
                    }

                } catch (Exception ex) {
                   
                	// Per-datagram failures, including the one from a closed socket, are only
                	// logged so the loop keeps serving.
                	NetUtil.debugLog(tag, ex.getLocalizedMessage());
                } finally {
                    if (transportBuffer != null) {
                        buff_pool.release(transportBuffer.index);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Closes the socket on every exit path, including a failed bind or setup step.
            try {
                if (socket != null)
                    socket.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            
            NetUtil.debugLog(tag, " --------CdiNetCloudListener exit--------");
            NetUtil.debugLog(tag, " --------CdiNetCloudListener exit--------");
            NetUtil.debugLog(tag, " --------CdiNetCloudListener exit--------");
            NetUtil.debugLog(tag, " --------CdiNetCloudListener exit--------");
            NetUtil.debugLog(tag, " --------CdiNetCloudListener exit--------");
          
        }
    }
}
