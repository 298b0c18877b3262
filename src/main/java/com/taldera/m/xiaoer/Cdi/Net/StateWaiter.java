/*
 * await loops on wait and recomputes the time left from a fixed deadline, so early wakeups neither
 * shorten nor extend it. Reading the state also clears it, so each signal is consumed once.
 */
package com.taldera.m.xiaoer.Cdi.Net;

/**
 * One request's wait for its answer: the receiving thread signals a state, the sending thread
 * waits for it. await returns the signalled state, or 0 when the time runs out.
 */
public class StateWaiter {

	private int state = 0;

	public synchronized void reset() {
		state = 0;
	}

	public synchronized void signal(int s) {
		state = s;
		notifyAll();
	}

	public synchronized Integer await(int timeout) {
		long end = System.currentTimeMillis() + timeout;
		long left = timeout;
		while (state == 0 && left > 0) {
			try {
				wait(left);
			} catch (InterruptedException e) {
				// An interrupt ends the wait early and returns whatever state is held.
				break;
			}
			left = end - System.currentTimeMillis();
		}
		int s = state;
		state = 0;
		return s;
	}
}
