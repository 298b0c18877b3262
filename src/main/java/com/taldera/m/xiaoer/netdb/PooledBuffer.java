package com.taldera.m.xiaoer.netdb;

/**
 * Holds one pool slot's bytes, the requested length, its busy flag and its array index.
 */
public class PooledBuffer {
	final BufferPool pool;
	public byte[] data;
	public int length;
	public boolean inUse;
	public int index;

	public PooledBuffer(BufferPool pool) {
		this.pool = pool;
	}
}
