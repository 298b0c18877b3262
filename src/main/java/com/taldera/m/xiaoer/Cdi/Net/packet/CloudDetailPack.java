/*
 * Builds a 42-byte request from a name and a key, and decodes a fixed-layout reply into public
 * string fields. The two-argument constructor sets only name and key. toBytes writes them as
 * 20-byte GB2312 fields plus a little-endian type short after the BasePack bytes, and getLength
 * counts exactly those bytes. The stream constructor takes the header from an already-parsed
 * BasePack, reads the body in strict field order, and sets hasUser when a user name is present.
 */
package com.taldera.m.xiaoer.Cdi.Net.packet;

import com.taldera.m.xiaoer.netdb.NetUtil;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;

public class CloudDetailPack extends BasePack {
    public String userName;
    public String mobile;
    public String name;
    public String floor;
    public String build;
    public int type;
    public boolean hasUser = false;
    /**
     * This is the value written as the request's type. A parsed reply stores its received type in
     * the separate type field, so parsing never changes what toBytes sends.
     */
    private int typeValue = 10;
    public String key;
    public String roomNo;
    public String unit;

    /**
     * The body is 142 bytes: 20 name, 20 key, 2 type, 20 userName, 40 mobile, then four 10-byte
     * fields (build, unit, floor, roomNo).
     */
    public CloudDetailPack(BasePack basePack, InputStream in) {
        // The header comes from basePack. in is read from its current position, so it must sit at
        // the first byte of the body.
        super(basePack);
        try {
            DataInputStream datain = new DataInputStream(in);
            byte[] bytes = new byte[20];
            datain.readFully(bytes, 0, 20);
            // new String(bytes) uses the platform default charset. trim removes the NUL padding
            // because it strips every character up to U+0020.
            this.name = new String(bytes).trim();
            byte[] bytes2 = new byte[20];
            datain.readFully(bytes2, 0, 20);
            this.key = new String(bytes2).trim();
            // The short is little-endian on the wire. readShort reads big-endian, so reverseBytes
            // swaps it: bytes 01 00 give 1.
            this.type = Short.reverseBytes(datain.readShort());
            byte[] bytes3 = new byte[20];
            datain.readFully(bytes3, 0, 20);
            this.userName = new String(bytes3).trim();
            byte[] bytes4 = new byte[40];
            datain.readFully(bytes4, 0, 40);
            this.mobile = new String(bytes4).trim();
            byte[] bytes5 = new byte[10];
            datain.readFully(bytes5, 0, 10);
            this.build = new String(bytes5).trim();
            byte[] bytes6 = new byte[10];
            datain.readFully(bytes6, 0, 10);
            this.unit = new String(bytes6).trim();
            byte[] bytes7 = new byte[10];
            datain.readFully(bytes7, 0, 10);
            this.floor = new String(bytes7).trim();
            byte[] bytes8 = new byte[10];
            datain.readFully(bytes8, 0, 10);
            this.roomNo = new String(bytes8).trim();
            // hasUser is set last, so any read failure leaves it false even if userName was already
            // parsed. A userName made only of zero bytes trims to "" and counts as invalid.
            if (this.userName != null && !this.userName.equals("")) {
                this.hasUser = true;
            }
        } catch (Exception e) {
            // A short body makes readFully throw EOFException. The error is logged, and the fields
            // not yet reached stay null.
            NetUtil.debugLog("CloudBasePack :", " err : " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * This is the request path: only name and key are set, and the reply fields keep their
     * defaults.
     */
    public CloudDetailPack(String name, String key) {
        this.name = name;
        this.key = key;
    }

    @Override
    public byte[] toBytes() {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        try {
            DataOutputStream dataout = new DataOutputStream(os);
            dataout.write(super.toBytes());
            byte[] bytes = new byte[20];
            System.arraycopy(this.name.getBytes("GB2312"), 0, bytes, 0, Math.min(this.name.getBytes("GB2312").length, bytes.length));
            dataout.write(bytes, 0, 20);
            byte[] bytes2 = new byte[20];
            System.arraycopy(this.key.getBytes("GB2312"), 0, bytes2, 0, Math.min(this.key.getBytes("GB2312").length, bytes2.length));
            dataout.write(bytes2, 0, 20);
            // typeValue 10 is sent as bytes 0A 00.
            dataout.writeShort(Short.reverseBytes((short) this.typeValue));
            dataout.flush();
        } catch (Exception e) {
            NetUtil.debugLog("CloudBasePack :", " err : " + e.getMessage());
            e.printStackTrace();
        }
        return os.toByteArray();
    }

    @Override
    public int getLength() {
        // 42 = 20 name + 20 key + 2 type. The longer reply body read by the other constructor is
        // not part of this count.
        return super.getLength() + 42;
    }
}
