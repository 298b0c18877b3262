/*
 * Drains the CloudListener queue on its own thread, parses each datagram's header, dispatches
 * valid ones, and then returns the packet's buffer to the cloud pool. The 5 s timeout in poll lets
 * the loop notice when running becomes false.
 */
package com.taldera.m.xiaoer.Cdi.Net.config;

import com.taldera.m.xiaoer.Cdi.Net.ReceivedPacket;
import com.taldera.m.xiaoer.Cdi.Net.packet.BasePack;
import com.taldera.m.xiaoer.System.ViperApplication;
import com.taldera.m.xiaoer.netdb.SafeThread;

import java.io.ByteArrayInputStream;

public class CloudSocketTask extends SafeThread {

    public static String tag = "CdiNetCloudSocketTask";

    @Override
    public void run() {
        // One header object is reused for every packet, so read has to overwrite every field,
        // valid included.
        BasePack header = new BasePack();
        while (running) {
            ReceivedPacket packet = null;
            try {
                packet = CloudListener.poll();
                if (packet != null) {
                    // Reads from the start of the whole backing array, not only the received
                    // length; after header.read the stream is positioned at the body that the
                    // processor parses.
                    ByteArrayInputStream in = new ByteArrayInputStream(
                            packet.datagram.getData());
                    header.read(in);
                    if (header.valid) {
                        CloudMessageDispatcher.dispatch(packet.datagram,
                                header, in);
                    }

                }

            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (packet != null) {
                    // Released in finally so a parse or processor exception still frees the slot;
                    // packet.length holds the pool index set by CloudListener.
                    ViperApplication.getInstance().getCloudBuffers().release(packet.length);
                }
            }

        }
    }

}
