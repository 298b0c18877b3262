/*
 * Routes any dismissal of the feedback AlertDialog to FeedbackDialog.close, so a spinner that is
 * still showing is dismissed along with it.
 */
package com.taldera.m.xiaoer.Ui;

import android.content.DialogInterface;

class FeedbackDismissListener implements DialogInterface.OnDismissListener {
	
	final FeedbackDialog feedbackDialog;
	FeedbackDismissListener(FeedbackDialog dialog) {
		this.feedbackDialog = dialog;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		this.feedbackDialog.close();
	}

}
