/*
 * Sends a 20-byte GB2312 identifier after the header. The two-argument constructor parses replies
 * carrying that identifier, a 16-bit code and a 40-byte session text, read from the stream right
 * after the header.
 */
package com.taldera.m.xiaoer.Cdi.Net.packet;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import com.taldera.m.xiaoer.netdb.NetUtil;

public class InfoPack extends BasePack {
	
	public String imei;
	public int code;
	public String sessionCode;
	
	public InfoPack(){}
	
	public InfoPack(BasePack packet, InputStream in){
		super(packet);
		try{
			DataInputStream reader = new DataInputStream(in);
			byte[] data = new byte[20];
			reader.readFully(data, 0, 20);
			// Both texts are trimmed, which removes their zero padding.
			this.imei = new String(data, "GB2312").trim();
			// Little-endian and sign-extended, so FF FF yields -1.
			this.code = Short.reverseBytes(reader.readShort());
			data = new byte[40];
			reader.readFully(data, 0, 40);
			this.sessionCode = new String(data,"GB2312").trim();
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
			System.arraycopy(this.imei.getBytes("GB2312"), 0, data01, 0, Math.min(imei.getBytes("GB2312").length, data01.length) );
			writer.write(data01, 0, 20);
			writer.flush();
		}catch(Exception e){
			NetUtil.debugLog("CloudBasePack :", " err : " + e.getMessage());
			e.printStackTrace();
		}
		return out.toByteArray();
	}

	@Override
	public int getLength(){
		// 62 bytes in total; the request body leaves out the code and session fields.
		return super.getLength() + 20;
	}
	
}
