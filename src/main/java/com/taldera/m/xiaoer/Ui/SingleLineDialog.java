/*
 * Wraps an AlertDialog with one text input, OK and cancel buttons, and a hidden error line. The
 * constructor wires cancel to dismiss. The OK action and any input check are left to the caller,
 * through setOkListener, getInput and showError.
 */
package com.taldera.m.xiaoer.Ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.taldera.m.xiaoer.R;

public class SingleLineDialog {
	
	private EditText inputText;
	private TextView errorText;
	private Activity activity;
	private View view;
	private AlertDialog dialog;
	private Button okButton;
	private Button cancelButton;
	
	public SingleLineDialog(Context context, String title) {
    	
		// The context must be an Activity, otherwise this cast throws ClassCastException.
		this.activity = (Activity) context;
		
		view = this.activity.getLayoutInflater().inflate(R.layout.dialog_inputsingleline_verify, null);

		okButton = (Button) this.view.findViewById(R.id.ok);
		cancelButton = (Button) this.view.findViewById(R.id.cancel);
		
		errorText = (TextView) this.view.findViewById(R.id.erromsg);
		
		inputText = (EditText) this.view.findViewById(R.id.inputtext);
		
		dialog = new AlertDialog.Builder(this.activity)
        	.setTitle(title)
        	.setView(view)
        	.create();
		
		// Cancel is wired here, so the dialog can be closed even when the caller sets only an OK
		// listener.
		cancelButton.setOnClickListener(new SingleLineCancelListener(this));
	}

	public SingleLineDialog(Context context, int resid) {
		this(context, context.getResources().getString(resid));
	}

	/**
	 * Returns the raw text with no trimming, and an empty string when nothing was typed.
	 */
	public String getInput() {
		
		return inputText.getText().toString();
	}

	/**
	 * Takes an android.text.InputType value, for example to show the field as a masked password.
	 */
	public void setInputType(int inputType) {
		inputText.setInputType(inputType);
	}
	
	public void setOkListener(View.OnClickListener listener) {
        okButton.setOnClickListener(listener);
	}
	
	public void showError(String error) {
		
        errorText.setText(error);
        errorText.setVisibility(View.VISIBLE);
	}
	
	public void dismiss() {
		dialog.dismiss();
	}
	
	public void setInput(String input) {
		inputText.setText(input);
	}
	
	public void show() {
		dialog.show();
	}
}
