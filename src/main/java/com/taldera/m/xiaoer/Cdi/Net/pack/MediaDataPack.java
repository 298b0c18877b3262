/*
 * Appends one frame of media data to the 80-byte media prefix: five little-endian shorts and then
 * length bytes of data, keeping the last result in serialized.
 */
package com.taldera.m.xiaoer.Cdi.Net.pack;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public class MediaDataPack extends MediaBasePack {
	public short mediaType;
	public short frameIndex;
	public short frameCount;
	public short width;
	public short length;
	public byte[] data;
	public byte[] serialized;
	
	/**
	 * Offsets of the five shorts and of the data; super.getSize() is MediaBasePack's 80, so
	 * mediaType sits at 80 and the data starts at offset10 = 90.
	 */
	private int offset0 = super.getSize();
	private int offset2 = super.getSize() + 2;
	private int offset4 = super.getSize() + 4;
	private int offset6 = super.getSize() + 6;
	private int offset8 = super.getSize() + 8;
	public int offset10 = super.getSize() + 10;
	
	public byte[] toBytes() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			DataOutputStream dout = new DataOutputStream(out);
			dout.write(super.toBytes());
			dout.writeShort(Short.reverseBytes(this.mediaType));
			dout.writeShort(Short.reverseBytes(this.frameIndex));
			dout.writeShort(Short.reverseBytes(this.frameCount));
			dout.writeShort(Short.reverseBytes(this.width));
			dout.writeShort(Short.reverseBytes(this.length));
			// Only the first length bytes of data are written, so length must not exceed
			// data.length, or the catch leaves the output cut at this point.
			dout.write(this.data, 0, this.length);
			dout.flush();
		} catch (Exception e) {
			System.out.println("MediaDataPack : err : " + e.getMessage());
			e.printStackTrace();
		}
		this.serialized = out.toByteArray();
		return this.serialized;
	}
}
