package com.taldera.m.xiaoer.Cdi.Net.packet;

import java.io.DataInputStream;
import java.io.InputStream;

public class CloudResultPack extends BasePack {
    private boolean succeeded = false;
    private int type;
    public String areaName;

    /**
     * succeeded becomes true only after the 20-byte name and the 2-byte type are both read. readShort
     * throws EOFException at stream end, which leaves succeeded false.
     */
    public CloudResultPack(BasePack basePack, InputStream in) {
        super(basePack);
        try {
            DataInputStream datain = new DataInputStream(in);
            byte[] bytes = new byte[20];
            datain.readFully(bytes, 0, 20);
            this.type = Short.reverseBytes(datain.readShort());
            this.areaName = new String(bytes, "GB2312").trim();
            this.succeeded = true;
        } catch (Exception ex) {
            ex.printStackTrace();
            this.succeeded = false;
        }
    }

    public boolean isSucceeded() {
        return this.succeeded;
    }
}
