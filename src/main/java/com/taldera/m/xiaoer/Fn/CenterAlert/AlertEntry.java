/*
 * Holds one alert's key, display text, round state and the number of rounds it has been reported
 * in.
 */
package com.taldera.m.xiaoer.Fn.CenterAlert;

class AlertEntry {

	final AlarmScheduler owner;
	String key;
	String text;
	int state;
	int count;

	public AlertEntry(AlarmScheduler owner, String key, String text, int state) {
		super();
		this.owner = owner;
		this.key = key;
		this.text = text;
		this.state = state;
		count = 1;
	}

}
