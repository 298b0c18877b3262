/*
 * Builds a packet with the same 144-byte layout as HeaderPack: name, nick and address in 20-byte
 * GB2312 slots, a little-endian 16-bit code, then description and extra. Unlike HeaderPack, its
 * constructor takes description before extra, matching the wire order. It also replaces some null
 * strings with empty ones.
 */
package com.taldera.m.xiaoer.Cdi.Net.packet;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import com.taldera.m.xiaoer.netdb.NetUtil;

public class NamedPack extends BasePack {

	public String name;
	public String nick;
	public String address;
	public int code;
	public String description;
	public String extra;

	public NamedPack(String name, String nick, String address, int code,
			String description, String extra) {
		// nameText is still null after super(), so setHeader is needed before toBytes.
		super();
		this.name = name;
		this.nick = nick;
		this.address = address;
		this.code = code;
		this.description = description;
		this.extra = extra;
		// A null nick, address or description becomes empty. name and extra are kept as given, and
		// a null in either makes toBytes stop at that slot.
		if (this.nick == null)
			this.nick = "";
		if (this.address == null)
			this.address = "";
		if (this.description == null)
			this.description = "";
	}

	@Override
	public byte[] toBytes() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			DataOutputStream writer = new DataOutputStream(out);
			writer.write(super.toBytes());
			byte[] data01 = new byte[20];
			System.arraycopy(this.name.getBytes("GB2312"), 0, data01, 0, Math.min(name
					.getBytes("GB2312").length, data01.length));
			writer.write(data01, 0, 20);
			byte[] data02 = new byte[20];
			System.arraycopy(this.nick.getBytes("GB2312"), 0, data02, 0, Math.min(nick
					.getBytes("GB2312").length, data02.length));
			writer.write(data02, 0, 20);
			byte[] data03 = new byte[20];
			System.arraycopy(this.address.getBytes("GB2312"), 0, data03, 0,
					Math.min(address.getBytes("GB2312").length, data03.length));
			writer.write(data03, 0, 20);
			writer.writeShort(Short.reverseBytes((short) this.code));
			byte[] data05 = new byte[20];
			System.arraycopy(this.description.getBytes("GB2312"), 0, data05, 0,
					Math.min(description.getBytes("GB2312").length, data05.length));
			writer.write(data05, 0, 20);
			byte[] data06 = new byte[20];
			System.arraycopy(this.extra.getBytes("GB2312"), 0, data06, 0, Math.min(extra
					.getBytes("GB2312").length, data06.length));
			writer.write(data06, 0, 20);
			writer.flush();
		} catch (Exception e) {
			NetUtil
					.debugLog("CloudBasePack :", " err : " + e.getMessage());
			e.printStackTrace();
		}
		return out.toByteArray();
	}

	@Override
	public int getLength() {
		// 20 × 5 + 2 = 102 body bytes, 144 in total.
		return super.getLength() + 20 + 20 + 20 + 2 + 20 + 20;
	}

}
