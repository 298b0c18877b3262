/*
 * Builds a new feedback dialog on each click, wires its cancel and send buttons to listeners that
 * hold that dialog, and shows it.
 */
package com.taldera.m.xiaoer.Ui;

import android.view.View;

import com.taldera.m.xiaoer.R;

class FeedbackClickListener implements View.OnClickListener {
	
	final ViperMain main;
	FeedbackClickListener(ViperMain viperMain) {
		this.main = viperMain;
	}
	
	@Override
	public void onClick(View view) {

		// A new dialog per click means no typed text or error line carries over from an earlier
		// opening.
		FeedbackDialog fdDialog = new FeedbackDialog(main.activity, R.string.set_FeedbackTitle);

    	fdDialog.setCancelListener(new FeedbackCancelListener(this, fdDialog));
    	fdDialog.setConfirmListener(new FeedbackSubmitListener(this, fdDialog));
    	
    	fdDialog.show();
	}

}
