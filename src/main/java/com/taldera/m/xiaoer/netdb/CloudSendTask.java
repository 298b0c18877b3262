/*
 * Carries one destination, port and payload onto a worker thread, where NetUtil.sendCloud sends it
 * through the cloud listener's socket.
 */
package com.taldera.m.xiaoer.netdb;

class CloudSendTask implements Runnable {

    private final String destIp;
    private final int port;
    private final byte[] data;

    CloudSendTask(String destIp, int port, byte[] data) {
        this.destIp = destIp;
        this.port = port;
        this.data = data;
    }

    @Override
    public void run() {
        NetUtil.sendCloud(destIp, port, data);
    }
}
