package com.taldera.m.xiaoer.Cdi.Net.packet;

import java.io.DataInputStream;
import java.io.InputStream;

public class CloudResultPack extends BasePack {
    private boolean suc = false;
    private int type;
    public String typeName;

    /**
     * suc becomes true only after the 20-byte name and the 2-byte type are both read. readShort
     * throws EOFException at stream end, which leaves suc false.
     */
    public CloudResultPack(BasePack basePack, InputStream in) {
        super(basePack);
        try {
            DataInputStream datain = new DataInputStream(in);
            byte[] bytes = new byte[20];
            datain.readFully(bytes, 0, 20);
            this.type = Short.reverseBytes(datain.readShort());
            this.typeName = new String(bytes, "GB2312").trim();
            this.suc = true;
        } catch (Exception ex) {
            ex.printStackTrace();
            this.suc = false;
        }
    }

    public boolean isSucceeded() {
        return this.suc;
    }
}
