/*
 * Defines the fixed 42-byte header that every packet type starts with: an 8-byte tag, five 16-bit
 * fields, a 4-byte IP, a 16-bit port, 8 bytes for user and 10 for nameText. Each short is
 * byte-swapped with Short.reverseBytes around the big-endian Data streams, so numbers travel
 * little-endian. Subclasses append their body after super.toBytes() and add its size to
 * getLength(). Incoming data is parsed by read, then handed to a subclass constructor that
 * continues on the same stream.
 */
package com.taldera.m.xiaoer.Cdi.Net.packet;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import com.taldera.m.xiaoer.netdb.IpUtil;

public class BasePack implements Cloneable{

	public String tag;
	public short version;
	public short type;
	public short reserved;
	public short sequence;
	public short flags;
	public String ip;
	public int port;
	public String user;
	public String nameText;

	public int timeout = 10;

	public boolean valid = true;
    private byte[] magic = new byte[8];
    private byte[] nameBytes= new byte[8];
    private byte[] nameBuffer= new byte[10];
    private byte[] ipBytes= new byte[4];

	public BasePack(){
		this(0, 0, 0, 0, null, 0, null, null);
	}
	
	public BasePack(int version, int type, int sequence, int flags, String ip, int port, String user, String nameText){
		setFields(version, type, sequence, flags, ip, port, user, nameText);
	}

	/**
	 * Copies only the header fields; timeout and valid keep their initial values of 10 and true.
	 */
	public BasePack(BasePack other){
		setFields(other.version, other.type, other.sequence, other.flags, other.ip, other.port, other.user, other.nameText);
	}

	/**
	 * Fills a header for sending: flags 0, no IP, and nameText "GB2312", whose 6 bytes fit the
	 * 10-byte slot.
	 */
	public void setHeader(int version, int type, int sequence){
		setFields(version, type, sequence, 0, null, 0, "0.0.0.0", "GB2312");
	}

	public void setFields(int version, int type, int sequence, int flags, String ip, int port, String user, String nameText){
		tag = "CLOUDSVR";
		this.version = (short)version;
		this.sequence = (short)sequence;
		this.type = (short)type;
		this.reserved = (short)0;
		this.flags = (short)flags;
		this.ip = ip;
		this.port = port;
		this.user = user;
		this.nameText = nameText;
	}

	public void read(InputStream in) throws IOException{
		DataInputStream reader = new DataInputStream(in);

		this.valid = true;
		if(reader.read(this.magic, 0, 8)<8){
			this.valid = false;
			return;
		}
		if(Arrays.equals(this.magic, PackConstants.MAGIC))
		{
			this.tag = "CLOUDSVR";
			// Example: wire bytes 01 00 are read big-endian as 0x0100 = 256, and reverseBytes
			// turns that into 1.
			this.version = Short.reverseBytes(reader.readShort());
			this.type = Short.reverseBytes(reader.readShort());
			this.reserved = Short.reverseBytes(reader.readShort());
			this.sequence = Short.reverseBytes(reader.readShort());
			this.flags = Short.reverseBytes(reader.readShort());
			reader.readFully(this.ipBytes, 0, 4);
			this.ip = IpUtil.bytesToIp(this.ipBytes);
			this.port = IpUtil.unsignedShort(Short.reverseBytes(reader.readShort()));
			reader.readFully(this.nameBytes, 0, 8);
			// Neither text is trimmed, so any zero padding stays in user and nameText.
			this.user = new String(this.nameBytes);
			reader.readFully(this.nameBuffer, 0, 10);
			this.nameText = new String(this.nameBuffer);
		} else
			this.valid = false;
	}

	public byte[] toBytes() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try{
			DataOutputStream writer = new DataOutputStream(out);
			byte[] magic = new byte[8];
			System.arraycopy(this.tag.getBytes(), 0, magic,0, this.tag.length());
			writer.write(magic, 0, 8);
			writer.writeShort(Short.reverseBytes(this.version));
			writer.writeShort(Short.reverseBytes(this.type));
			writer.writeShort(Short.reverseBytes(this.reserved));
			writer.writeShort(Short.reverseBytes(this.sequence));
			writer.writeShort(Short.reverseBytes(this.flags));
			if(this.ip != null)
				writer.write(IpUtil.resolveAddress(this.ip), 0, 4);
			else
				writer.write((new byte[4]), 0, 4);
			writer.writeShort(Short.reverseBytes((short)this.port));
			// The 8-byte user slot is always written as zeros; the user field itself is not sent.
			writer.write(new byte[8], 0, 8);
			byte[] nameBuffer = new byte[10];
			// A nameText longer than 10 bytes makes arraycopy throw. A null nameText, as the
			// no-argument constructor leaves it, throws too. In both cases the catch returns only
			// the bytes written so far.
			System.arraycopy(this.nameText.getBytes(), 0, nameBuffer, 0, nameText.getBytes().length);
			writer.write(nameBuffer, 0, 10);
			writer.flush();
		}catch(Exception e){
			System.out.println("CloudBasePack : err : " + e.getMessage());
			e.printStackTrace();
		}
		return out.toByteArray();
	}

	public int getLength(){
		// 8 + 10 + 4 + 2 + 8 + 10 = 42, the count that toBytes writes and read consumes.
		return 8 + 2 * 5 + 4 + 2 + 8 + 10;
	}

	/**
	 * Shallow copy: the clone shares its byte buffers with this object.
	 */
	public Object clone(){
		Object bp = null;
		try{
			bp = super.clone();
		}catch(CloneNotSupportedException e){
			e.printStackTrace();
		}
		return bp;
	}

}
