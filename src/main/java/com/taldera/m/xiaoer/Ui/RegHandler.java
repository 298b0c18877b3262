/*
 * Handles WillRegDialog's result messages. It always dismisses the progress spinner first, then
 * maps each code from 0 to 5 to one toast string. Code 2 also shows the dialog's sessionCode in
 * its error text. Any other code only hides the spinner.
 */
package com.taldera.m.xiaoer.Ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.taldera.m.xiaoer.R;

class RegHandler extends Handler { 
	  
	final WillRegDialog dialog;
	RegHandler(WillRegDialog willRegDialog) {
		this.dialog = willRegDialog;
	}

	@Override 
     public void handleMessage(Message msg) { 
		
		String msgText = null;

			// This runs before the switch, so even unknown codes end the wait spinner.
			dialog.dismissProgress();
		
    	  switch (msg.what) { 
          case 0: 
        	  msgText = dialog.activity.getString(R.string.willreg_err_msg2);
              break; 
          case 1: 
        	  msgText = dialog.activity.getString(R.string.willreg_err_msg3);
              break; 
          case 2: {
        	  msgText = dialog.activity.getString(R.string.willreg_err_msg4);
        	  // Only code 2 changes the dialog itself, passing sessionCode to showErrorText.
        	  dialog.showErrorText(dialog.sessionCode);
              break; 
          }
          case 3: 
        	  msgText = dialog.activity.getString(R.string.willreg_err_msg5);
              break; 
          case 4: 
        	  msgText = dialog.activity.getString(R.string.willreg_err_msg6);
              break;
          case 5: 
        	  msgText = dialog.activity.getString(R.string.willreg_err_msg7);
              break;
          } 
		
		if (msgText != null) {
			Toast t = Toast.makeText(dialog.activity, msgText, Toast.LENGTH_SHORT);
			t.show();
		}
		
     } 
};
