/*
 * Reads and writes the common header that starts every UDP message, and is the base each message
 * class extends by appending its body. readFrom checks the magic and leaves the stream at the
 * body, which is how DispatchTask hands the remaining bytes to a handler; toBytes is its mirror
 * and subclasses call it first. readFrom catches its own errors and reports the outcome through
 * valid.
 */
package com.taldera.m.xiaoer.Cdi.Net.pack;

import com.taldera.m.xiaoer.netdb.IpUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.util.Arrays;

/**
 * 通用协议包头,32字节.
 * 多字节字段按小端序存储.
 */
public class NetBasePack implements Cloneable {
	public String magic;
	public short type;
	public short subType;
	public short flags;
	public short version;
	public short sequence;
	public String address;
	public int port;
	public String ownerId;
	/**
	 * Set false on a short read, a wrong magic or an I/O error; callers must check it before
	 * trusting the other fields.
	 */
	public boolean valid = true;
	/**
	 * Scratch buffers reused by every readFrom on this instance, so one instance must not parse on
	 * two threads at once.
	 */
	private byte[] magicBuffer = new byte[8];
	private byte[] paddingBuffer = new byte[8];
	private byte[] addressBuffer = new byte[4];

	public NetBasePack() {
		this(0, 0, 0, "0", 0, "0.0.0.0", 0);
	}

	public NetBasePack(int type, int subType, int version, String ownerId, int seq, String address, int port) {
		setFields(type, subType, version, ownerId, seq, address, port);
	}

	/**
	 * Used by subclasses that parse a body; setFields clears flags, so flags is copied afterwards.
	 */
	public NetBasePack(NetBasePack header) {
		setFields(header.type, header.subType, header.version, header.ownerId, header.sequence, header.address, header.port);
		this.flags = header.flags;
	}

	public void setBasic(int type, int subType, int version, String ownerID) {
		setFields(type, subType, version, ownerID, 0, "0.0.0.0", 0);
	}

	/**
	 * Always resets magic and flags; ownerId stays in memory only, since neither toBytes nor
	 * readFrom touches it.
	 */
	public void setFields(int type, int subType, int version, String ownerID, int seq, String address, int port) {
		this.magic = "PENGUIN0";
		this.type = (short) type;
		this.subType = (short) subType;
		this.flags = 0;
		this.version = (short) version;
		this.ownerId = ownerID;
		this.address = address;
		this.port = port;
		this.sequence = (short) seq;
	}

	/**
	 * When valid ends false the other fields keep their previous values, which matters because
	 * DispatchTask reuses one instance for every packet.
	 */
	public void readFrom(InputStream in) {
		try {
			DataInputStream din = new DataInputStream(in);

			int len = din.read(this.magicBuffer, 0, 8);
			if (len < 8) {
				this.valid = false;
				return;
			}
			boolean isValid = Arrays.equals(this.magicBuffer, PacketConstants.magicBytes);
			if (!isValid) {
				this.valid = false;
				return;
			}
			this.valid = true;
			this.magic = "PENGUIN0";
			// Wire shorts are little-endian, so readShort's big-endian result is swapped, e.g.
			// bytes 50 00 read as 0x5000 and become 80.
			this.type = Short.reverseBytes(din.readShort());
			this.subType = Short.reverseBytes(din.readShort());
			this.flags = Short.reverseBytes(din.readShort());
			this.version = Short.reverseBytes(din.readShort());
			this.sequence = Short.reverseBytes(din.readShort());
			din.readFully(this.addressBuffer, 0, 4);
			this.address = IpUtil.bytesToIp(this.addressBuffer);
			this.port = IpUtil.unsignedShort(Short.reverseBytes(din.readShort()));
			// Skipping the 8 reserved bytes leaves the stream at offset 32, the start of the body.
			din.skipBytes(8);
			return;

		} catch (Exception err) {
			this.valid = false;
			System.out.println("NetBasePack : err : " + err.getMessage());
			err.printStackTrace();
		}
	}

	public byte[] toBytes() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			DataOutputStream dout = new DataOutputStream(out);
			dout.write(this.magic.getBytes("GB2312"), 0, 8);
			dout.writeShort(Short.reverseBytes(this.type));
			dout.writeShort(Short.reverseBytes(this.subType));
			dout.writeShort(Short.reverseBytes(this.flags));
			dout.writeShort(Short.reverseBytes(this.version));
			dout.writeShort(Short.reverseBytes(this.sequence));
			byte[] addr = IpUtil.resolveAddress(this.address);
			dout.write(addr, 0, 4);
			dout.writeShort(Short.reverseBytes((short) this.port));
			dout.write(new byte[8], 0, 8);
			dout.flush();
		} catch (Exception e) {
			System.out.println("NetBasePack : err : " + e.getMessage());
			e.printStackTrace();
		}
		return out.toByteArray();
	}

	public int getSize() {
		return 8 + 2 + 2 + 2 + 2 + 2 + 4 + 2 + 8;
	}

	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return o;
	}
}
