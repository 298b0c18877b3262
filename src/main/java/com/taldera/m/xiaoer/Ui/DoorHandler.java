/*
 * Handles result messages for a door configuration dialog. Code 1 fills the form from the loaded
 * config, or reports an error if there is none. Code 2 shows an error toast, and code 3 shows a
 * success toast and disables writing. At most one toast is shown, at the end, when a text was
 * chosen.
 */
package com.taldera.m.xiaoer.Ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.taldera.m.xiaoer.R;

class DoorHandler extends Handler { 
	  
	final DoorDialog dialog;
	
	DoorHandler(DoorDialog doorDialog) {
		this.dialog = doorDialog;
	}

	@Override 
     public void handleMessage(Message msg) { 
		
		String msgText = null;

			// This runs before the switch, so every message, including unknown codes, ends the
			// wait spinner.
			dialog.dismissProgress();
		
    	  switch (msg.what) { 
          case 1: { 
        	  // Clearing first means a null config leaves the form empty instead of showing
        	  // earlier values.
        	  dialog.clearFields();
        	  
        	  // The write button is enabled only when a config was actually loaded.
        	  if (dialog.doorConfig != null) {
        		  
        		  dialog.writeButton.setEnabled(true);
        		  
            	  dialog.areaIdEdit.setText(dialog.doorConfig.areaId);
            	  dialog.doorIdEdit.setText(dialog.doorConfig.doorId);
            	  dialog.localIpEdit.setText(dialog.doorConfig.localIp);
            	  dialog.maskEdit.setText(dialog.doorConfig.mask);
            	  dialog.gatewayEdit.setText(dialog.doorConfig.gateway);
            	  dialog.localServerEdit.setText(dialog.doorConfig.localServer);
            	  dialog.remoteIpEdit.setText(dialog.doorConfig.remoteIp);
            	  dialog.remoteDnsEdit.setText(dialog.doorConfig.remoteDns);
            	  // Numbers go through String.valueOf because TextView.setText with an int would
            	  // be taken as a string resource id.
            	  dialog.unlockTimeEdit.setText(String.valueOf(dialog.doorConfig.unlockTime));
            	  dialog.sysVolEdit.setText(String.valueOf(dialog.doorConfig.sysVol));
        	  } else {
        		  
        		  dialog.writeButton.setEnabled(false);
        		  
        		  msgText = dialog.activity.getString(R.string.door_err3);
        	  }
              break; 
          }
          case 2: 
        	  msgText = dialog.activity.getString(R.string.door_err2);
              break; 
          case 3: 
        	  msgText = dialog.activity.getString(R.string.door_succeeds);
        	  
    		  // After a successful write the button stays disabled until a later code 1 with a
    		  // config enables it again.
    		  dialog.writeButton.setEnabled(false);
              break; 
          } 
		
		if (msgText != null) {
			Toast t = Toast.makeText(dialog.activity, msgText, Toast.LENGTH_SHORT);
			t.show();
		}
		
     } 
};
