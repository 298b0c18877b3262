/*
 * Click handler for the feedback dialog's send button. It calls submit, which either shows a
 * length error or starts the send thread.
 */
package com.taldera.m.xiaoer.Ui;

import android.view.View;

class FeedbackSubmitListener implements View.OnClickListener {
	
	final FeedbackClickListener owner;
	private final FeedbackDialog dialog;
	FeedbackSubmitListener(FeedbackClickListener clickListener, FeedbackDialog dialog) {
		this.owner = clickListener;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View view) {
		this.dialog.submit();
	}

}
