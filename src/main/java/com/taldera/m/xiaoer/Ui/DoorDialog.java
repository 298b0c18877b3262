/*
 * Builds a dialog of door-controller settings, checks what the user typed, and copies valid values
 * into doorConfig. It then starts DoorConfigSaveTask on a new thread. readDoor starts
 * DoorConfigLoadTask the same way. Both tasks receive this dialog and show a spinner that cannot
 * be cancelled until dismissProgress or dismiss runs. doorConfig must be set before submitWrite is
 * called, otherwise only the door_err4 message appears. messageHandler is created for the dialog
 * and stays in a field that other classes in the package can reach.
 */
package com.taldera.m.xiaoer.Ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldera.m.xiaoer.R;
import com.taldera.m.xiaoer.Fn.communities.ConnectionInfo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DoorDialog {
	Button writeButton;
	private Button cancelButton, readButton;
	private TextView errorText;
	private AlertDialog dialog;
	private ProgressDialog progressDialog;
	private static Handler sharedHandler = null;	
	private View dialogView;
	String prefName = "SetML";
	EditText areaIdEdit;
	EditText doorIdEdit;
	EditText localIpEdit;
	EditText maskEdit;
	EditText gatewayEdit;
	EditText localServerEdit;
	EditText remoteIpEdit;
	EditText remoteDnsEdit;
	EditText sysVolEdit;
	EditText unlockTimeEdit;
	LinearLayout editLayout;
	DoorHandler messageHandler;
	Activity activity;
	int state   = 0;
	Thread worker = null;  
	private int mode = 0;
	private final int modeOne   = 1;
	private final int modeTwo   = 2;
	private final int modeThree = 3;
	/**
	 * submitWrite changes this object's fields in place rather than making a new one; it must not
	 * be null when a write is submitted.
	 */
	ConnectionInfo doorConfig;	
	
	public DoorDialog (Context c, int messageResourceId)
	{
		this(c, c.getResources().getString(messageResourceId));
	}
	
	public DoorDialog(Context c, String title)
	{		
		// The Context must be an Activity, or this cast throws ClassCastException.
		activity = (Activity) c;
		messageHandler =  new DoorHandler(this) ;
		
		LayoutInflater inflater = activity.getLayoutInflater();
		dialogView = inflater.inflate(R.layout.dialog_door, null);

		writeButton   = (Button) dialogView.findViewById(R.id.btnwrite);
		// The write button starts disabled; this constructor does not enable it.
		writeButton.setEnabled(false);
		
		cancelButton  = (Button) dialogView.findViewById(R.id.btncancel);
		readButton    = (Button) dialogView.findViewById(R.id.btnread);
		errorText     = (TextView)dialogView.findViewById(R.id.erromsg);

		areaIdEdit    = (EditText) dialogView.findViewById(R.id.editAreaID);
		doorIdEdit    = (EditText) dialogView.findViewById(R.id.editDoorID);
	    
		localIpEdit   = (EditText) dialogView.findViewById(R.id.editlocalip);
		maskEdit      = (EditText) dialogView.findViewById(R.id.editmask);
		gatewayEdit   = (EditText) dialogView.findViewById(R.id.editgateway);
	    
		localServerEdit = (EditText) dialogView.findViewById(R.id.editlocalserver);
		remoteIpEdit    = (EditText) dialogView.findViewById(R.id.editremoteip);
		remoteDnsEdit   = (EditText) dialogView.findViewById(R.id.editremotedns);
		sysVolEdit      = (EditText) dialogView.findViewById(R.id.editRSysVol);
		unlockTimeEdit  = (EditText) dialogView.findViewById(R.id.editRUnlockTime);
        editLayout      = (LinearLayout) dialogView.findViewById(R.id.layoutEdit);
        
		// The numeric keyboard matches the Integer.parseInt calls that submitWrite makes on these
		// two fields.
		sysVolEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		unlockTimeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);

		dialog = new AlertDialog.Builder(activity)
		.setTitle(title)
		.setView(dialogView)
		.create();
	}
	
	private boolean isValidIp(String ip)
	{
		Pattern regexPattern
		= Pattern.compile ("^(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|[1-9])"
				+ "\\.(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)"
				+ "\\.(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)"
				+ "\\.(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)$");
		
		Matcher regMatcher = regexPattern.matcher(ip);  
	    if (regMatcher.matches()) {
	        return true;  
	    } 
	    return false;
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
	
	public void clearFields()
	{
		areaIdEdit.setText("");
		doorIdEdit.setText("");
		localIpEdit.setText("");
		maskEdit.setText("");
		gatewayEdit.setText("");
		localServerEdit.setText("");
		remoteIpEdit.setText("");
		remoteDnsEdit.setText("");
		sysVolEdit.setText("");
		unlockTimeEdit.setText("");
	}
	public void showError(int messageResourceId) {
		String errorMsg = activity.getResources().getString(messageResourceId);
		errorText.setText(errorMsg);
		errorText.setVisibility(View.VISIBLE);
	}
	
	public void setWriteListener(View.OnClickListener listener)
	{
		writeButton.setOnClickListener(listener);
	}
	
	/**
	 * Checks the fields in order and stops at the first failure, showing door_err1 and focusing
	 * that field. The rules are: area and door IDs 1-20 characters; local IP, mask and gateway
	 * required and valid; local server and remote IP valid only if filled in; volume 0-20; unlock
	 * time 1-10; remote DNS at most 40 characters. doorConfig is changed only after every check
	 * passes.
	 */
	public void submitWrite()
	{
		String areaId  = new String(areaIdEdit.getText().toString()).trim();
		String doorId  = new String(doorIdEdit.getText().toString()).trim();
		
		String localIp  = new String(localIpEdit.getText().toString()).trim();
		String mask     = new String(maskEdit.getText().toString()).trim();
		String gateway  = new String(gatewayEdit.getText().toString()).trim();
		String localServer = new String(localServerEdit.getText().toString()).trim();
		String remoteIp    = new String(remoteIpEdit.getText().toString()).trim();
	    String remoteDns   = new String(remoteDnsEdit.getText().toString()).trim();
	    String sysVol      = new String(sysVolEdit.getText().toString()).trim();
	    String unlockTime  = new String(unlockTimeEdit.getText().toString()).trim();
	    
	    // These defaults are always replaced by the parse below before either value is used.
	    int iunlockTime = 1;
	    int isysVol = 0;

	    try
	    {
	      clearError();
	      if (doorConfig == null)
	      {
			showError(R.string.door_err4);
			return;
		  }
	      
	      if (areaId.length() < 1 || areaId.length() > 20)
	      {
	    	  showError(R.string.door_err1);
	    	  areaIdEdit.requestFocus();
	    	  return;
	      }

	      if (doorId.length() < 1 || doorId.length() > 20)
	      {
	        showError(R.string.door_err1);
	        doorIdEdit.requestFocus();
	        return;
	      }

	      if (isValidIp(localIp) == false)
	      {
	        showError(R.string.door_err1);
	        localIpEdit.requestFocus();
	        return;
	      }

	      if (isValidIp(mask) == false )
	      {
	        showError(R.string.door_err1);
	        maskEdit.requestFocus();
	        return;
	      }

	      if (isValidIp(gateway) == false)
	      {
	        showError(R.string.door_err1);
	        gatewayEdit.requestFocus();
	        return;
	      }

	      if (localServer.trim().length() > 0 && isValidIp(localServer) == false)
	      {
	        showError(R.string.door_err1);
	        localServerEdit.requestFocus();
	        return;
	      }

	      if (remoteIp.trim().length() > 0  && isValidIp(remoteIp) == false)
	      {
	        showError(R.string.door_err1);
	        remoteIpEdit.requestFocus();
	        return;
	      }

	      // Empty or non-numeric text throws NumberFormatException. The catch below then shows
	      // door_err1 without moving focus to the field; for example, "" or "5s" ends up there.
	      iunlockTime = Integer.parseInt(unlockTime);
	      isysVol = Integer.parseInt(sysVol);

	      // The volume range is checked before the unlock time. If both are out of range, focus
	      // goes to the volume field.
	      if (isysVol < 0 || isysVol > 20)
	      {
	        showError(R.string.door_err1);
	        sysVolEdit.requestFocus();
	        return;
	      }
	      
	      if (iunlockTime > 10 || iunlockTime < 1)
	      {
	        showError(R.string.door_err1);
	        unlockTimeEdit.requestFocus();
	        return;
	      }
	       
	      if (remoteDns.trim().length() > 0)
	      {
	        if (remoteDns.length() > 40)
	        {
	  	      showError(R.string.door_err1);
		      remoteDnsEdit.requestFocus();
		      return;
	        }
	      }
	     }
	    catch (Exception ex)
	    {
	      showError(R.string.door_err1);
	      return;
	    }
	    
	   // type is set to 11 with every write, together with the checked values.
	   doorConfig.type      = 11;
	   doorConfig.areaId    = areaId;
	   doorConfig.doorId    = doorId;
	   
	   doorConfig.localIp   = localIp;
	   doorConfig.mask      = mask;
	   doorConfig.gateway   = gateway;
	   doorConfig.localServer = localServer;
	   doorConfig.remoteIp    = remoteIp;
	   doorConfig.remoteDns   = remoteDns;
	   doorConfig.sysVol      = isysVol;
	   doorConfig.unlockTime  = iunlockTime;
	  
	   // The spinner is shown before the thread starts, so it stays up until the save path closes
	   // it.
	   showProgress(R.string.door_write_title);
	   new Thread(new DoorConfigSaveTask(this)).start();
	}
	
	public void setCancelListener(View.OnClickListener listener)
	{
		cancelButton.setOnClickListener(listener);
	}
	
	/**
	 * Reading does no checks: it clears the old error, shows the read spinner and starts the load
	 * task.
	 */
	public void readDoor()
	{
		clearError();
		showProgress(R.string.door_read_title);
		new Thread(new DoorConfigLoadTask(this)).start();
	}
	
	public void setReadListener(View.OnClickListener listener)
	{
		readButton.setOnClickListener(listener);
	}
	
	public void dismiss()
	{
		// The spinner is closed first, so it does not stay on screen after the dialog goes away.
		dismissProgress();
		dialog.dismiss();
	}
	
	public void show()
	{
		// A new DoorDismissListener is set on each show, replacing any earlier one.
		dialog.setOnDismissListener(new DoorDismissListener(this));
		dialog.show();
	}
}
