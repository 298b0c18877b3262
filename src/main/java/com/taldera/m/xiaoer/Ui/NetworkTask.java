package com.taldera.m.xiaoer.Ui;

import com.taldera.m.xiaoer.Cdi.Net.service.InternetDoorRequester;
import com.taldera.m.xiaoer.Cdi.Net.service.LanDoorOpener;
import com.taldera.m.xiaoer.Fn.access.RecordItem;
import com.taldera.m.xiaoer.Fn.network.NetworkState;

class NetworkTask implements Runnable {
	
	final ViperMain main;
	NetworkTask(ViperMain viperMain, int pos) {
		this.main = viperMain;
		
		this.position = pos;
	}
	
	private final int position;
	
    @Override
    public void run() {

    	// Without records or an adapter there is nothing to upload, and no UI message is sent.
    	if (this.main.data.size() == 0 || this.main.adapter == null) {
    		
    		return;
    	}
    	
    	RecordItem item = this.main.adapter.getRecord(this.position);
    	
    	int id = item.id;
    	String mobile = item.title;
    	String title = item.subtitle;
    	String uscc = item.category;
    	String otp = item.description;
    	
    	// This message is sent before the upload starts, with no text.
    	this.main.sendUiMessage(-1, null);
    	
		// updType stays 0, and so becomes 10, when openLockMode is neither 15 nor 16. For example,
		// openDoor returning 1 gives 2 and keeps the record; codes outside 1 to -2 pass
		// through unchanged.
		int updType = 0;
		
		if (NetworkState.openLockMode == 15) {
			
    	updType = LanDoorOpener.openDoor(id, mobile, title, otp, 10000);
		} else if (NetworkState.openLockMode == 16) {
			
    	updType = InternetDoorRequester.openDoor(title);
	    }
    	
    	// map the server result to a UI message code
    	if (updType == 1) {
    		
    		updType = 2;
    	} else if (updType == 0) {
    		
    		updType = 10;
    	} else if (updType == -1) {
    		
    		updType = 11;
    	} else if (updType == -2) {
    		
    		updType = 12;
    	}
    	
    	// remove the stored record unless the upload succeeded
    	if (updType != 2 && NetworkState.openLockMode == 15) {
    		
    		this.main.accessManager.removeRecordByName(otp);
    	}
   		
   		// The result goes out at least 300 ms after the upload; an interrupt is only logged.
   		try {
			Thread.sleep(300);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
    	
    	this.main.sendUiMessage(updType, uscc);
    }
}
