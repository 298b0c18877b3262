/*
 * Carries a registration request: toBytes appends a 142-byte body to the header. Each string is
 * encoded as GB2312 and copied into a fixed slot, cut at the slot size and zero-padded when
 * shorter. The two-argument constructor instead parses a reply with a different body: a 20-byte
 * token, a 16-bit code and a 40-byte text. It reads from a stream positioned right after the
 * 42-byte header.
 */
package com.taldera.m.xiaoer.Cdi.Net.packet;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import com.taldera.m.xiaoer.netdb.NetUtil;

public class CommandPack extends BasePack {
	
	public String userName;
	public String mobile;
	public String build;
	public String unit;
	public String floor;
	public String roomNo;
	public String memo;
	public String token;
	public int code;
	public String reply;
	
	public CommandPack(){}
	
	public CommandPack(BasePack packet, InputStream in){
		super(packet);
		try{
			DataInputStream reader = new DataInputStream(in);
			byte[] data = new byte[20];
			reader.readFully(data, 0, 20);
			// The token is decoded with the platform charset and is not trimmed, unlike reply.
			this.token = new String(data);
			// code is sign-extended, so bytes FF FF give -1.
			this.code = Short.reverseBytes(reader.readShort());
			data = new byte[40];
			reader.readFully(data, 0, 40);
			this.reply = new String(data,"GB2312").trim(); 
		}catch(Exception e){
			NetUtil.debugLog("CloudBasePack :", " err : "+e.getMessage());
			e.printStackTrace();
		}
	}

	@Override
	public byte[] toBytes(){
		ByteArrayOutputStream out = new ByteArrayOutputStream();			
		try{
			DataOutputStream writer = new DataOutputStream(out);
			writer.write(super.toBytes());
			byte[] data01 = new byte[20];
			// Every string field must be non-null. A null one throws inside the try, and the
			// packet is cut off at that point.
			System.arraycopy(this.token.getBytes("GB2312"), 0, data01, 0, Math.min(token.getBytes("GB2312").length, data01.length) );
			writer.write(data01, 0, 20);
			// timeout, which is 10 unless changed, fills the 2 bytes after the token.
			writer.writeShort(Short.reverseBytes((short)this.timeout));
			byte[] data03 = new byte[20];
			System.arraycopy(this.userName.getBytes("GB2312"), 0, data03, 0, Math.min(userName.getBytes("GB2312").length, data03.length) );
			writer.write(data03, 0, 20);
			byte[] data04 = new byte[20];
			System.arraycopy(this.mobile.getBytes("GB2312"), 0, data04, 0, Math.min(mobile.getBytes("GB2312").length, data04.length) );
			writer.write(data04, 0, 20);
			
			byte[] data05 = new byte[10];
			System.arraycopy(this.build.getBytes("GB2312"), 0, data05, 0, Math.min(build.getBytes("GB2312").length, data05.length) );
			writer.write(data05, 0, 10);
			byte[] data06 = new byte[10];
			System.arraycopy(this.unit.getBytes("GB2312"), 0, data06, 0, Math.min(unit.getBytes("GB2312").length, data06.length) );
			writer.write(data06, 0, 10);
			byte[] data07 = new byte[10];
			System.arraycopy(this.floor.getBytes("GB2312"), 0, data07, 0, Math.min(floor.getBytes("GB2312").length, data07.length) );
			writer.write(data07, 0, 10);
			byte[] data08 = new byte[10];
			System.arraycopy(this.roomNo.getBytes("GB2312"), 0, data08, 0, Math.min(roomNo.getBytes("GB2312").length, data08.length) );
			writer.write(data08, 0, 10);
			byte[] data09 = new byte[40];
			System.arraycopy(this.memo.getBytes("GB2312"), 0, data09, 0, Math.min(memo.getBytes("GB2312").length, data09.length) );
			writer.write(data09, 0, 40);
			writer.flush();
		}catch(Exception e){
			NetUtil.debugLog("CloudBasePack :", " err : " + e.getMessage());
			e.printStackTrace();
		}	    
		return out.toByteArray();
	}

	@Override
	public int getLength(){
		// 142 = 20 + 2 + 20 + 20 + 4 × 10 + 40, giving 184 bytes in total.
		return super.getLength() + 142;
	}
	
}
