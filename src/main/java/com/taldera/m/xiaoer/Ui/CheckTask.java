/*
 * Reads the host's network state and posts one UI message: code 5 for state 2, code 3 for state 6,
 * and code 4 for any other state.
 */
package com.taldera.m.xiaoer.Ui;

class CheckTask implements Runnable {
	
	final ViperMain main;
	CheckTask(ViperMain viperMain) {
		this.main = viperMain;
	}

	@Override
	public void run() {
		
	    try {
	    	
			int type = this.main.getNetworkState();
	    			
			if (type == 2) {
				
				this.main.sendUiMessage(5, null);
			} else if (type == 6) {
				
				this.main.sendUiMessage(3, null);
			} else {
				
				this.main.sendUiMessage(4, null);
			}
		} catch (Exception e) {
			
			e.printStackTrace();
		}
	}
}
