package com.taldera.m.xiaoer.netdb;

import com.taldera.m.xiaoer.Cdi.Net.pack.MediaDataPack;

/**
 * Pairs one MediaDataPack with a busy flag inside its owning SlotPool.
 */
public class Slot {
	final SlotPool pool;
	public MediaDataPack connection;
	public boolean inUse;

	public Slot(SlotPool pool) {
		this.pool = pool;
	}
}
