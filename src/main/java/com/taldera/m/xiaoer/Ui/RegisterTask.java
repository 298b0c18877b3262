/*
 * Runs on a worker thread and sends the form values to registerRequester.register. It passes the
 * result to the dialog's registerHandler as a code: 0→5, 10 and 12→4, 11→3, and 13→2, where 13
 * also saves the session code. Any other result keeps the default what of 0. A success sends 5
 * here, while CheckRegisterTask sends 0.
 */
package com.taldera.m.xiaoer.Ui;

import android.os.Message;

import com.taldera.m.xiaoer.Cdi.Net.NetServices;

class RegisterTask implements Runnable {

	final WillRegDialog dialog;
	private final String userName;
	private final String mobile;
	private final String build;
	private final String unit;
	private final String floor;
	private final String roomNo;
	private final String memo;
	
	RegisterTask(WillRegDialog dialog,String userName, String mobile, String build, String unit, String floor, String roomNo, String memo)
	{
		this.dialog         = dialog;
		this.userName       = userName;
		this.mobile         = mobile;
		this.build          = build;
		this.unit           = unit;
		this.floor          = floor;
		this.roomNo         = roomNo;
		this.memo           = memo;
	}

	@Override
	public void run() {
		Message msg = new Message();
		int error = NetServices.registerRequester.register(userName, mobile, build, unit, floor, roomNo, memo);
		// sessionCode is cleared after the network call returns, so it holds a value only after a
		// 13 result.
		dialog.sessionCode = "";
		if (error == 0)
		{
			msg.what = 5;
		} else if (error == 10)
		{
			msg.what = 4;
		}else if (error == 11)
		{
			msg.what = 3;
		}else if (error == 12)
		{
			msg.what = 4;
		} else if (error == 13)
		{
			msg.what = 2;
			dialog.sessionCode = NetServices.registerRequester.getSessionCode();
		}
		dialog.registerHandler.sendMessage(msg);
	}
}
