/*
 * Cancel button handler that dismisses the SingleLineDialog it belongs to.
 */
package com.taldera.m.xiaoer.Ui;

import android.view.View;

class SingleLineCancelListener implements View.OnClickListener {
	
	final SingleLineDialog dialog;
	SingleLineCancelListener(SingleLineDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}

}
