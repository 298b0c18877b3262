/*
 * Plain holder pairing a DatagramPacket with an int length.
 */
package com.taldera.m.xiaoer.Cdi.Net;

import java.net.DatagramPacket;

public class ReceivedPacket{
	
	public DatagramPacket datagram;
	public int length;
	
}
