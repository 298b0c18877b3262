/*
 * Builds an outgoing arm-setting request: the common header followed by credentials and arm
 * parameters. Credentials default to the IMEI and MAC address from the application's network
 * object, with an empty token.
 */
package com.taldera.m.xiaoer.Cdi.Net.pack;

import com.taldera.m.xiaoer.System.ViperApplication;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public class ReqInternetSetArmPack extends NetBasePack {
	public String userName;
	public String password;
	public String token;
	public int armMode;
	public String armCode;
	public String armPassword;
	
	/**
	 * armCode and armPassword are left null, so both must be assigned before toBytes, or getBytes
	 * throws and the catch returns only the bytes already written.
	 */
	public ReqInternetSetArmPack() {
		this.userName = ViperApplication.getInstance().getNetwork().getImei();
		this.password = ViperApplication.getInstance().getNetwork().getMacAddress();
		this.token = "";
	}
	
	public byte[] toBytes() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			DataOutputStream dout = new DataOutputStream(out);
			dout.write(super.toBytes());
			// Each string is cut to 20 bytes or zero-padded, e.g. a 15-digit IMEI is followed by 5
			// zero bytes.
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
			dout.writeShort(Short.reverseBytes((short) this.armMode));
			byte[] armCodeBuf = new byte[20];
			System.arraycopy(this.armCode.getBytes(), 0, armCodeBuf, 0,
					Math.min(this.armCode.getBytes().length, armCodeBuf.length));
			dout.write(armCodeBuf, 0, 20);
			byte[] armPasswordBuf = new byte[20];
			System.arraycopy(this.armPassword.getBytes(), 0, armPasswordBuf, 0,
					Math.min(this.armPassword.getBytes().length, armPasswordBuf.length));
			dout.write(armPasswordBuf, 0, 20);
			dout.flush();
		} catch (Exception e) {
			System.out.println("ReqInternetSetArmPack err : " + e.getMessage());
			e.printStackTrace();
		}
		return out.toByteArray();
	}
	
	public int getSize() {
		// Five 20-byte strings and one short: 32 + 102 = 134.
		return super.getSize() + 20 + 20 + 20 + 2 + 20 + 20;
	}
}
