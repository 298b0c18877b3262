/*
 * Runs on a worker thread and asks registerRequester for the registration status. It maps the
 * result to a code for the dialog's registerHandler: 0→0, 10→1, 11→3, 12→4, and 13→2, where 13
 * also saves the session code. Any other result keeps the default what of 0.
 */
package com.taldera.m.xiaoer.Ui;

import android.os.Message;

import com.taldera.m.xiaoer.Cdi.Net.NetServices;

class CheckRegisterTask implements Runnable  {
	final WillRegDialog dialog;
	
	CheckRegisterTask(final WillRegDialog dialog)
	{
		this.dialog = dialog;
	}
	@Override
	public void run() {
		int check = NetServices.registerRequester.checkRegister();
		// Clearing sessionCode first means it holds a value only after a 13 result.
		dialog.sessionCode = "";
		Message msg = new Message();		
		if (check == 0)
	    {
	      msg.what = 0;  
	    } else if (check == 10)
	    {
	      msg.what = 1; 
	    }else if (check == 11)
		{
			msg.what = 3;
		} else if (check == 12)
		{
			msg.what = 4;
		} else if (check == 13)
	    {
	      msg.what = 2;
	      dialog.sessionCode = NetServices.registerRequester.getSessionCode();
	    }
		dialog.registerHandler.sendMessage(msg);        
	}
}
