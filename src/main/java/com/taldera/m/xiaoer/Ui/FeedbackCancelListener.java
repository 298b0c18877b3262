/*
 * Click handler for the feedback dialog's cancel button. It calls close, which dismisses both the
 * progress spinner and the dialog.
 */
package com.taldera.m.xiaoer.Ui;

import android.view.View;

class FeedbackCancelListener implements View.OnClickListener {
	
	final FeedbackClickListener owner;
	private final FeedbackDialog dialog;
	FeedbackCancelListener(FeedbackClickListener clickListener, FeedbackDialog dialog) {
		this.owner = clickListener;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View view) {
		this.dialog.close();
	}

}
