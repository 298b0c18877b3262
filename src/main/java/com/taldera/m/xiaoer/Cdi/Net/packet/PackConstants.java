/*
 * Holds the tag bytes that BasePack.read requires as the first eight received bytes.
 */
package com.taldera.m.xiaoer.Cdi.Net.packet;

public class PackConstants {
	
	public static final byte[] MAGIC = "CLOUDSVR".getBytes();

}
