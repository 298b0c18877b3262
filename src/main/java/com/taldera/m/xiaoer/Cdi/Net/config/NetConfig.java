/*
 * Supplies the fixed cloud server port that askCloud and AreaManager use for every send.
 */
package com.taldera.m.xiaoer.Cdi.Net.config;

/**
 * The cloud server's UDP port. The phone's own cloud socket listens on 11050.
 */
public class NetConfig {

	private static final int port = 11051;

	public static int getPort() {
		return port;
	}
}
