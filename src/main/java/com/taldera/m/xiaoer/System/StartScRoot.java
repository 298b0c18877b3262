/*
 * Background service that starts the shared cloud and common socket listeners and their worker
 * threads when it is created. onCreate records the application context in its own static field and
 * in StartRcBootCompleted, then calls register. The static started flag in register limits thread
 * startup to once per process, even if the service is created again. Binding is not supported.
 */
package com.taldera.m.xiaoer.System;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.taldera.m.xiaoer.Cdi.Net.config.CloudListener;
import com.taldera.m.xiaoer.Cdi.Net.config.CloudSocketTask;
import com.taldera.m.xiaoer.Cdi.Net.socket.DispatchTask;
import com.taldera.m.xiaoer.Cdi.Net.socket.SocketListener;
import com.taldera.m.xiaoer.netdb.NetUtil;

/**
 * Service which starts the socket listeners and their task threads
 */
public class StartScRoot extends Service {
	public static Context appContext = null;
	private static boolean started = false;
	private static SocketListener commonSocketRecv = SocketListener.getInstance();
	private static CloudListener cloudSocketRecv = CloudListener.getInstance();
	
	//socket task threads for the socket listener and the cloud listener
    private DispatchTask commonSocketTasks[] = new DispatchTask[5];
    private CloudSocketTask cloudSocketTasks[] = new CloudSocketTask[3];
    
    /**
     * Start the cloud and common socket listeners and their task threads
     */
    private void startSocketThreads() {
		// A Java thread that has terminated cannot be started again, so a fresh reference is taken
		// from getInstance before launching; a listener that is already alive is shut down instead
		// of launched.
		if (!cloudSocketRecv.isAlive()) {
			if (cloudSocketRecv.getState() == Thread.State.TERMINATED) {
				cloudSocketRecv = CloudListener.getInstance();
			}
			NetUtil.debugLog("StartScRoot", "StartListener myCloudSocketRecv.SafeStart");
			cloudSocketRecv.launch();
			
		} else {
			cloudSocketRecv.shutdown();
		}

		// New task threads are made on every call, three cloud tasks and five dispatch tasks; each
		// is named only after launch.
		for (int i = 0; i < cloudSocketTasks.length; i++) {
			cloudSocketTasks[i] = new CloudSocketTask();
			cloudSocketTasks[i].launch();
			cloudSocketTasks[i].setName("mycloudSocketTask" + i);
		}
		
		// The common listener follows the same rule, using startListening and stopListening.
		if (!commonSocketRecv.isAlive()) {
			if (commonSocketRecv.getState() == Thread.State.TERMINATED) {
				commonSocketRecv = SocketListener.getInstance();
			}
			NetUtil.debugLog("StartScRoot", "StartListener myCommonSocketRecv.SafeStart");
			commonSocketRecv.startListening();
			
		} else {
			commonSocketRecv.stopListening();
		}
		
		for (int i = 0; i < commonSocketTasks.length; i++) {
			commonSocketTasks[i] = new DispatchTask();
			commonSocketTasks[i].launch();
			commonSocketTasks[i].setName("myCommonSocketTasks" + i);
		}
	}
    
    public void register(Context context) {
    	// started is static and is set only after startSocketThreads returns, so an exception
    	// there leaves it false and a later register call would try again.
    	if (!started) {
    		appContext = context;
	    	NetUtil.debugLog("StartScRoot", "Register.....");
	    	startSocketThreads();
	    	NetUtil.debugLog("StartScRoot", "StartListener OK");
			started = true;
    	}
    }

	@Override
	public IBinder onBind(Intent arg0) {
		// Returning null means clients cannot bind; the service runs only through startService.
		return null;
	}

	@Override
	public void onCreate() {
		NetUtil.debugLog("StartScRoot", "onCreate");
		super.onCreate();
		
		StartRcBootCompleted.context = this.getApplicationContext();
		appContext = this.getApplicationContext();
		register(appContext);
		NetUtil.debugLog("StartScRoot", "StartScBoot onCreate fninsh");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
		
	}
	
}
