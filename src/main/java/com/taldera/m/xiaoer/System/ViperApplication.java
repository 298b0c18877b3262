package com.taldera.m.xiaoer.System;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.widget.Toast;

import com.taldera.m.xiaoer.Cdi.Net.NetServices.AreaManager;
import com.taldera.m.xiaoer.Fn.CenterAlert.AlarmScheduler;
import com.taldera.m.xiaoer.Fn.access.AccessManager;
import com.taldera.m.xiaoer.Fn.communities.CommunityManager;
import com.taldera.m.xiaoer.Fn.update.UpdateChecker;
import com.taldera.m.xiaoer.Fn.network.NetworkState;
import com.taldera.m.xiaoer.R;
import com.taldera.m.xiaoer.netdb.BufferPool;
import com.taldera.m.xiaoer.netdb.DbHelper;
import com.taldera.m.xiaoer.netdb.NetUtil;
import com.taldera.m.xiaoer.netdb.SlotPool;

/**
 * Initial the program which will launch the Fn modules, including :
 * resources, caches, notifier, monitor, speaker, network state, UpdateChecker, ScreenWakeLock 
 */
public class ViperApplication extends Application {
	private static ViperApplication instance; //app for itself
	
	public static Context appContext; //app context
	public static Resources resources; //app resource list
	private BufferPool cacheA, cacheB;
	private SlotPool memoryCache;
	private DbHelper screenHelper;
	private Speaker speaker = null;
	public static UpdateChecker updateChecker;
	private NetworkState navigator; //network state
	private AccessManager notifier;
	private AlarmScheduler centerAlert;
	private CommunityManager monitor;
    public static ScreenWakeLock screenLock;
	private boolean active = true;
	public boolean foreground;//前台
	private boolean screenOn = false;

	/**
	 * The constructor assigns instance, so once Android creates the application this returns that
	 * object; a new one is built only while instance is null.
	 */
	public static ViperApplication getInstance() {
		if (instance == null) {
			instance = new ViperApplication();
		}
		return instance;
	}

    public ViperApplication()
    {
        super();
        appContext = this;
		foreground = true;
		instance = this;
    }
    
    private void initResources() {
    	resources = getResources();
    	initCaches();
    	speaker = getSpeaker();
    	screenHelper = getScreenHelper();
    }

    private void releaseResources() {
    	// After these are cleared, getInstance builds a new object on its next call.
    	appContext = null;
    	instance = null;
    	if (speaker != null) {
    		speaker.shutdown();
    		speaker=null;
    	}
    }
    
    String []conflictPackages = {"com.anddoes.launcher.settings", "com.android.launcher2.settings"};
    /**
     * Order matters: debug settings load first, and a conflicting install ends the process before
     * any database or service work.
     */
    private void startup() {
    	
    	NetUtil.loadDebugSetting();
		    	
    	if (checkConflicts()) 
    		System.exit(0);
		    	
		// drop all tables at the beginning of starting	    	
        DbHelper.lockDb();	    	
        // Tables are dropped under the DbHelper lock on every start, so no table data carries over
        // between runs.
        screenHelper.dropAllTables();	    	
        DbHelper.unlockDb();	    	
		    	
		getMonitor();
	    getNotifier();
		
		// The wake lock is acquired in the constructor, so this turns the screen on for up to 5 s.
		screenLock = new ScreenWakeLock(this);

		//Start viper Root service
		startService(new Intent(this, StartScRoot.class));
		startService(new Intent(this, GetScreenService.class));

		// Center alerts start only when the network state reports that alerts are to be received.
		if (getNavigator().isReceiveAlert()) {
			getCenterAlert().start2();
		}
		AreaManager.start();
    }
    
    /**
     *  检查是否已安装冲突的包	
     */
    private boolean checkConflicts() {
    	// Returns true after showing the conflict toast; startup then calls System.exit(0) at
    	// once.
    	String conflictingApp = getUpdateChecker().findConflictingApp();
		    	
    	if (!conflictingApp.equals("")) {
    		String msg = getResources().getString(R.string.dialog_confilicat_msg, conflictingApp);
    		Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
    		return true;
    	}
    	return false;
    }
    
    private void releaseExtras() {
    	
    }
    
    private void clearNavigator() {
    	navigator = null;
    }
    
    
    private void initCaches() {
    	cacheA = new BufferPool(1500, 1000);
    	cacheB = new BufferPool(1500, 1000);
    	memoryCache = new SlotPool(500);
    }
    
    /**
     * Created on first use; that first call also creates or empties the download directory through
     * the UpdateChecker constructor.
     */
    public UpdateChecker getUpdateChecker() {
    	if(updateChecker == null) {
    		updateChecker = new UpdateChecker(this);
    	}

        return updateChecker;
    }        
    
    public void setForeground(boolean foreground) {
		this.foreground = foreground;
	}
				
	/**
	 * Synchronized so that concurrent first calls share one DbHelper.
	 */
	public synchronized DbHelper getScreenHelper() {

        if (screenHelper == null) {
        	screenHelper = new DbHelper(this.appContext);
        }
        return screenHelper;
    }
	
    public Context getContext() {
        return appContext;
        
    }
    
	/**
	 * Speaker's constructor calls getNavigator, so this can also create the NetworkState.
	 */
	public Speaker getSpeaker(){
    	if(speaker == null){
    		speaker = new Speaker(appContext);
    	}
    	return this.speaker;
	}
	    
	public NetworkState getNavigator() {
		if (navigator == null) {
			navigator = new NetworkState(this);
		}
		
		return this.navigator;
	}

    public AccessManager getNotifier(){
    	if(notifier == null){
    		this.notifier= new AccessManager();
		}
    	return this.notifier;
    
    }
    
    public AlarmScheduler getCenterAlert() {
    	if (centerAlert == null) 
    		centerAlert = new AlarmScheduler();
    	return centerAlert;
    }

    public CommunityManager getMonitor(){
    	if(monitor == null){
    		monitor = new CommunityManager(this.appContext);
		}
    	return this.monitor;
    }
    
    public BufferPool getCacheA() {
    	return cacheA;
    }

    public BufferPool getCacheB() {
    	return cacheB;
    }
    
    public boolean isSupported () {
    	return true;
    }
    
    public boolean isScreenOn() {
        return screenOn;
    }
    
    @Override
    public void onCreate() {
        super.onCreate();
        
        // initResources must run first: startup drops tables through screenHelper, which
        // initResources sets.
        initResources();
        startup();
    }

    @Override
    public void onTerminate(){
        NetUtil.debugLog("appli", "appli is killed");
        super.onTerminate();
        releaseResources();
        clearNavigator();
        releaseExtras();
    }
}
