/*
 * Extends the 32-byte common header with a fixed 48-byte media descriptor, giving the 80-byte
 * prefix that MediaDataPack builds on; it only serializes and has no parsing side.
 */
package com.taldera.m.xiaoer.Cdi.Net.pack;

import com.taldera.m.xiaoer.netdb.IpUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public class MediaBasePack extends NetBasePack {
	public String name;
	public String channel;
	public String title;
	public String mode;
	private byte[] nameBuffer = new byte[20];
	private byte[] intBuffer = new byte[4];

	public MediaBasePack() {
	}

	/**
	 * Writes name (20 bytes), channel (4), title (20) and mode (4) after the header; strings are
	 * cut or zero-padded to 20, e.g. a 5-byte name is followed by 15 zeros. None of the four
	 * fields has a default, so all must be set, or the catch returns only the bytes already
	 * written.
	 */
	public byte[] toBytes() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			DataOutputStream dout = new DataOutputStream(out);
			dout.write(super.toBytes());
			byte[] buf = new byte[20];
			System.arraycopy(this.name.getBytes(), 0, buf, 0, Math.min(this.name.getBytes().length, buf.length));
			dout.write(buf, 0, 20);
			dout.write(IpUtil.resolveAddress(this.channel), 0, 4);
			buf = new byte[20];
			System.arraycopy(this.title.getBytes(), 0, buf, 0,
			                 Math.min(this.title.getBytes().length, buf.length));
			dout.write(buf, 0, 20);
			dout.write(IpUtil.resolveAddress(this.mode), 0, 4);
			dout.flush();
		} catch (Exception e) {
			System.out.println("MediaBasePack : err : " + e.getMessage());
			e.printStackTrace();
		}
		return out.toByteArray();
	}

	public int getSize() {
		return super.getSize() + 20 + 4 + 20 + 4;
	}
}
