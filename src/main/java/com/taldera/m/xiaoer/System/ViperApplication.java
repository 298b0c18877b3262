/*
 * Application subclass that sets up the app's shared components and starts its background work.
 * onCreate runs initResources, which caches the Resources and builds the buffer pools, memory
 * cache, Speaker and DbHelper. It then runs startup, which exits the process if a conflicting
 * package is installed. Otherwise startup checks the database tables, creates the community and
 * access managers and a wake lock, and starts StartScRoot and GetScreenService. Other components
 * are created lazily by their getters and kept in fields, some static, so other classes reach them
 * through getInstance or the static fields.
 */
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
 * resources, caches, access manager, community manager, speaker, network state, UpdateChecker, ScreenWakeLock 
 */
public class ViperApplication extends Application {
	private static ViperApplication instance; //app for itself
	
	public static Context appContext; //app context
	public static Resources resources; //app resource list
	private BufferPool cloudBuffers, lanBuffers;
	private SlotPool memoryCache;
	private DbHelper dbHelper;
	private Speaker speaker = null;
	public static UpdateChecker updateChecker;
	private NetworkState network; //network state
	private AccessManager accessManager;
	private AlarmScheduler centerAlert;
	private CommunityManager communityManager;
    public static ScreenWakeLock screenLock;
	private boolean active = true;
	public boolean foreground;//前台
	private boolean screenOn = false;

	/**
	 * The constructor stores each new object in instance, so this normally returns the
	 * framework-created application; a new object is constructed only when instance is null, such
	 * as after releaseResources cleared it.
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
        // appContext and instance are assigned before onCreate, so static accessors work as soon
        // as the application object exists.
        appContext = this;
		foreground = true;
		instance = this;
    }
    
    private void initResources() {
    	resources = getResources();
    	initCaches();
    	speaker = getSpeaker();
    	dbHelper = getDbHelper();
    }

    private void releaseResources() {
    	// Clearing the statics makes getInstance build a new object and getContext return null
    	// afterwards.
    	appContext = null;
    	instance = null;
    	if (speaker != null) {
    		speaker.shutdown();
    		speaker=null;
    	}
    }
    
    String []conflictPackages = {"com.anddoes.launcher.settings", "com.android.launcher2.settings"};
    private void startup() {
    	
    	NetUtil.loadDebugSetting();
		    	
    	// The exit happens before the tables are checked or any service is started, so nothing
    	// else in startup runs when a conflict is found.
    	if (checkConflicts()) 
    		System.exit(0);
		    	
		// check all tables at the beginning of starting	    	
        DbHelper.lockDb();	    	
        // Tables are checked under the DbHelper lock on every start; their rows carry over.
        dbHelper.checkAllTables();	    	
        DbHelper.unlockDb();	    	
		    	
		getCommunityManager();
	    getAccessManager();
		
		// Constructing the wake lock wakes the screen for five seconds at every start.
		screenLock = new ScreenWakeLock(this);

		//Start viper Root service
		startService(new Intent(this, StartScRoot.class));
		startService(new Intent(this, GetScreenService.class));

		// The alert scheduler is created and restarted only when the network state says alerts are
		// received.
		if (getNetwork().isReceiveAlert()) {
			getCenterAlert().restart();
		}
		AreaManager.start();
    }
    
    /**
     *  检查是否已安装冲突的包	
     */
    private boolean checkConflicts() {
    	// The first call to getUpdateChecker constructs the checker, which also prepares its
    	// download directory and registers its download receiver. findConflictingApp returns the
    	// label of the first listed package that is installed, or "" when none is.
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
    
    private void clearNetwork() {
    	network = null;
    }
    
    
    private void initCaches() {
    	cloudBuffers = new BufferPool(1500, 1000);
    	lanBuffers = new BufferPool(1500, 1000);
    	memoryCache = new SlotPool(500);
    }
    
    public UpdateChecker getUpdateChecker() {
    	if(updateChecker == null) {
    		updateChecker = new UpdateChecker(this);
    	}

        return updateChecker;
    }        
    
    public void setForeground(boolean foreground) {
		this.foreground = foreground;
	}
				
	public synchronized DbHelper getDbHelper() {

        if (dbHelper == null) {
        	// Uses the static appContext, which is null once releaseResources has run.
        	dbHelper = new DbHelper(this.appContext);
        }
        return dbHelper;
    }
	
    public Context getContext() {
        return appContext;
        
    }
    
	/**
	 * Speaker's constructor calls getNetwork, so this can also create the NetworkState.
	 */
	public Speaker getSpeaker(){
    	if(speaker == null){
    		speaker = new Speaker(appContext);
    	}
    	return this.speaker;
	}
	    
	public NetworkState getNetwork() {
		if (network == null) {
			network = new NetworkState(this);
		}
		
		return this.network;
	}

    public AccessManager getAccessManager(){
    	if(accessManager == null){
    		this.accessManager= new AccessManager();
		}
    	return this.accessManager;
    
    }
    
    public AlarmScheduler getCenterAlert() {
    	if (centerAlert == null) 
    		centerAlert = new AlarmScheduler();
    	return centerAlert;
    }

    public CommunityManager getCommunityManager(){
    	if(communityManager == null){
    		communityManager = new CommunityManager(this.appContext);
		}
    	return this.communityManager;
    }
    
    public BufferPool getCloudBuffers() {
    	return cloudBuffers;
    }

    public BufferPool getLanBuffers() {
    	return lanBuffers;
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
        
        // initResources must run first: startup checks tables through dbHelper, which
        // initResources sets.
        initResources();
        startup();
    }

    @Override
    public void onTerminate(){
        NetUtil.debugLog("appli", "appli is killed");
        super.onTerminate();
        releaseResources();
        clearNetwork();
        releaseExtras();
    }
}
