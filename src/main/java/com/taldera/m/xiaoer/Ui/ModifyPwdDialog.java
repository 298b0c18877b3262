/*
 * Wraps an AlertDialog with old, new and retyped password fields, OK and cancel buttons, and an
 * error line. It does no checking itself: callers attach listeners, read the three fields through
 * the getters, report problems with showError, and close it with dismiss. The cancel button does
 * nothing until setCancelListener is called.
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

public class ModifyPwdDialog {
	
	private EditText oldPwdInput;
	private EditText newPwdInput;
	private EditText retypePwdInput;
	private TextView errorText;
	private Activity activity;
	private View view;
	private AlertDialog dialog;
	private Button okButton;
	private Button cancelButton;
	
	public ModifyPwdDialog(Context context, String title) {
    	
		// The context must be an Activity, otherwise this cast throws ClassCastException.
		this.activity = (Activity) context;
		
		view = this.activity.getLayoutInflater().inflate(R.layout.dialog_modpwd, null);

		okButton = (Button) this.view.findViewById(R.id.ok);
		cancelButton = (Button) this.view.findViewById(R.id.cancel);
		
		errorText = (TextView) this.view.findViewById(R.id.erromsg);
		
		//原密码
		oldPwdInput = (EditText) this.view.findViewById(R.id.inputold_pwd);
		//新密码
		newPwdInput = (EditText) this.view.findViewById(R.id.inputnew_pwd);
		//再次输入
		retypePwdInput = (EditText) this.view.findViewById(R.id.reinputnew_pwd);
		
		dialog = new AlertDialog.Builder(this.activity)
        	.setTitle(title)
        	.setView(view)
        	.create();
	}

	public ModifyPwdDialog(Context context, int resid) {
		this(context, context.getResources().getString(resid));
	}

	/**
	 * Returns the raw text with no trimming, and an empty string when the field is empty.
	 */
	public String getOldPassword() {
		
		return oldPwdInput.getText().toString();
	}

	public void setOkListener(View.OnClickListener listener) {
        okButton.setOnClickListener(listener);
	}
	
	/**
	 * Once shown, the error line stays visible; this class has no method that hides it again.
	 */
	public void showError(String error) {
		
        errorText.setText(error);
        errorText.setVisibility(View.VISIBLE);
	}
	
	public String getNewPassword() {
		
		return newPwdInput.getText().toString();
	}
	
	public void setCancelListener(View.OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
	}
	
	public String getRetypedPassword() {
		
		return retypePwdInput.getText().toString();
	}
	
	public void dismiss() {
		dialog.dismiss();
	}
	
	public void show() {
		dialog.show();
	}
}
