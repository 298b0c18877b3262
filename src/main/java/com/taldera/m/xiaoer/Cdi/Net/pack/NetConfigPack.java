/*
 * Carries an account and IPv4 network settings after the common header in a 106-byte body.
 * NetInfoHandler uses the parsing constructor for incoming settings, and toBytes writes the same
 * fields in the same order, so both must change together.
 */
package com.taldera.m.xiaoer.Cdi.Net.pack;

import com.taldera.m.xiaoer.netdb.IpUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;

public class NetConfigPack extends NetBasePack {
	public String account;
	public String password;
	public int code;
	public int status;
	public int level;
	public String ipAddress;
	public String gateway;
	public String subnetMask;
	public String dns1;
	public String dns2;
	public String description;

	public NetConfigPack() {
		// Default code for packs built to be sent; the parsing constructor overwrites it from the
		// body.
		this.code = 0x0B;
	}

	/**
	 * Reads code, account and password (20 bytes each), status, level, five 4-byte addresses and a
	 * 40-byte description; on a short body the catch leaves every later field null or 0.
	 */
	public NetConfigPack(NetBasePack header, InputStream in) {
		super(header);
		try {
			DataInputStream din = new DataInputStream(in);
			// Shorts are sign-extended into the int fields, so a wire value 0xFFFF becomes -1.
			this.code = Short.reverseBytes(din.readShort());
			byte[] buf = new byte[20];
			din.readFully(buf, 0, 20);
			// trim removes the zero padding, as NUL sorts below the space character; a full
			// 20-byte value has none to remove.
			this.account = new String(buf).trim();
			buf = new byte[20];
			din.readFully(buf, 0, 20);
			this.password = new String(buf).trim();
			this.status = Short.reverseBytes(din.readShort());
			this.level = Short.reverseBytes(din.readShort());
			byte[] addr = new byte[4];
			din.readFully(addr, 0, 4);
			this.ipAddress = IpUtil.bytesToIp(addr);
			addr = new byte[4];
			din.readFully(addr, 0, 4);
			this.subnetMask = IpUtil.bytesToIp(addr);
			addr = new byte[4];
			din.readFully(addr, 0, 4);
			this.gateway = IpUtil.bytesToIp(addr);
			addr = new byte[4];
			din.readFully(addr, 0, 4);
			this.dns1 = IpUtil.bytesToIp(addr);
			addr = new byte[4];
			din.readFully(addr, 0, 4);
			this.dns2 = IpUtil.bytesToIp(addr);
			buf = new byte[40];
			din.readFully(buf, 0, 40);
			this.description = new String(buf).trim();

		} catch (Exception e) {
			System.out.println("NetBasePack : err : " + e.getMessage());
			e.printStackTrace();
		}
	}

	public byte[] toBytes() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			DataOutputStream dout = new DataOutputStream(out);
			dout.write(super.toBytes());
			dout.writeShort(Short.reverseBytes((short) this.code));
			byte[] accountBuf = new byte[20];
			System.arraycopy(this.account.getBytes("GB2312"), 0, accountBuf, 0,
			                 Math.min(this.account.getBytes("GB2312").length, accountBuf.length));
			dout.write(accountBuf, 0, 20);
			byte[] passwordBuf = new byte[20];
			System.arraycopy(this.password.getBytes("GB2312"), 0, passwordBuf, 0,
			                 Math.min(this.password.getBytes("GB2312").length, passwordBuf.length));
			dout.write(passwordBuf, 0, 20);
			dout.writeShort(Short.reverseBytes((short) this.status));
			dout.writeShort(Short.reverseBytes((short) this.level));
			dout.write(IpUtil.parseIpv4(this.ipAddress), 0, 4);
			dout.write(IpUtil.parseIpv4(this.subnetMask), 0, 4);
			dout.write(IpUtil.parseIpv4(this.gateway), 0, 4);
			// When parseIpv4 returns null, four zero bytes are written so the body keeps its fixed
			// layout.
			byte[] tmp = IpUtil.parseIpv4(this.dns1);
			if (tmp == null) {
				tmp = new byte[4];
			}
			dout.write(tmp, 0, 4);
			tmp = IpUtil.parseIpv4(this.dns2);
			if (tmp == null) {
				tmp = new byte[4];
			}
			dout.write(tmp, 0, 4);
			byte[] descriptionBuf = new byte[40];
			System.arraycopy(this.description.getBytes("GB2312"), 0, descriptionBuf, 0,
			                 Math.min(this.description.getBytes("GB2312").length, descriptionBuf.length));
			dout.write(descriptionBuf, 0, 40);
			dout.flush();
		} catch (Exception e) {
			System.out.println("NetBasePack : err : " + e.getMessage());
			e.printStackTrace();
		}
		return out.toByteArray();
	}

	public int getSize() {
		// 2 + 20 + 20 + 2 + 2 + 5 × 4 + 40 = 106 body bytes.
		return super.getSize() + 106;
	}
}
