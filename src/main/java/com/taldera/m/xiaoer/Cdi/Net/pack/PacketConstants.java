/*
 * Holds the 8-byte magic that NetBasePack.readFrom requires at every packet's start.
 */
package com.taldera.m.xiaoer.Cdi.Net.pack;

public class PacketConstants {
	public static final byte[] magicBytes = "PENGUIN0".getBytes();
}
