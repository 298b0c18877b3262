/*
 * Builds an outgoing file-list packet and parses a short reply carrying a name and a page. The
 * four-argument constructor fills items with count blank RecordDetail objects. toBytes writes
 * name, page, count, path and each item's value, label and unit as fixed-width fields after the
 * BasePack bytes, and getLength computes the size of that same layout from count.
 */
package com.taldera.m.xiaoer.Cdi.Net.packet;

import com.taldera.m.xiaoer.Fn.access.RecordDetail;
import com.taldera.m.xiaoer.netdb.IpUtil;
import com.taldera.m.xiaoer.netdb.NetUtil;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.util.Arrays;

public class CloudFileListPack extends BasePack {
    /**
     * count drives both the item loop in toBytes and the size in getLength, so it has to equal
     * items.length.
     */
    public int count;
    public RecordDetail[] items;
    public String name;
    public String path;
    public int page;

    /**
     * Parsing reads only a 20-byte name and a 2-byte page. count, path and items stay unset.
     */
    public CloudFileListPack(BasePack basePack, InputStream in) {
        super(basePack);
        try {
            DataInputStream datain = new DataInputStream(in);
            byte[] bytes = new byte[20];
            datain.readFully(bytes, 0, 20);
            // Clear everything after the first zero byte
            int i = 0;
            while (true) {
                if (i >= bytes.length) {
                    break;
                } else if (bytes[i] != 0) {
                    i++;
                } else {
                    // Without this, bytes after an early NUL would survive. "ab\0xy" would keep
                    // the trailing "xy", since trim does not strip an inner NUL; after zeroing,
                    // trim leaves "ab".
                    Arrays.fill(bytes, i, bytes.length, (byte) 0);
                    break;
                }
            }
            this.name = new String(bytes, "GB2312").trim();
            this.page = IpUtil.unsignedShort(Short.reverseBytes(datain.readShort()));
        } catch (Exception e) {
            NetUtil.debugLog("CloudBasePack :", " err : " + e.getMessage());
            e.printStackTrace();
        }
    }

    public CloudFileListPack(String path, String name, int page, int count) {
        this.name = name;
        this.path = path;
        this.page = page;
        this.count = count;
        // A negative count throws NegativeArraySizeException here, and zero gives an empty array.
        this.items = new RecordDetail[count];
        for (int i = 0; i < count; i++) {
            // toBytes later reads value, label and unit from each item. A null in any of them
            // makes getBytes throw, and the output ends at that item.
            this.items[i] = new RecordDetail();
        }
    }

    @Override
    public byte[] toBytes() {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        try {
            DataOutputStream dataout = new DataOutputStream(os);
            dataout.write(super.toBytes());
            byte[] bytes = new byte[20];
            // A string longer than 20 GB2312 bytes is cut at 20.
            System.arraycopy(this.name.getBytes("GB2312"), 0, bytes, 0, Math.min(this.name.getBytes("GB2312").length, bytes.length));
            dataout.write(bytes, 0, 20);
            // page and count are sent as little-endian shorts, so a page of 300 (0x012C) is
            // written as 2C 01.
            dataout.writeShort(Short.reverseBytes((short) this.page));
            dataout.writeShort(Short.reverseBytes((short) this.count));
            byte[] bytes2 = new byte[20];
            System.arraycopy(this.path.getBytes("GB2312"), 0, bytes2, 0, Math.min(this.path.getBytes("GB2312").length, bytes2.length));
            dataout.write(bytes2, 0, 20);
            // Each item adds 60 bytes: value, label and unit at 20 bytes each, zero-padded or cut
            // to width.
            for (int i = 0; i < this.count; i++) {
                String value = this.items[i].value;
                String key = this.items[i].label;
                String type = this.items[i].unit;
                byte[] bytes3 = new byte[20];
                System.arraycopy(value.getBytes("GB2312"), 0, bytes3, 0, Math.min(value.getBytes("GB2312").length, bytes3.length));
                dataout.write(bytes3, 0, 20);
                byte[] bytes4 = new byte[20];
                System.arraycopy(key.getBytes("GB2312"), 0, bytes4, 0, Math.min(key.getBytes("GB2312").length, bytes4.length));
                dataout.write(bytes4, 0, 20);
                byte[] bytes5 = new byte[20];
                System.arraycopy(type.getBytes("GB2312"), 0, bytes5, 0, Math.min(type.getBytes("GB2312").length, bytes5.length));
                dataout.write(bytes5, 0, 20);
            }
            dataout.flush();
        } catch (Exception e) {
            NetUtil.debugLog("CloudBasePack :", " err : " + e.getMessage());
            e.printStackTrace();
        }
        return os.toByteArray();
    }

    /**
     * With count 3 the body is 44 + 3 × 60 = 224 bytes on top of the parent length.
     */
    @Override
    public int getLength() {
        // 20 name + 2 type + 2 count + 20 path + count items × 60.
        return super.getLength() + 44 + this.count * 60;
    }
}
