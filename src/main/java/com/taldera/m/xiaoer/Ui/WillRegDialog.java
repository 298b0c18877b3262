/*
 * Collects registration details and shows the device IMEI from the application's network object.
 * It starts a register task or a status-check task on new threads, and both report back through
 * registerHandler. When the remember flag is on (default true), the fields are filled from
 * SetWillRegPreference. Submitting saves or blanks the stored values according to the checkbox,
 * then starts RegisterTask. The worker tasks write sessionCode before posting their message.
 */
package com.taldera.m.xiaoer.Ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldera.m.xiaoer.R;
import com.taldera.m.xiaoer.System.ViperApplication;

public class WillRegDialog {
	private Button      regButton, cancelButton, checkButton, getButton;
	private TextView    errorText;
	private AlertDialog dialog;
	private ProgressDialog progressDialog;
	private static String keyUsername  = "username";
	private static String keyMobile    = "mobile";
	private static String keyBuild     = "build";
	private static String keyUnit      = "unit";
	private static String keyFloor     = "floor";
	private static String keyRoomNo    = "roomno";
	private static String keyMemo      = "memo";
	/**
	 * Package-visible so RememberCheckListener writes the same key this class reads.
	 */
	static  String keyRemember  = "remmber";
	private View dialogView;
	EditText imeiEdit;
	EditText userNameEdit;
	EditText mobileEdit;
	EditText buildEdit;
	EditText unitEdit;
	EditText floorEdit;
	EditText roomNoEdit;
	EditText memoEdit;
	CheckBox rememberCheck;
	LinearLayout editLayout;
	/**
	 * RegisterTask and CheckRegisterTask post their result codes to this handler.
	 */
	RegHandler registerHandler;
	Activity activity;
	private final int stepOne   = 0;
	private final int stepTwo   = 1;
	private final int stepThree = 2;
	private final int stepFour  = 3;
	private final int stepFive  = 4;
	private final int stepSix   = 5;
	/**
	 * Written by the worker threads: each task empties it and then sets it only for a 13 result.
	 */
	String sessionCode = "";

	public WillRegDialog(Context c, int messageResId)
	{
		this(c, c.getResources().getString(messageResId));
	}
	
	public WillRegDialog(Context c, String title)
	{		
		Boolean submitOk = false;
		// The Context must be an Activity, or this cast throws ClassCastException.
		activity = (Activity) c;
		SharedPreferences preferences = activity.getSharedPreferences("SetWillRegPreference", c.MODE_PRIVATE);
		registerHandler   =  new RegHandler(this);
		LayoutInflater inflater = activity.getLayoutInflater();
		dialogView        = inflater.inflate(R.layout.dialog_willreg, null);
		rememberCheck     = (CheckBox)dialogView.findViewById(R.id.chkRemmber);
		regButton         = (Button) dialogView.findViewById(R.id.btnReg);
		cancelButton      = (Button) dialogView.findViewById(R.id.btncancel);
		checkButton       = (Button) dialogView.findViewById(R.id.btnCheck);
		getButton         = (Button) dialogView.findViewById(R.id.btnGet);
		errorText         = (TextView) dialogView.findViewById(R.id.erromsg);
		imeiEdit          = (EditText) dialogView.findViewById(R.id.editImei);
		userNameEdit      = (EditText) dialogView.findViewById(R.id.editUserName);
		mobileEdit        = (EditText) dialogView.findViewById(R.id.editMobile);
		buildEdit         = (EditText) dialogView.findViewById(R.id.editBuild);
		unitEdit          = (EditText) dialogView.findViewById(R.id.editUnit);
		floorEdit         = (EditText) dialogView.findViewById(R.id.editFloor);
		roomNoEdit        = (EditText) dialogView.findViewById(R.id.editRoomNo);
		memoEdit          = (EditText) dialogView.findViewById(R.id.editMemo);
		editLayout        = (LinearLayout) dialogView.findViewById(R.id.layoutEdit);	
		
        // Remember defaults to true. On the first run the fields show the fallback values: "135"
        // for mobile, "11" for building, unit, floor and room, and empty name and memo.
        Boolean isRemember = preferences.getBoolean(keyRemember, true);
        imeiEdit.setText(ViperApplication.getInstance().getNetwork().getImei());
        userNameEdit.requestFocus();
        
        if (isRemember)
        {
		  // The fallback values apply only while a key is absent. After a submit with remember
		  // off, the stored "" values show as empty fields even if remember is turned back on.
		  userNameEdit.setText(preferences.getString(keyUsername, ""));
		  mobileEdit.setText(preferences.getString(keyMobile, "135"));
		  buildEdit.setText(preferences.getString(keyBuild, "11"));
		  unitEdit.setText(preferences.getString(keyUnit, "11"));
		  floorEdit.setText(preferences.getString(keyFloor, "11"));
		  roomNoEdit.setText(preferences.getString(keyRoomNo, "11"));
		  memoEdit.setText(preferences.getString(keyMemo, ""));
        }
        
        rememberCheck.setChecked(isRemember);  // 在后面
        // The listener is attached after setChecked, so setting the saved state does not write it
        // back to preferences.
        rememberCheck.setOnCheckedChangeListener(new RememberCheckListener(this));
        
		dialog = new AlertDialog.Builder(activity)
			.setTitle(title)
			.setView(dialogView)
			.create();
	}
	
	/**
	 * One ProgressDialog is reused until dismissProgress sets it to null; only its message changes
	 * between calls.
	 */
	private void showProgress(int messageResourceId) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(activity);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(false);
		}
		progressDialog.setMessage(activity.getResources()
				.getString(messageResourceId));
		progressDialog.show();
	}
	
	/**
	 * Setting the field to null makes the next showProgress build a new dialog. The method is not
	 * private, so other classes in the package can close the spinner.
	 */
	final void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	
	private void clearError() {
		errorText.setText("");
		errorText.setVisibility(View.GONE);
	}
	
	/**
	 * The only check is that the trimmed user name is not empty; every other field may be blank.
	 * On failure, willreg_err_msg1 appears and nothing is saved or sent.
	 */
	public void submitRegister()
	{
	    String userName = new String(userNameEdit.getText().toString()).trim();
		String mobile   = new String(mobileEdit.getText().toString()).trim();
		String build    = new String(buildEdit.getText().toString()).trim();
		String unit     = new String(unitEdit.getText().toString()).trim();
		String floor    = new String(floorEdit.getText().toString()).trim();
		String roomNo   = new String(roomNoEdit.getText().toString()).trim();
		String memo     = new String(memoEdit.getText().toString()).trim();
		Boolean remember = rememberCheck.isChecked();

	    try
	    {
	      clearError();
	      
	      if (userName.length() < 1)
	       {
			showError(R.string.willreg_err_msg1);
			return;
		  }
	      
		} catch (Exception ex)
		{
			showError(R.string.willreg_err_msg1);
			return;
		}
				
		// The spinner is shown before the preferences are written and the thread starts, and it
		// stays up until dismissProgress or dismiss runs.
		showProgress(R.string.willreg_dialog_msg1);
		SharedPreferences preferences = activity.getSharedPreferences("SetWillRegPreference",activity.MODE_PRIVATE);
		SharedPreferences.Editor edit = preferences.edit();
		// With remember off, all seven keys are saved as empty strings rather than removed, so
		// later prefills show blanks instead of the fallback values.
		if (remember)
		{
	        edit.putString(keyUsername, userName);
	        edit.putString(keyMobile, mobile);
	        edit.putString(keyBuild, build);
	        edit.putString(keyUnit, unit);
	        edit.putString(keyFloor, floor);
	        edit.putString(keyRoomNo, roomNo);
	        edit.putString(keyMemo, memo);                
		} else {
	        edit.putString(keyUsername, "");
	        edit.putString(keyMobile, "");
	        edit.putString(keyBuild, "");
	        edit.putString(keyUnit, "");
	        edit.putString(keyFloor, "");
	        edit.putString(keyRoomNo, "");
	        edit.putString(keyMemo, "");           
		}
		// commit writes at once, so the values are stored before RegisterTask starts.
		edit.commit();		
		new Thread(new RegisterTask(this, userName, mobile, build, unit, floor, roomNo, memo)).start();
	}
		
	public void showError(int messageResourceId) {
		String errorMsg = activity.getResources().getString(messageResourceId);
		errorText.setText(errorMsg);
		errorText.setVisibility(View.VISIBLE);
	}
	
	public void setRegListener(View.OnClickListener listener)
	{
		regButton.setOnClickListener(listener);
	}
	
	/**
	 * Shows a given string instead of a resource, in the same error view that showError uses.
	 */
	public void showErrorText(String information)
	{
		String errorMsg = information;
		errorText.setText(errorMsg);
		errorText.setVisibility(View.VISIBLE);
	}

	/**
	 * The status check uses no form fields and does no checks; it only clears the old error and
	 * starts CheckRegisterTask behind a spinner.
	 */
	public void submitCheck()
	{
	    clearError();
		showProgress(R.string.willreg_dialog_msg2);
		new Thread(new CheckRegisterTask(this)).start();
	}
	
	public void setCancelListener(View.OnClickListener listener)
	{
		cancelButton.setOnClickListener(listener);
	}
	
	public void dismiss()
	{
		// The spinner is closed first, so it does not stay on screen after the dialog goes away.
		dismissProgress();
		dialog.dismiss();
	}
	
	public void setCheckListener(View.OnClickListener listener)
	{
		checkButton.setOnClickListener(listener);
	}
	
	public void show()
	{
		// A new RegDismissListener is set on each show, replacing any earlier one.
		dialog.setOnDismissListener(new RegDismissListener(this));
		dialog.show();
	}
	
	public void setGetListener(View.OnClickListener listener)
	{
		getButton.setOnClickListener(listener);
	}	
}
