/*
 * Sends a titled request and parses a paged reply into a list of RecordItem entries. The title
 * constructor prepares a request, which toBytes writes as a 20-byte GB2312 title after the
 * BasePack bytes. The stream constructor reads three little-endian shorts: page count, page and
 * entry count. It then reads one 40-byte entry per count, a 20-byte publish time followed by a
 * 20-byte GB2312 description.
 */
package com.taldera.m.xiaoer.Cdi.Net.packet;

import com.taldera.m.xiaoer.Fn.access.RecordItem;
import com.taldera.m.xiaoer.netdb.NetUtil;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

public class CloudEntryPack extends BasePack {
    public int entryCount;
    public ArrayList entries;
    public int page;
    public int pageCount;
    public String title;

    public CloudEntryPack(BasePack basePack, InputStream in) {
        super(basePack);
        this.pageCount = 0;
        this.page = 0;
        this.entryCount = 0;
        try {
            DataInputStream datain = new DataInputStream(in);
            this.pageCount = Short.reverseBytes(datain.readShort());
            this.page = Short.reverseBytes(datain.readShort());
            this.entryCount = Short.reverseBytes(datain.readShort());
            // entries is created only after the three counts are read. A failure before this point
            // leaves it null; a later failure leaves it holding the items read so far.
            this.entries = new ArrayList();
            // entryCount is signed, so bytes FF FF give -1 and the loop reads nothing. A count of
            // 3 consumes 3 × 40 = 120 bytes.
            for (int i = 0; i < this.entryCount; i++) {
                byte[] bytes = new byte[20];
                datain.readFully(bytes, 0, 20);
                // The publish time uses the default charset and the description uses GB2312. trim
                // strips the NUL padding from both.
                String publishTime = new String(bytes, 0, 20).trim();
                byte[] bytes2 = new byte[20];
                datain.readFully(bytes2, 0, 20);
                String desc = new String(bytes2, "GB2312").trim();
                RecordItem item = new RecordItem(publishTime, desc);
                this.entries.add(item);
            }
        } catch (Exception ex) {
            // Unlike the other paths, this error is only printed and not sent to NetUtil.debugLog.
            ex.printStackTrace();
        }
    }

    /**
     * This is the request path: entries stays null and the counts stay 0.
     */
    public CloudEntryPack(String title) {
        this.pageCount = 0;
        this.page = 0;
        this.entryCount = 0;
        this.title = title;
    }

    @Override
    public byte[] toBytes() {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        try {
            DataOutputStream dataout = new DataOutputStream(os);
            // Only the 20-byte title follows the header. pageCount, page and entryCount are not
            // sent, which matches the +20 in getLength.
            dataout.write(super.toBytes());
            byte[] bytes = new byte[20];
            System.arraycopy(this.title.getBytes("GB2312"), 0, bytes, 0, Math.min(this.title.getBytes("GB2312").length, bytes.length));
            dataout.write(bytes, 0, 20);
            dataout.flush();
        } catch (Exception e) {
            NetUtil.debugLog("CloudBasePack :", " err : " + e.getMessage());
            e.printStackTrace();
        }
        return os.toByteArray();
    }

    @Override
    public int getLength() {
        return super.getLength() + 20;
    }
}
