/*
 * Full-screen activity that shows the application's current central alert message and plays its
 * alert until the user closes it. onCreate reads the message from the application's central alert
 * object and starts playback. onDestroy stops playback on that same object, so starting and
 * stopping stay paired with the activity's lifetime. The back key is swallowed, so the close
 * button, through CenterAlarmCloseListener, is the user's way out.
 */
package com.taldera.m.xiaoer.Ui.CenterAlert;

import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.TextView;

import com.taldera.m.xiaoer.R;
import com.taldera.m.xiaoer.System.ViperApplication;

/**
 * 中心管理警告<br>
 * 
 */
public class CenterAlarmDialog extends Activity {
	/** 关闭 */
	private Button endAlarmButton;
	
	/** 警告信息 */
	private TextView centerAlertMsg;
	
	/** 警告标题 */
	private TextView centerAlerttitle;

	/**
	 * 警告信息
	 */
	private String msgString;

	/****************************************************************************************
	 * EVENT
	 ****************************************************************************************/

	/** 屏蔽返回键 */
	@Override
	public void onBackPressed() {

	}
	
	/** 创建 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because window features cannot be requested once content
		// has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window winRef = getWindow();
		// Keeps the display awake for as long as this window is shown, so the alert stays visible.
		winRef.setFlags(LayoutParams.FLAG_KEEP_SCREEN_ON, LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		setContentView(R.layout.dialog_center_alarm);
		
		this.endAlarmButton =(Button)this.findViewById(R.id.btn_endCenterAlarm);
		this.centerAlertMsg =(TextView)this.findViewById(R.id.centerAlertMsg);
		this.centerAlerttitle = (TextView)this.findViewById(R.id.centerAlerttitle);
		String appTitle = getResources().getString(R.string.title_centeralarmdialog);
		centerAlerttitle.setText("  [" + appTitle+ "]  ");
		// Read once at creation, so a message that changes later is not shown until the activity
		// is created again.
		msgString = ViperApplication.getInstance().getCenterAlert().getMessage();
		centerAlertMsg.setText(msgString);
		centerAlertMsg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
		endAlarmButton.setOnClickListener(new CenterAlarmCloseListener(this));
		// Playback starts only after the views are wired; onDestroy stops it, so every path that
		// destroys the activity ends the sound.
		ViperApplication.getInstance().getCenterAlert().startPlayer();
	}

	/** 销毁 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Runs after super.onDestroy and stops the player that onCreate started.
		ViperApplication.getInstance().getCenterAlert().stopPlayer();
	}

}
