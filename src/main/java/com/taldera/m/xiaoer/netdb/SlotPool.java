package com.taldera.m.xiaoer.netdb;

import com.taldera.m.xiaoer.Cdi.Net.pack.MediaDataPack;

/**
 * Preallocates a fixed number of slots, each with its own MediaDataPack, and marks all of them
 * free when the pool is built.
 */
public class SlotPool {
	private int nextFree;
	private Slot slots[];
	private int size;

	public SlotPool(int maxNoOfSlots) {
		this.nextFree = 0;
		this.size = maxNoOfSlots;
		slots = new Slot[maxNoOfSlots];

		for (int i = 0; i < maxNoOfSlots; i++) {
			this.slots[i] = new Slot(this);
			this.slots[i].connection = new MediaDataPack();
			this.slots[i].inUse = false;
		}
	}
}
