/*
 * Builds a 42-byte request from a name and a key, and decodes a fixed 238-byte reply into public
 * fields. The request constructor sets name and key, which toBytes writes as 20-byte GB2312 fields
 * plus a little-endian type short after the BasePack bytes; getLength counts the same 42 bytes.
 * The stream constructor takes its header from an already-parsed BasePack and reads the body in
 * strict order. It decodes some text fields as GB2312 and others with the default charset,
 * replaces a zero openLockMode with 15, and flags hasCommunity when a community id is present.
 */
package com.taldera.m.xiaoer.Cdi.Net.packet;

import com.taldera.m.xiaoer.netdb.NetUtil;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;

public class CloudDeviceInfoPack extends BasePack {
    public String communityId;
    public int state;
    public String email;
    public String key;
    public int oem;
    public String name;
    public String userCode;
    public String telephone;
    public boolean hasCommunity = false;
    /**
     * This is the type sent in the request; reverseBytes turns 10 into bytes 0A 00. Parsing does
     * not touch it.
     */
    private int typeValue = 10;
    public String shortName;
    public String contact;
    public String expDate;
    public String website;
    public String zipCode;
    public int openLockMode;

    /**
     * The body totals 238 bytes: 20 name, 20 key, 2 skipped, 2 oem, 20 communityId, 20 contact, 10
     * telephone, 40 expDate, 20 shortName, 20 email, 20 website, 20 zipCode, 2 state, 20
     * userCode, 2 openLockMode.
     */
    public CloudDeviceInfoPack(BasePack basePack, InputStream in) {
        // The header fields come from basePack. in is consumed from its current position, so it
        // must start at the first body byte.
        super(basePack);
        try {
            DataInputStream datain = new DataInputStream(in);
            byte[] bytes = new byte[20];
            datain.readFully(bytes, 0, 20);
            // This decode uses the default charset, and trim drops the NUL padding along with any
            // spaces.
            this.name = new String(bytes).trim();
            byte[] bytes2 = new byte[20];
            datain.readFully(bytes2, 0, 20);
            this.key = new String(bytes2).trim();
            // Skipped field
            Short.reverseBytes(datain.readShort());
            // oem is a signed little-endian short widened to int, so bytes FF FF give -1, not
            // 65535.
            this.oem = Short.reverseBytes(datain.readShort());
            byte[] bytes3 = new byte[20];
            datain.readFully(bytes3, 0, 20);
            this.communityId = new String(bytes3).trim();
            byte[] bytes4 = new byte[20];
            datain.readFully(bytes4, 0, 20);
            // contact, telephone, shortName and zipCode are decoded as GB2312. The other text
            // fields use the platform default charset.
            this.contact = new String(bytes4, "GB2312").trim();
            byte[] bytes5 = new byte[10];
            datain.readFully(bytes5, 0, 10);
            this.telephone = new String(bytes5, "GB2312").trim();
            byte[] bytes6 = new byte[40];
            datain.readFully(bytes6, 0, 40);
            this.expDate = new String(bytes6).trim();
            byte[] bytes7 = new byte[20];
            datain.readFully(bytes7, 0, 20);
            this.shortName = new String(bytes7, "GB2312").trim();
            byte[] bytes8 = new byte[20];
            datain.readFully(bytes8, 0, 20);
            this.email = new String(bytes8).trim();
            byte[] bytes9 = new byte[20];
            datain.readFully(bytes9, 0, 20);
            this.website = new String(bytes9).trim();
            byte[] bytes10 = new byte[20];
            datain.readFully(bytes10, 0, 20);
            this.zipCode = new String(bytes10, "GB2312").trim();
            // state uses the same signed little-endian decoding as oem.
            this.state = Short.reverseBytes(datain.readShort());
            byte[] bytes11 = new byte[20];
            datain.readFully(bytes11, 0, 20);
            this.userCode = new String(bytes11).trim();
            this.openLockMode = Short.reverseBytes(datain.readShort());
            // Zero means unset; fall back to the default
            if (this.openLockMode == 0) {
                this.openLockMode = 15;
            }
            // hasCommunity is set last, so any read failure leaves it false. If the failure comes before
            // openLockMode is read, openLockMode stays 0 instead of 15.
            if (this.communityId != null && !this.communityId.equals("")) {
                this.hasCommunity = true;
            }
        } catch (Exception e) {
            // The failure is logged and swallowed. The object is still built, holding whatever was
            // parsed before the error.
            NetUtil.debugLog("CloudBasePack :", " err : " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * This is the request path: only name and key are set, and every reply field keeps its
     * default.
     */
    public CloudDeviceInfoPack(String name, String key) {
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
            // A name longer than 20 GB2312 bytes keeps only its first 20. A null name throws here,
            // and the exception is caught below.
            System.arraycopy(this.name.getBytes("GB2312"), 0, bytes, 0, Math.min(this.name.getBytes("GB2312").length, bytes.length));
            dataout.write(bytes, 0, 20);
            byte[] bytes2 = new byte[20];
            System.arraycopy(this.key.getBytes("GB2312"), 0, bytes2, 0, Math.min(this.key.getBytes("GB2312").length, bytes2.length));
            dataout.write(bytes2, 0, 20);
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
        // 42 = 20 name + 20 key + 2 type, matching the writes in toBytes.
        return super.getLength() + 42;
    }
}
