/*
 * Serializes account details as a 142-byte body after the 42-byte header. GB2312 strings go into
 * fixed slots of 20, 20, 20 and 40 bytes and then four of 10 bytes. A little-endian 16-bit code
 * follows the password. All strings default to empty, so an unset field becomes an all-zero slot
 * and does not stop the output.
 */
package com.taldera.m.xiaoer.Cdi.Net.packet;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import com.taldera.m.xiaoer.netdb.NetUtil;

public class LoginPack extends BasePack {

	public String account = "";
	public String password = "";
	public int code;
	public String nickname = "";
	public String email = "";
	public String phone = "";
	public String address = "";
	public String remark = "";
	public String extra = "";
	public boolean enabled = false;

	@Override
	public byte[] toBytes() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			DataOutputStream writer = new DataOutputStream(out);
			writer.write(super.toBytes());
			byte[] data01 = new byte[20];
			System.arraycopy(this.account.getBytes("GB2312"), 0, data01, 0,
					Math.min(account.getBytes("GB2312").length, data01.length));
			writer.write(data01, 0, 20);
			byte[] data02 = new byte[20];
			System.arraycopy(this.password.getBytes("GB2312"), 0, data02, 0,
					Math.min(password.getBytes("GB2312").length, data02.length));
			writer.write(data02, 0, 20);
			// code is cast to short, so only its low 16 bits reach the wire.
			writer.writeShort(Short.reverseBytes((short) this.code));
			byte[] data04 = new byte[20];
			System.arraycopy(this.nickname.getBytes("GB2312"), 0, data04, 0,
					Math.min(nickname.getBytes("GB2312").length, data04.length));
			writer.write(data04, 0, 20);
			byte[] data05 = new byte[40];
			System.arraycopy(this.email.getBytes("GB2312"), 0, data05, 0,
					Math.min(email.getBytes("GB2312").length, data05.length));
			// email gets 40 bytes. A longer value is cut mid-character if the cut falls inside a
			// two-byte GB2312 sequence.
			writer.write(data05, 0, 40);
			byte[] data06 = new byte[10];
			System.arraycopy(this.phone.getBytes("GB2312"), 0, data06, 0,
					Math.min(phone.getBytes("GB2312").length, data06.length));
			// phone, address, remark and extra each keep only their first 10 encoded bytes.
			writer.write(data06, 0, 10);
			byte[] data07 = new byte[10];
			System.arraycopy(this.address.getBytes("GB2312"), 0, data07, 0,
					Math.min(address.getBytes("GB2312").length, data07.length));
			writer.write(data07, 0, 10);
			byte[] data08 = new byte[10];
			System.arraycopy(this.remark.getBytes("GB2312"), 0, data08, 0,
					Math.min(remark.getBytes("GB2312").length, data08.length));
			writer.write(data08, 0, 10);
			byte[] data09 = new byte[10];
			System.arraycopy(this.extra.getBytes("GB2312"), 0, data09, 0,
					Math.min(extra.getBytes("GB2312").length, data09.length));
			writer.write(data09, 0, 10);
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
		// 142-byte body and 184 bytes in total: the same size as CommandPack but with a different
		// layout.
		return super.getLength() + 20 + 20 + 2 + 20 + 40 + 10 + 10 + 10 + 10;
	}

}
