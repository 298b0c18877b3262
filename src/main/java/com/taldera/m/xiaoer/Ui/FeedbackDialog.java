/*
 * Wraps an AlertDialog that holds a feedback text box, send and cancel buttons, and an error line.
 * submit checks the trimmed text length, shows a spinner that cannot be cancelled, and starts
 * FeedbackSendTask on a new thread. That task reports through handler, a FeedbackHandler, which
 * dismisses the spinner and then shows an error or closes the dialog. close and the dismiss
 * listener set in show both tear down the spinner and the dialog.
 */
package com.taldera.m.xiaoer.Ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.taldera.m.xiaoer.R;

public class FeedbackDialog {
	
	TextView feedbackInput;
	private TextView errorText;
	private Activity activity;
	private View view;
	private AlertDialog dialog;
	private Button confirmButton;
	private Button cancelButton;
	
	public FeedbackDialog(Context context, String title) {
    	
		// The context must be an Activity, otherwise this cast throws ClassCastException; the
		// activity supplies the layout inflater and the spinner's context.
		this.activity = (Activity) context;
		
		view = this.activity.getLayoutInflater().inflate(R.layout.dialog_feedback, null);

		confirmButton = (Button) this.view.findViewById(R.id.btnsend);
		cancelButton = (Button) this.view.findViewById(R.id.btncancel);
		
		errorText = (TextView) this.view.findViewById(R.id.erromsg);
		
		feedbackInput = (TextView) this.view.findViewById(R.id.editfeedback);

		dialog = new AlertDialog.Builder(this.activity)
        	.setTitle(title)
        	.setView(view)
        	.create();
	}

	public FeedbackDialog(Context context, int resid) {
		this(context, context.getResources().getString(resid));
	}

    private ProgressDialog progressDialog;
    /**
     * A Handler built with no arguments binds to the looper of the thread that creates this
     * dialog. Codes posted from the send thread are therefore handled on that thread.
     */
    Handler handler = new FeedbackHandler(this);
	
	private void showProgress(int resid) {
		
		progressDialog = new ProgressDialog(activity);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(this.activity.getResources().getString(resid));
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(false);
		progressDialog.show();
    }
    
    final void dismissProgress() {
		
		// The null check makes repeated calls harmless, since close can run twice: once directly
		// and once from the dismiss listener.
		if (progressDialog != null) {
		
        	progressDialog.dismiss();
        	progressDialog = null;
		}
    }
    
	public void hideError() {
        errorText.setVisibility(View.GONE);
	}
	
	public void showError(int resid) {
		
        String error = this.activity.getResources().getString(resid);
        errorText.setText(error);
        errorText.setVisibility(View.VISIBLE);
	}
	
	public void setConfirmListener(View.OnClickListener listener) {
        confirmButton.setOnClickListener(listener);
	}
	
	public void submit() {
        
        String feedbackvalue = new String(feedbackInput.getText().toString()).trim();
    	// Length is counted after trimming. For example, "  abcd  " has 4 characters and fails,
    	// while anything from 5 to 200 characters passes.
    	if (feedbackvalue.length() < 5 || feedbackvalue.length() > 200) {
    		
    		showError(R.string.Feedbackerr1);
    		return;
    	}
    	
        hideError();
    	// The spinner cannot be cancelled, so it stays until FeedbackHandler or close dismisses
    	// it.
    	showProgress(R.string.Feedbacksend);
        
    	Thread t = new Thread(new FeedbackSendTask(this));
        t.start();
	}
	
	public void setCancelListener(View.OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
	}
	
	public void close() {
		
	    dismissProgress();
        // This fires the dismiss listener set in show, which calls close again; the second pass
        // finds the spinner already null.
        dialog.dismiss();
	}
	
	public void show() {

		dialog.setOnDismissListener(new FeedbackDismissListener(this));
		
		dialog.show();
	}
}
