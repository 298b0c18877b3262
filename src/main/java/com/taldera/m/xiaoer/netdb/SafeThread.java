package com.taldera.m.xiaoer.netdb;

/**
 * Thread whose volatile running flag is set by launch and cleared by shutdown, which then waits
 * for run to return.
 */
public abstract class SafeThread extends Thread {
	protected volatile boolean running;
	public static String logTag = "SafeThread :";

	public SafeThread() {
		running = false;
	}

	public void launch() {
		if (!running) {
			setRunning(true);
			this.start();
		}
	}

	public void setRunning(boolean flag) {
		running = flag;
	}

	public void shutdown() {
		if (running) {
			setRunning(false);
			awaitTermination();
		}
	}

	/**
	 * An interrupt during the join ends the wait early but sets the caller's interrupt status
	 * again.
	 */
	public void awaitTermination() {
		try {
			this.join();
		} catch (InterruptedException ie) {
			System.out.println(logTag + " err : " + ie.getMessage());
			ie.printStackTrace();
			Thread.currentThread().interrupt();
		}
	}
}
