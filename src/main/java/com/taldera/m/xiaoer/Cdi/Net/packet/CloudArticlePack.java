/*
 * Builds an outgoing article packet: the BasePack bytes followed by title, body and author as
 * fixed-width GB2312 fields. getLength adds the same 440 bytes to the parent length, so the
 * declared size matches what toBytes writes.
 */
package com.taldera.m.xiaoer.Cdi.Net.packet;

import com.taldera.m.xiaoer.netdb.NetUtil;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public class CloudArticlePack extends BasePack {
    public String author;
    public String body;
    public String title;

    /**
     * Arguments come in title, author, body order. If any of them is null, getBytes throws inside
     * toBytes and the returned array stops at the last field written.
     */
    public CloudArticlePack(String articleTitle, String author2, String articleBody) {
        this.title = articleTitle;
        this.body = articleBody;
        this.author = author2;
    }

    @Override
    public byte[] toBytes() {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        try {
            DataOutputStream dataout = new DataOutputStream(os);
            dataout.write(super.toBytes());
            // Each field is zero-padded to its width. A 5-byte title fills bytes 0-4 and leaves 15
            // zeros, and a 30-byte title is cut to its first 20.
            byte[] bytes = new byte[20];
            System.arraycopy(this.title.getBytes("GB2312"), 0, bytes, 0, Math.min(this.title.getBytes("GB2312").length, bytes.length));
            dataout.write(bytes, 0, 20);
            byte[] bytes2 = new byte[400];
            // The body gets 400 bytes; a longer GB2312 body is cut at 400.
            System.arraycopy(this.body.getBytes("GB2312"), 0, bytes2, 0, Math.min(this.body.getBytes("GB2312").length, bytes2.length));
            dataout.write(bytes2, 0, 400);
            byte[] bytes3 = new byte[20];
            System.arraycopy(this.author.getBytes("GB2312"), 0, bytes3, 0, Math.min(this.author.getBytes("GB2312").length, bytes3.length));
            dataout.write(bytes3, 0, 20);
            dataout.flush();
        } catch (Exception e) {
            NetUtil.debugLog("CloudBasePack :", " err : " + e.getMessage());
            e.printStackTrace();
        }
        return os.toByteArray();
    }

    @Override
    public int getLength() {
        // 440 = 20 title + 400 body + 20 author, matching the three writes in toBytes.
        return super.getLength() + 440;
    }
}
