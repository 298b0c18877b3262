/*
 * Runs the main door-access screen: a grid of access records plus a status line for opening locks
 * over Wi-Fi or the internet. Its behaviour depends on NetworkState.openLockMode: mode 15 turns
 * Wi-Fi on and may switch networks, while mode 16 runs a background internet check behind a
 * progress dialog. A ViperAccessReceiver, registered in onCreate and unregistered in onDestroy,
 * feeds events back into the activity. Worker threads report through sendUiMessage to an
 * OpenLockHandler. The record list comes from AccessManager and is re-read by refreshList.
 */
package com.taldera.m.xiaoer.Ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.taldera.m.xiaoer.R;
import com.taldera.m.xiaoer.Cdi.Net.NetServices;
import com.taldera.m.xiaoer.Fn.access.AccessManager;
import com.taldera.m.xiaoer.Fn.access.WifiEntry;
import com.taldera.m.xiaoer.Fn.communities.AreaEntry;
import com.taldera.m.xiaoer.Fn.communities.DoorInfo;
import com.taldera.m.xiaoer.Fn.version.VersionInfo;
import com.taldera.m.xiaoer.Fn.network.NetworkState;
import com.taldera.m.xiaoer.System.ViperApplication;
import com.taldera.m.xiaoer.Ui.wifi.WifiListDialog;

import java.util.ArrayList;

// NetworkState.openLockMode: 15 is the Wi-Fi open-lock mode, 16 the internet open-lock mode
public class ViperMain extends Activity {
	
	
	/**
	 * Owner activity used when building the Wi-Fi list dialog.
	 */
	Activity activity = this;
	int sessionState = 0;
	int loginState = 0;
	int networkState = 0;
	/**
	 * Reset to 0 each time the area dialog opens.
	 */
	int areaChoice = 0;
	/**
	 * Index of the current community in the area dialog list, used as its initially checked item.
	 */
	int selectedArea = 0;
	/**
	 * Field initialisers run before onCreate, so the application instance must already exist when
	 * the activity is constructed.
	 */
	AccessManager accessManager= ViperApplication.getInstance().getAccessManager();
	GridView gridView ;
	AccessRecordAdapter adapter;
	ArrayList data;
		
	/**
	 * Codes given to showStateTip; only STATE_INVALID, STATE_CENTER_FAIL and STATE_ACCESS_OK
	 * produce tip text, and every other code clears the tip.
	 */
	private final int STATE_NONE = -1;
	private final int STATE_READY = 2;
	private final int STATE_WIFI_MISSING = 9;
	private final int STATE_INVALID = 3;
	private final int STATE_ACCESS_OK = 5;
	
	private final int STATE_OFFLINE = 10;
	private final int STATE_CENTER_FAIL =4;
	private final int STATE_UNKNOWN_A = 11;
	private final int STATE_UNKNOWN_B = 12;
	
	private DrawerLayout mDrawerLayout = null;
	NetworkState network = ViperApplication.getInstance().getNetwork();
	ProgressDialog progressDialog;
	ProgressDialog internetProgressDialog;
	
	/**
	 * Set from the "pop" extra; when true, checkWifiSwitch shows the dialog instead of connecting
	 * on its own.
	 */
	boolean fromPopup = false;
	boolean touched = false;
	/**
	 * One Toast is kept and its text replaced, so quick successive messages replace each other
	 * instead of queueing.
	 */
	private Toast toast = null;
	private final static String SETTINGS_WIFI_NAME = "android.settings.WIFI_SETTINGS";
	private WifiListDialog wifiDialog;
	private TextView wifiNameView;
	private TextView tipsView;
	private TextView feedbackView;
	private TextView macView;
	private TextView imeiView;
	private TextView settingsView;
	private TextView exitView;
	private TextView appVerTitleView;
	private TextView appVerDetailView;
	private TextView titleView;
	private boolean lockEnabled=false;
	private ImageView wifiButton,wifiSelectButton,menuButton,internetInfoIcon;
	private RelativeLayout internetStateLayout;
	MediaPlayer dingPlayer;
	private ViperAccessReceiver stateReceiver;
	private OpenLockHandler uiHandler;
	
	/**
	 * Adds one record per door of the current community, using the door's list position as its
	 * index, but only while the community's expiry date is not before today. For example, three
	 * doors give indices 0, 1 and 2. The list is refreshed even when the community has expired.
	 */
	final void refreshAccessEntries(){
		String communityId = network.getCommunityId();
		int communityOem =  network.getCommunityOem();
		int i;
		boolean expired = accessManager.isBeforeToday(network.getCommunityExpDate());
		if( !expired){
			ArrayList doors = ViperApplication.getInstance().getCommunityManager().getDoors();
			
			for(i = 0 ;i< doors.size();i++) {
				DoorInfo door = (DoorInfo)doors.get(i);
				accessManager.addRecord(communityOem, communityId, door.doorId, door.doorName,lockEnabled,i,R.drawable.background_selector_for_btn_lock);
			}
		}
		refreshList();
	}
	
	void startStateTask( int counter){
		// NetworkTask runs off the main thread, so any results have to come back through
		// sendUiMessage.
		Thread t = new Thread(new NetworkTask(this,counter));
		t.start();
	}
	/**
	 * Makes the internet check run only once on window focus; cleared in onDestroy.
	 */
	boolean internetChecked = false;
	
	final void sendUiMessage(int message,String msg){
		// Reads the handler into a local first, because onDestroy nulls uiHandler; after that,
		// messages are dropped instead of throwing. For example, sendUiMessage(5, null) sends arg1
		// = 5 with obj left null.
		OpenLockHandler handler = uiHandler;
		if( handler==null) return;
		Message m = new Message();
		if( msg!=null) m.obj = msg;
		m.arg1 = message;
		handler.sendMessage(m);
	}
	
	void showToast(String msg){
		// Any failure to show the toast is printed and ignored.
		try{
		if( toast==null)
			toast =  Toast.makeText(getApplicationContext(),msg, Toast.LENGTH_SHORT);
			else{
				toast.setText(msg);
			}
		toast.show();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{ 
		// Records that the user touched the screen before the event is passed on as usual.
		touched = true;
		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Lets this screen appear over the lock screen.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		setContentView(R.layout.accessrecord_list);
		stateReceiver = new ViperAccessReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("viper.action.fmataccess.uitouched");
		filter.addAction(AccessManager.actionWifiChange);
		filter.addAction(AccessManager.actionTitleChange);
		filter.addAction(AccessManager.actionWifiHistory);
		filter.addAction(AccessManager.actionDialogClose);
		filter.addAction(AccessManager.actionDeviceTitleChange);
		filter.addAction(AccessManager.actionUpdateRecord);
		// Must be balanced by the unregisterReceiver call in onDestroy, or the receiver leaks.
		registerReceiver(stateReceiver,filter );
		this.getActionBar().hide();
		fromPopup = getIntent().getBooleanExtra("pop",false);
		
		if (!network.isWifiEnabled()) {
			// In Wi-Fi mode, marking the network not initialised before enabling Wi-Fi is what
			// later lets onDestroy turn Wi-Fi back off. If Wi-Fi was already on, it is marked
			// initialised and left alone.
			if (NetworkState.openLockMode == 15) {
				network.setInitialized(false);
				// 打开Wifi
				network.setWifiEnabled(true);
				Toast.makeText(this, R.string.WifiOpenTitle,
						Toast.LENGTH_SHORT).show();
			}
		} else{
			network.setInitialized(true);
		}
		
		appVerTitleView=  (TextView) findViewById(R.id.main_appVerTitle);
		appVerDetailView= (TextView) findViewById(R.id.main_appVerDetil);
		feedbackView = (TextView) findViewById(R.id.main_appfeedback);
		macView =  (TextView) findViewById(R.id.main_appmac);
		imeiView = (TextView) findViewById(R.id.main_appimei);
		settingsView = (TextView) findViewById(R.id.main_setting);
		titleView = (TextView) findViewById(R.id.main_title);
		gridView=(GridView)findViewById(R.id.gv);
		exitView = (TextView) findViewById(R.id.main_exit);
		mDrawerLayout= (DrawerLayout)findViewById(R.id.drawer_layout);
		
		wifiButton = (ImageView)findViewById(R.id.btnWifi);
		wifiSelectButton = (ImageView)findViewById(R.id.btnWifiSelect);
		menuButton = (ImageView)findViewById(R.id.iv_menu);
		internetStateLayout = (RelativeLayout)findViewById(R.id.rl_internet_state);
		internetInfoIcon = (ImageView)findViewById(R.id.iv_internet_info);
		wifiNameView =(TextView)findViewById(R.id.txtWifiName);
		tipsView = (TextView)findViewById(R.id.txtTips);
		
		feedbackView.setOnClickListener(new FeedbackClickListener(this));
		
		String mac  = this.getResources().getString(R.string.set_deviceidTitle)+":"+network.getMacAddress();
		String imei = this.getResources().getString(R.string.set_deviceimeiTitle)+":"+network.getImei();
		
		macView.setText(mac);
		// The MAC text is filled in but the view is hidden.
		macView.setVisibility(View.GONE);
		imeiView.setText(imei);
		
		settingsView.setOnClickListener(new SettingsClickListener(this));
		exitView.setOnClickListener(new FinishClickListener(this));
		wifiButton.setOnClickListener(new WifiClickListener(this));
		wifiSelectButton.setOnClickListener(new SearchClickListener(this));
		menuButton.setOnClickListener(new MenuClickListener(this));
		titleView.setOnClickListener(new TitleClickListener(this));
		// data must be set here, because onStart's updateStatusView reads its size and the adapter
		// is built from it on first focus.
		data = accessManager.getRecords();
		// Until this runs, sendUiMessage discards messages.
		uiHandler = new OpenLockHandler(this);
		appVerTitleView.setText(VersionInfo.getVersionLabel());
		appVerDetailView.setText(VersionInfo.getFullVersion());
		
		accessManager.logAction("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", "");		
		accessManager.resetRecordStates();
		updateTitle();
	}
	
	@Override
	protected void onDestroy() {
		// Dialogs still showing when the activity is destroyed would leak their windows, so they
		// are dismissed first.
		if( progressDialog!=null) {
			progressDialog.dismiss(); 
			progressDialog = null;
		}
		if( internetProgressDialog!=null) {
			internetProgressDialog.dismiss();
			internetProgressDialog = null;
		}
		
		if( stateReceiver!=null){
			unregisterReceiver(stateReceiver);
			stateReceiver = null;
		}
		
		// Dropping the handler turns any sendUiMessage from a still-running worker thread into a
		// no-op.
		if( uiHandler!=null){
			uiHandler = null;
		}
		
		// Clearing this allows an automatic Wi-Fi switch again in the next instance's checks.
		switchingWifi = false;
		
		dismissWifiDialog();
		//Disable A wifi
		if (NetworkState.openLockMode == 15
				&& ! network.isInitialized()) {
			if (network.isWifiEnabled()) {
				network.setWifiEnabled(false);
			}
		}
		internetChecked = false;
		super.onDestroy();
	}
	
	@Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
        // The menu key toggles the side drawer, and the event is still passed to the superclass.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            toggleDrawer();
        }  
        return super.onKeyDown(keyCode, event);  
    }
	
	@Override
	protected void onResume() 
	{		
		super.onResume();
	}

	private boolean switchingWifi = false;
	@Override
	protected void onStart() {
		
		// Paired with setActive(false) in onStop, so the access manager knows when this screen is
		// visible.
		accessManager.setActive(true);
		
		updateStatusView();
		if (NetworkState.openLockMode == 15) {
			// In Wi-Fi mode the scan task is stopped before deciding whether to switch networks.
			accessManager.stopScanTask();
			checkWifiSwitch(true);
		}
		super.onStart();
	}

	@Override
	protected void onStop() 
	{
		accessManager.setActive(false);
		super.onStop();
	}
	
	@Override
	public void onWindowFocusChanged(boolean isFocus) 
	{
		if (isFocus) {
			// The adapter is created on first focus instead of in onCreate, so refreshList does
			// nothing before then.
			if( adapter==null) {
				adapter = new AccessRecordAdapter(this,data);
				gridView.setAdapter(adapter);
			}
			// In internet mode the check starts on the first focus gain only, guarded by
			// internetChecked.
			if( NetworkState.openLockMode == 16) {
				if( ! internetChecked) {
					startInternetCheck();
					internetChecked = true;
				}
			}
		}
		super.onWindowFocusChanged(isFocus);
	}
	
	final void playDingSound(){
		AssetManager assetManager = ViperApplication.getInstance().getAssets();
		try{
			// A player is built only when none exists, so calls while one exists do nothing. If
			// setup fails, the field is nulled so the next call tries again.
			if( dingPlayer ==null){
			AssetFileDescriptor afd=assetManager.openFd("ding.wav");
			dingPlayer = new MediaPlayer();
			dingPlayer.setOnCompletionListener(new PlayerCompletionListener(this));
			dingPlayer.setDataSource(afd.getFileDescriptor(),afd.getStartOffset(),afd.getLength());
			// The descriptor can be closed once setDataSource has been given its file descriptor,
			// offset and length.
			afd.close();
			dingPlayer.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
			dingPlayer.setLooping(false);
			dingPlayer.prepare();
			dingPlayer.start();
			}
		}catch(Exception e){
			dingPlayer = null;
		}
	}
	
	void showStateTip(int code){
		String text = "";
		// The Wi-Fi button is hidden for every code, including those that show no text.
		wifiButton.setVisibility(View.GONE);
		switch( code){
		case STATE_NONE:
			break;
		case STATE_OFFLINE:
			break;
		case STATE_INVALID:
			text = getResources().getString(R.string.title_openlock_invalid, network.getCommunityShortName());
			tipsView.setTextColor( getResources().getColor(R.color.yellow));
			this.internetInfoIcon.setVisibility(View.VISIBLE);
			break;
		case STATE_CENTER_FAIL:
			text = getResources().getString(R.string.title_internet_centerfail, network.getCommunityShortName()) ;
			tipsView.setTextColor( getResources().getColor(R.color.yellow));
			this.internetInfoIcon.setVisibility(View.VISIBLE);
			break;
		case STATE_ACCESS_OK:
			text = this.getResources().getString(R.string.access_tips3);
			tipsView.setTextColor( getResources().getColor(R.color.green));
			this.internetInfoIcon.setVisibility(View.GONE);
			break;
		case STATE_WIFI_MISSING:
			break;
		case STATE_UNKNOWN_A:
			break;
		case STATE_UNKNOWN_B:
			break;
		case STATE_READY:
		default:
				
			break;
		}
		tipsView.setText(text);
		
		// Every tip change also re-reads the records and refreshes the grid.
		refreshList();
	}
	
	void showProgress(String msg){
		// A single dialog is reused, and only its message changes between calls.
		if(progressDialog ==null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setIndeterminate(false);
		}
    	progressDialog.setMessage(msg);
    	progressDialog.show();
	}
	
	private void showInternetProgress(){
		if(internetProgressDialog ==null) {
			internetProgressDialog = new ProgressDialog(this);
			internetProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			internetProgressDialog.setIndeterminate(false);
			// Not cancellable, so the user cannot dismiss it while the check is running.
			internetProgressDialog.setCancelable(false);
		}
		internetProgressDialog.setMessage( this.getResources().getString(R.string.dialog_checkinternet_msg) );
		internetProgressDialog.show();
	}
	
	void checkWifiSwitch(boolean fromStart){
		String ssid = network.getWifiSsid();
		ArrayList wifiList = 	accessManager.getWifiList();
		data = accessManager.getRecords();
		// Does nothing when the Wi-Fi list is null or empty, because wifiList.get(0) below needs
		// at least one entry.
		if( hasAccessEntries()){
			if( fromStart){
				// On start, acts only when the current SSID is not in the history and there are no
				// records. Example: list [A, B], current SSID X not in the history, no records,
				// auto-connect on, not from a popup: it connects to A and shows a toast. If
				// auto-connect is off or the screen came from a popup, the dialog opens instead.
				if( accessManager.indexOfHistory(ssid)==-1 && data.size()==0 ){
					if( network.isAutoConnectEnabled() && !fromPopup ){
						// switchingWifi allows only one automatic switch per activity instance,
						// until onDestroy clears it.
						if( !switchingWifi){
							switchingWifi = true;
							network.connectWifiAsync(((WifiEntry)wifiList.get(0)).ssid);
							Toast.makeText(this,  ViperApplication.appContext.getString(R.string.WifiSwitchTo, ((WifiEntry)wifiList.get(0)).ssid) ,Toast.LENGTH_LONG).show();
						}
					}else{
						showWifiDialog();
					}
				}
			}else{
				// When not called from onStart, any non-empty Wi-Fi list opens the dialog.
				showWifiDialog();
			}
		}
	}
	
	final void refreshWifiDialog(){
		if(wifiDialog!=null){
			wifiDialog.refresh();
		}
	}
	
	private void showWifiDialog( ){
		// Opens at most one dialog; while a reference is held, calls do nothing.
		if( wifiDialog ==null){
			wifiDialog = new WifiListDialog(activity, R.string.dialog_wificonfig_title);
			wifiDialog.show();
		}
	}
	
	final void dismissWifiDialog(){
    	// The reference is cleared in both branches, so the next showWifiDialog builds a fresh
    	// dialog.
    	if( wifiDialog!=null && wifiDialog.isShowing()){
    		wifiDialog.dismiss();
    		wifiDialog = null;
    	}else{
    		wifiDialog = null;
    	}
	}
	
	final boolean hasAccessEntries(){
		ArrayList wifiList = accessManager.getWifiList();
		
		// True only when the access manager's Wi-Fi list is non-null and has at least one entry;
		// the records list is not consulted.
		return (wifiList==null || wifiList.size()<=0 )?false:true;
	}
	
	final boolean isWifiDialogShowing(){
		if( wifiDialog!=null)
			return wifiDialog.isShowing();
		else return false;
	}
	
	final void openWifiSettings(){
		startActivity(new Intent(SETTINGS_WIFI_NAME));
	}
	
	final void updateStatusView(){
		boolean isWifiEnabled = network.isWifiConnected();
		// In Wi-Fi mode the Wi-Fi button is shown and the tip logic below runs. In internet mode
		// the method hides the Wi-Fi views, colours the bar orange and returns before setting any
		// tip.
		if( NetworkState.openLockMode == 15 ){
			wifiButton.setVisibility(View.VISIBLE);
		}
		else if( NetworkState.openLockMode == 16 ) {
			wifiButton.setVisibility(View.GONE);
			wifiNameView.setVisibility(View.GONE);
			this.internetStateLayout.setBackgroundColor(getResources().getColor(R.color.qian_orange));
			return;
		}
		String tips = "";
		// No records gives a red tip: the redA colour with the info icon and tips2 when Wi-Fi is
		// not connected, otherwise tips1. Any records give a green tips3 on a gray bar.
		if( this.data.size() ==0){
			tipsView.setTextColor( getResources().getColor(R.color.red));
			 if( ! network.isWifiConnected() ){
				tipsView.setTextColor( getResources().getColor(R.color.redA));
				 this.internetInfoIcon.setVisibility(View.VISIBLE);
				 tips = this.getResources().getString(R.string.access_tips2);
			 }
			else{
			 tips = this.getResources().getString(R.string.access_tips1);
			}
		}else{
			this.internetInfoIcon.setVisibility(View.GONE);
			wifiNameView.setVisibility(View.GONE);
			this.internetStateLayout.setBackgroundColor(getResources().getColor(R.color.gray8));
			tipsView.setTextColor( getResources().getColor(R.color.green));
			tips = this.getResources().getString(R.string.access_tips3);
		}
		
		tipsView.setText(tips);
	}
	
	final void updateStatus(){
		// The title is refreshed first because the community may have changed.
		updateTitle();
		if (NetworkState.openLockMode == 15) {
				checkWifiSwitch(false);
				accessManager.stopScanTask();
				updateStatusView();
		}else if (NetworkState.openLockMode == 16) {
			startInternetCheck();
		}
	}
	
	private void updateTitle(){
		String name = getResources().getString(R.string.app_name);
		String communityName =network.getCommunityShortName();
		// A non-empty community short name is put in front of the app name. For example, community
		// "East" and app name "X" give "East-X".
		if(  communityName!=null && !communityName.equals(""))
			name = communityName+"-"+name;
		
		try{
			if(titleView!=null)
			titleView.setText(name);
		}catch(Exception e){
			if(titleView!=null)
			titleView.setText(getResources().getString(R.string.app_name) );
		}
	}
	void toggleDrawer() {
		if( this.mDrawerLayout!=null){
	            // The drawer is anchored at Gravity.START, so opening and the open check both use
	            // that edge.
	            if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
	            	mDrawerLayout.closeDrawers();
	            } else {
	            	mDrawerLayout.openDrawer(Gravity.START);
	            }
		}
    	
    }
	/**
	 * 获取网络状态
	 * @return 状态值
	 */
	final int getNetworkState(){
		boolean registered = false;
		// Stays 0 when the server cannot be resolved or either call throws. The resolve and the
		// query both run on the calling thread.
		int state = 0;
		try{
			registered = network.resolveServer();
			if( registered)
			state = NetServices.internetDoorRequester.queryRightsState();
		}catch(Exception e){
			e.printStackTrace();
		}
		
		
		return state;
	}
	final void refreshList(){
		// Before the adapter exists, records are not re-read here.
		if( adapter!=null){
			data = accessManager.getRecords();
			adapter.notifyDataSetChanged();
		}
	}
	
	final void startInternetCheck(){
		// A new check starts only when no internet progress dialog is showing, so overlapping
		// checks are not launched.
		if( internetProgressDialog==null ||
				(internetProgressDialog!=null && !internetProgressDialog.isShowing()))
		{
			this.tipsView.setText(R.string.is_detectioning);
			showInternetProgress();
			new Thread(new CheckTask(this)).start();
		}
	}
	
	final void showAreaDialog(){
		ArrayList arealist = ViperApplication.getInstance().getCommunityManager().getCommunities();
		// With fewer than two communities there is nothing to switch to, so no dialog is shown.
		if( arealist.size()<2) return;
		String[] names = new String[arealist.size()];
		int i;
		for (i = 0; i < arealist.size(); i++) {
			names[i] = ((AreaEntry) arealist.get(i)).shortName;
			// The last entry whose short name matches the current community becomes checked. If
			// none matches, selectedArea keeps its earlier value. Example: [A, B, C] with current
			// B gives 1.
			if( names[i].equals(network.getCommunityShortName())){
				selectedArea = i;
			}
		}
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getResources().getString(R.string.dialog_area_switchtitle));
			areaChoice = 0;
			builder.setSingleChoiceItems(names, selectedArea,
					new AreaChoiceListener(this) );
			builder.setPositiveButton(getResources().getString(R.string.set_Ok),
					new ConfirmListener(this, arealist));
			builder.setNegativeButton(getResources().getString(R.string.set_Cancel),
					new NoOpClickListener(this));
			builder.setOnCancelListener(new NoOpCancelListener(this));
			builder.show();
	}

}
