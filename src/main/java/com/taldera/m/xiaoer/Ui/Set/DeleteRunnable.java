package com.taldera.m.xiaoer.Ui.Set;

import android.os.Message;

class DeleteRunnable implements Runnable
{
	/**
	 * Runs off the UI thread. It reports back only through main.handler.
	 */
	final DeleteConfirmClick parent;
	private final String key;
	DeleteRunnable( DeleteConfirmClick parent,String key)
	{
		this.parent=parent;
		this.key = key;
	}
	@Override
	public void run() 
	{
		// no key: delete everything, else only the entries of that key
		if(key==null)
		{
			parent.main.doorManager.clearCommunities();
			parent.main.doorManager.clearDoors();
		}
		else
		{
			parent.main.doorManager.deleteCommunity(key);
			parent.main.doorManager.deleteDoor(key);
		}
		
		// Reloaded after either branch, so the lists and records show both kinds of removal.
		parent.main.doorManager.reload();
		Message m=new Message();
		// Message 1 tells the handler that the delete has finished.
		m.what=1;
		parent.main.handler.sendMessage(m);
	}
}
