/*
 * Carries one destination, port and payload onto a worker thread so that NetUtil.sendBroadcast
 * runs off the caller's thread.
 */
package com.taldera.m.xiaoer.netdb;

class BroadcastTask implements Runnable {

    private final String destIp;
    private final int port;
    private final byte[] data;

    BroadcastTask(String destIp, int port, byte[] data) {
        this.destIp = destIp;
        this.port = port;
        this.data = data;
    }

    @Override
    public void run() {
        // Logs only when NetUtil debug output is enabled.
        NetUtil.debugLog(NetUtil.TAG, "destID=" + destIp + " port:" + port);
        NetUtil.sendBroadcast(destIp, port, data);
    }
}
