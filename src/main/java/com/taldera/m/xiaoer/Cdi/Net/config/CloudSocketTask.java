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
        BasePack config = new BasePack();
        while (running) {
            ReceivedPacket packet = null;
            try {
                packet = CloudListener.poll();
                if (packet != null) {
                    ByteArrayInputStream i = new ByteArrayInputStream(
                            packet.datagram.getData());
                    config.read(i);
                    if (config.valid) {
                        CloudMessageDispatcher.dispatch(packet.datagram,
                                config, i);
                    }

                }

            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (packet != null) {
                    ViperApplication.getInstance().getCacheA().release(packet.length);
                }
            }

        }
    }

}
