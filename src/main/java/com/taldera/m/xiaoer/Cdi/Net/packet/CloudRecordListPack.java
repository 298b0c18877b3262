/*
 * Builds a request from imei, community id, rights, oem and mac, and parses a paged reply of door
 * records. toBytes writes the request fields as fixed GB2312 strings and a little-endian short
 * after the BasePack bytes, and getLength counts those 82 bytes. The stream constructor reads page
 * count, page and record count, then turns each 82-byte record into a DoorInfo. It keeps only
 * records that have both a door id and a door name.
 */
package com.taldera.m.xiaoer.Cdi.Net.packet;

import com.taldera.m.xiaoer.Fn.communities.DoorInfo;
import com.taldera.m.xiaoer.netdb.NetUtil;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

public class CloudRecordListPack extends BasePack {
    public String communityId;
    public boolean dirty = false;
    public int pageCount;
    public int oem;
    public String imei;
    public String mac;
    public String rights;
    public ArrayList records;
    public int recordCount;
    private int typeValue = 10;
    public int page;

    /**
     * The body is three little-endian signed shorts, then recordCount records of 82 bytes each: 20
     * doorId, 20 expDate, 2 status and a 40-byte GB2312 door name.
     */
    public CloudRecordListPack(BasePack basePack, InputStream in) {
        super(basePack);
        this.pageCount = 0;
        this.page = 0;
        this.recordCount = 0;
        try {
            DataInputStream datain = new DataInputStream(in);
            this.pageCount = Short.reverseBytes(datain.readShort());
            this.page = Short.reverseBytes(datain.readShort());
            this.recordCount = Short.reverseBytes(datain.readShort());
            // recordCount is signed, so bytes FF FF give -1 and no records are read. A count of 3
            // consumes 3 × 82 = 246 bytes after the 6 count bytes.
            for (int i = 0; i < this.recordCount; i++) {
                byte[] bytes = new byte[20];
                datain.readFully(bytes, 0, 20);
                // doorId and expDate are decoded with the default charset, and only the door name
                // uses GB2312. trim strips the NUL padding.
                String doorId = new String(bytes, 0, 20).trim();
                byte[] bytes2 = new byte[20];
                datain.readFully(bytes2, 0, 20);
                String expDate = new String(bytes2, 0, 20).trim();
                // status is read even when the record is dropped, which keeps the stream aligned
                // for the next record.
                short status = Short.reverseBytes(datain.readShort());
                byte[] bytes3 = new byte[40];
                datain.readFully(bytes3, 0, 40);
                String doorName = new String(bytes3, "GB2312").trim();
                // A DoorInfo is built for every record, including the ones the filter below
                // discards.
                DoorInfo info = new DoorInfo(doorId, doorName, expDate, status);
                // Records with an empty door id or door name are dropped. records is created
                // lazily, so it stays null when none pass.
                if (!doorId.equals("") && !doorName.equals("")) {
                    if (this.records == null) {
                        this.records = new ArrayList();
                    }
                    this.records.add(info);
                }
            }
        } catch (Exception ex) {
            // A failure partway through keeps the records already added, and the rest of the body
            // stays unread.
            ex.printStackTrace();
        }
    }

    /**
     * On this request path records starts as an empty list. The parsing path creates it only when
     * a record passes the filter.
     */
    public CloudRecordListPack(String imei, String communityId, String rights, int oem, String mac) {
        this.imei = imei;
        this.communityId = communityId;
        this.oem = oem;
        this.rights = rights;
        this.mac = mac;
        this.records = new ArrayList();
    }

    @Override
    public byte[] toBytes() {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        try {
            DataOutputStream dataout = new DataOutputStream(os);
            dataout.write(super.toBytes());
            byte[] bytes = new byte[20];
            // Each string is zero-padded or cut to 20 GB2312 bytes. An 8-byte ASCII value fills
            // bytes 0-7 and leaves 12 zeros.
            System.arraycopy(this.imei.getBytes("GB2312"), 0, bytes, 0, Math.min(this.imei.getBytes("GB2312").length, bytes.length));
            dataout.write(bytes, 0, 20);
            byte[] bytes2 = new byte[20];
            System.arraycopy(this.communityId.getBytes("GB2312"), 0, bytes2, 0, Math.min(this.communityId.getBytes("GB2312").length, bytes2.length));
            dataout.write(bytes2, 0, 20);
            byte[] bytes3 = new byte[20];
            System.arraycopy(this.rights.getBytes("GB2312"), 0, bytes3, 0, Math.min(this.rights.getBytes("GB2312").length, bytes3.length));
            dataout.write(bytes3, 0, 20);
            // oem is cast to short, so only its low 16 bits are sent.
            dataout.writeShort(Short.reverseBytes((short) this.oem));
            byte[] bytes4 = new byte[20];
            System.arraycopy(this.mac.getBytes("GB2312"), 0, bytes4, 0, Math.min(this.mac.getBytes("GB2312").length, bytes4.length));
            dataout.write(bytes4, 0, 20);
            dataout.flush();
        } catch (Exception e) {
            // The error is logged, and the bytes written before it are still returned, so the
            // array can be shorter than getLength reports.
            NetUtil.debugLog("CloudBasePack :", " err : " + e.getMessage());
            e.printStackTrace();
        }
        return os.toByteArray();
    }

    @Override
    public int getLength() {
        // 82 = 20 imei + 20 communityId + 20 rights + 2 oem + 20 mac.
        return super.getLength() + 82;
    }
}
