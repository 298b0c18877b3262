/*
 * Runs on the thread started by FeedbackDialog.submit and posts exactly one code to the dialog's
 * handler: 0 when no network is available, 1 when FeedbackSender returns 0, otherwise 2.
 */
package com.taldera.m.xiaoer.Ui;

import android.os.Message;

import com.taldera.m.xiaoer.Cdi.Net.service.FeedbackSender;
import com.taldera.m.xiaoer.System.ViperApplication;

class FeedbackSendTask implements Runnable {

	final FeedbackDialog feedbackDialog;
	FeedbackSendTask(FeedbackDialog dialog) {
		this.feedbackDialog = dialog;
	}
	
	public void run() {
		
		// Each path sends just once, so one Message object serves all three outcomes.
		Message hmsg = new Message();
		
		if(!ViperApplication.getInstance().getNetwork().isNetworkAvailable()){   // 未连接
			
			hmsg.what = 0;
			this.feedbackDialog.handler.sendMessage(hmsg);
			return;
		}
    	
		// The trimmed text, whose length submit() checked.
		String feedback = this.feedbackDialog.feedbackInput.getText().toString().trim();
		
		//提交数据包
		int transResult = -1;
		// The send blocks here, on the worker thread, not on the handler's thread.
		transResult = FeedbackSender.sendFeedback(feedback);
		if(transResult == 0) {
			
			hmsg.what = 1;
			this.feedbackDialog.handler.sendMessage(hmsg);
			return;
		} else {
			
			hmsg.what = 2;
			this.feedbackDialog.handler.sendMessage(hmsg);
		}
	}
}
