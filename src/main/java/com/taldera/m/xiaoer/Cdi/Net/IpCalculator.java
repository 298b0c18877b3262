/*
 * Computes an IPv4 network address from an address and a mask set beforehand. Call both setters,
 * then computeNetworkAddress, before getNetworkAddress, which returns null until then.
 */
package com.taldera.m.xiaoer.Cdi.Net;

import com.taldera.m.xiaoer.netdb.IpUtil;

/**
 * The network address of an IPv4 address and its mask (ip AND mask), in dotted form.
 */
public class IpCalculator {

	private String ip;
	private String mask;
	private String networkAddress;

	public void setIp(String ip) {
		this.ip = ip;
	}

	public void setMask(String mask) {
		this.mask = mask;
	}

	public void computeNetworkAddress() {
		byte[] a = IpUtil.parseIpv4(ip);
		byte[] m = IpUtil.parseIpv4(mask);
		for (int i = 0; i < 4; i++) {
			a[i] = (byte) (a[i] & m[i]);
		}
		networkAddress = IpUtil.bytesToIp(a);
	}

	public String getNetworkAddress() {
		return networkAddress;
	}
}
