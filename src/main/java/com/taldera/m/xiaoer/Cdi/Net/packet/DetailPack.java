/*
 * Serializes a profile record as a 238-byte body after the 42-byte header. Strings become GB2312
 * bytes in fixed slots, truncated at the slot size and zero-padded. Numbers are written as
 * little-endian 16-bit values. There is no constructor that reads this layout back.
 */
package com.taldera.m.xiaoer.Cdi.Net.packet;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import com.taldera.m.xiaoer.netdb.NetUtil;

public class DetailPack extends BasePack {

	public String name;
	public String title;
	public int level;
	public String city;
	public String school;
	public String gender;
	public String hobby;
	public String company;
	public String job;
	public String mobile;
	public String fax;
	public int age;
	public String remark;
	public boolean enabled = false;
	public int rank;
	public int score;

	@Override
	public byte[] toBytes() {

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			DataOutputStream writer = new DataOutputStream(out);
			writer.write(super.toBytes());
			byte[] data01 = new byte[20];
			// All string fields start null, so each must be assigned before toBytes. Otherwise the
			// NullPointerException is caught and the output ends at that field.
			System.arraycopy(this.name.getBytes("GB2312"), 0, data01, 0, Math.min(this.name
					.getBytes("GB2312").length, data01.length));
			writer.write(data01, 0, 20);
			byte[] data02 = new byte[20];
			System.arraycopy(this.title.getBytes("GB2312"), 0, data02, 0, Math.min(this.title
					.getBytes("GB2312").length, data02.length));
			writer.write(data02, 0, 20);
			// rank is written before level, the reverse of the field declarations; keep this order
			// when changing the layout.
			writer.writeShort(Short.reverseBytes((short) this.rank));
			writer.writeShort(Short.reverseBytes((short) this.level));
			byte[] data05 = new byte[20];
			System.arraycopy(this.city.getBytes("GB2312"), 0, data05, 0, Math.min(city
					.getBytes("GB2312").length, data05.length));
			writer.write(data05, 0, 20);
			byte[] data06 = new byte[20];
			System.arraycopy(this.school.getBytes("GB2312"), 0, data06, 0, Math.min(school
					.getBytes("GB2312").length, data06.length));
			writer.write(data06, 0, 20);
			byte[] data07 = new byte[10];
			System.arraycopy(this.gender.getBytes("GB2312"), 0, data07, 0, Math.min(gender
					.getBytes("GB2312").length, data07.length));
			writer.write(data07, 0, 10);
			byte[] data08 = new byte[40];
			System.arraycopy(this.hobby.getBytes("GB2312"), 0, data08, 0, Math.min(hobby
					.getBytes("GB2312").length, data08.length));
			writer.write(data08, 0, 40);
			byte[] data09 = new byte[20];
			System.arraycopy(this.company.getBytes("GB2312"), 0, data09, 0, Math.min(company
					.getBytes("GB2312").length, data09.length));
			writer.write(data09, 0, 20);
			byte[] data10 = new byte[20];
			System.arraycopy(this.job.getBytes("GB2312"), 0, data10, 0, Math.min(job
					.getBytes("GB2312").length, data10.length));
			writer.write(data10, 0, 20);
			byte[] data11 = new byte[20];
			System.arraycopy(this.mobile.getBytes("GB2312"), 0, data11, 0, Math.min(mobile
					.getBytes("GB2312").length, data11.length));
			writer.write(data11, 0, 20);
			byte[] data12 = new byte[20];
			System.arraycopy(this.fax.getBytes("GB2312"), 0, data12, 0, Math.min(fax.getBytes(
					"GB2312").length, data12.length));
			writer.write(data12, 0, 20);
			// age, rank, level and score are cast to short, so 70000 would be sent as 4464.
			writer.writeShort(Short.reverseBytes((short) this.age));
			byte[] data14 = new byte[20];
			System.arraycopy(this.remark.getBytes("GB2312"), 0, data14, 0, Math.min(remark
					.getBytes("GB2312").length, data14.length));
			writer.write(data14, 0, 20);
			// score fills the last two bytes of the packet.
			writer.writeShort(Short.reverseBytes((short) this.score));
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
		// Sums to 238 in the same order that toBytes writes, for 280 bytes in total; change both
		// together.
		return super.getLength() + 20 + 20 + 2 + 2 + 20 + 20 + 10 + 40 + 20 + 20
				+ 20 + 20 + 2 + 20 + 2;
	}
}
