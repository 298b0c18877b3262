/*
 * Receives FeedbackSendTask's result codes on the handler's thread. It first dismisses the
 * spinner. Codes 0 and 1 show an inline error in the dialog, and code 2 shows a toast and closes
 * the dialog. Other codes only end the spinner.
 */
package com.taldera.m.xiaoer.Ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.taldera.m.xiaoer.R;
import com.taldera.m.xiaoer.System.ViperApplication;

class FeedbackHandler extends Handler { 
	  
	final FeedbackDialog feedbackDialog;
	
	FeedbackHandler(FeedbackDialog dialog) {
		this.feedbackDialog = dialog;
	}

	@Override 
     public void handleMessage(Message msg) { 
    	 
    	this.feedbackDialog.dismissProgress();
    	 
    	 
    	  switch (msg.what) { 
          // FeedbackSendTask sends 0 when the network check fails.
          case 0: {
        	  this.feedbackDialog.showError(R.string.Feedbackerr2);
              break; 
          }
          case 1: {
        	  // FeedbackSendTask sends 1 when FeedbackSender returned 0.
        	  this.feedbackDialog.showError(R.string.Feedbackerr3);
              break; 
          }
          case 2: {
        	  
    		  // The toast uses the application instance, not the dialog's activity, so it does not
    		  // depend on the dialog that is closed two lines below.
    		  String msgText = ViperApplication.getInstance().getContext().getResources().getString(R.string.Feedbackerr4);
    		  Toast t = Toast.makeText(ViperApplication.getInstance(), msgText, Toast.LENGTH_SHORT);
    	      t.show();
        	  
              this.feedbackDialog.close();
              break; 
          }
          } 
    	 
        super.handleMessage(msg); 
     } 
};
