package com.taldera.m.xiaoer.Cdi.Net.packet;

import com.taldera.m.xiaoer.Fn.communities.DoorInfo;
import com.taldera.m.xiaoer.netdb.NetUtil;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

public class CloudRecordListPack extends BasePack {
    public String code;
    public boolean dirty = false;
    public int flags3;
    public int kind;
    public String name;
    public String owner;
    public String path;
    public ArrayList records;
    public int recordCount;
    private int typeValue = 10;
    public int version2;

    /**
     * The body is three little-endian signed shorts, then recordCount records of 82 bytes each: 20
     * id, 20 createTime, 2 status and a 40-byte GB2312 community name.
     */
    public CloudRecordListPack(BasePack basePack, InputStream in) {
        super(basePack);
        this.flags3 = 0;
        this.version2 = 0;
        this.recordCount = 0;
        try {
            DataInputStream datain = new DataInputStream(in);
            this.flags3 = Short.reverseBytes(datain.readShort());
            this.version2 = Short.reverseBytes(datain.readShort());
            this.recordCount = Short.reverseBytes(datain.readShort());
            // A zero or negative recordCount skips the loop.
            for (int i = 0; i < this.recordCount; i++) {
                byte[] bytes = new byte[20];
                datain.readFully(bytes, 0, 20);
                String id = new String(bytes, 0, 20).trim();
                byte[] bytes2 = new byte[20];
                datain.readFully(bytes2, 0, 20);
                String createTime = new String(bytes2, 0, 20).trim();
                short status = Short.reverseBytes(datain.readShort());
                byte[] bytes3 = new byte[40];
                datain.readFully(bytes3, 0, 40);
                String communityName = new String(bytes3, "GB2312").trim();
                DoorInfo info = new DoorInfo(id, communityName, createTime, status);
                // Records with an empty id or community name are dropped. records is created
                // lazily, so it stays null when none pass.
                if (!id.equals("") && !communityName.equals("")) {
                    if (this.records == null) {
                        this.records = new ArrayList();
                    }
                    this.records.add(info);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Request form. Here records starts as an empty list, unlike on the parse path.
     */
    public CloudRecordListPack(String name, String code, String path, int kind, String belonger) {
        this.name = name;
        this.code = code;
        this.kind = kind;
        this.path = path;
        this.owner = belonger;
        this.records = new ArrayList();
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
            System.arraycopy(this.code.getBytes("GB2312"), 0, bytes2, 0, Math.min(this.code.getBytes("GB2312").length, bytes2.length));
            dataout.write(bytes2, 0, 20);
            byte[] bytes3 = new byte[20];
            System.arraycopy(this.path.getBytes("GB2312"), 0, bytes3, 0, Math.min(this.path.getBytes("GB2312").length, bytes3.length));
            dataout.write(bytes3, 0, 20);
            // kind is cast to short, so only its low 16 bits are sent.
            dataout.writeShort(Short.reverseBytes((short) this.kind));
            byte[] bytes4 = new byte[20];
            System.arraycopy(this.owner.getBytes("GB2312"), 0, bytes4, 0, Math.min(this.owner.getBytes("GB2312").length, bytes4.length));
            dataout.write(bytes4, 0, 20);
            dataout.flush();
        } catch (Exception e) {
            NetUtil.debugLog("CloudBasePack :", " err : " + e.getMessage());
            e.printStackTrace();
        }
        return os.toByteArray();
    }

    @Override
    public int getLength() {
        // 82 = 20 name + 20 code + 20 path + 2 kind + 20 owner.
        return super.getLength() + 82;
    }
}
