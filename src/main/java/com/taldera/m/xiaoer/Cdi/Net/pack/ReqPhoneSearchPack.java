/*
 * Represents the phone-search message with a different body in each direction: parsing reads a
 * search id, phone and keyword, while toBytes writes IMEI, MAC and token credentials instead. Both
 * constructors fill the credentials from the application's network object, and
 * PhoneSearchReqHandler uses the parsing one.
 */
package com.taldera.m.xiaoer.Cdi.Net.pack;

import com.taldera.m.xiaoer.System.ViperApplication;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;

public class ReqPhoneSearchPack extends NetBasePack {
	public String userName;
	public String password;
	public String token;
	public int searchId;
	public String phone;
	public String keyword;

	public ReqPhoneSearchPack() {
		this.userName = ViperApplication.getInstance().getNetwork().getImei();
		this.password = ViperApplication.getInstance().getNetwork().getMacAddress();
		this.token = "";
	}

	/**
	 * super(header) copies the parsed header; the stream must already sit at the body, as readFrom
	 * leaves it.
	 */
	public ReqPhoneSearchPack(NetBasePack header, InputStream in) {
		super(header);
		this.userName = ViperApplication.getInstance().getNetwork().getImei();
		this.password = ViperApplication.getInstance().getNetwork().getMacAddress();
		this.token = "";
		try {
			DataInputStream din = new DataInputStream(in);
			// The short is sign-extended, so ids 0x8000 to 0xFFFF arrive negative, e.g. 0xFFFF
			// gives -1.
			this.searchId = Short.reverseBytes(din.readShort());
			byte[] phoneBuf = new byte[20];
			din.readFully(phoneBuf, 0, 20);
			// trim strips the zero padding; on a short body readFully throws and phone or keyword
			// stays null.
			this.phone = new String(phoneBuf).trim();
			byte[] keywordBuf = new byte[20];
			din.readFully(keywordBuf, 0, 20);
			this.keyword = new String(keywordBuf).trim();
		} catch (Exception e) {
			System.out.println("ReqPhoneSearchPack err : " + e.getMessage());
			e.printStackTrace();
		}
	}

	public byte[] toBytes() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			DataOutputStream dout = new DataOutputStream(out);
			dout.write(super.toBytes());
			byte[] userNameBuf = new byte[20];
			System.arraycopy(this.userName.getBytes(), 0, userNameBuf, 0,
			                 Math.min(this.userName.getBytes().length, userNameBuf.length));
			dout.write(userNameBuf, 0, 20);
			byte[] passwordBuf = new byte[20];
			System.arraycopy(this.password.getBytes(), 0, passwordBuf, 0,
			                 Math.min(this.password.getBytes().length, passwordBuf.length));
			dout.write(passwordBuf, 0, 20);
			byte[] tokenBuf = new byte[20];
			System.arraycopy(this.token.getBytes(), 0, tokenBuf, 0,
			                 Math.min(this.token.getBytes().length, tokenBuf.length));
			dout.write(tokenBuf, 0, 20);
			dout.flush();
		} catch (Exception e) {
			System.out.println("ReqPhoneSearchPack err : " + e.getMessage());
			e.printStackTrace();
		}
		return out.toByteArray();
	}

	public int getSize() {
		// Matches toBytes only: 32 + 3 × 20 = 92, while the parsed body is 42 bytes.
		return super.getSize() + 20 + 20 + 20;
	}
}
