/*
 * Management settings screen built from its own preference XML. onCreate wires the password, door
 * and receive-alert preferences. It then sets the community-alert checkbox's enabled state from
 * the stored receive-alert flag. ReceiveAlertChangeListener later calls setCommunityAlertEnabled
 * to keep that checkbox in step with the receive-alert checkbox. onDestroy closes any progress
 * dialog still held.
 */
package com.taldera.m.xiaoer.Ui.Set;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.taldera.m.xiaoer.R;
import com.taldera.m.xiaoer.Fn.network.NetworkState;
import com.taldera.m.xiaoer.System.ViperApplication;

/**
 * 管理设置对话框<br>
 * 
 */
public class SettingMng extends PreferenceActivity {

	/**
	 * Context handed to the dialogs that listeners create from this screen.
	 */
	Context context = this;
	/** 设置引用 */
	NetworkState account = ViperApplication.getInstance().getNetwork();

	/** 进度对话框 */
	private ProgressDialog progressDialog;

	/** 安防模式属性引用  */
	private CheckBoxPreference reviceAlertPref;

	/** 接收安防模式属性引用 */
	private CheckBoxPreference communityAlertPref;

	/** 设置门铃属性引用 */
	private Preference setDoorPref;

	/** 密码属性引用 */
	private Preference passwordPref;

	/*************************************************************************
	 * Boolean Method
	 *************************************************************************/
	/** 隐藏进度对话框 */
	private void dismissProgress() {
		// Can be called when nothing is showing; it then does nothing.
		if (this.progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}

	}

	/** 安防启动变化事件 */
	final void setCommunityAlertEnabled(boolean enabled) {
		// Requires communityAlertPref to be assigned, which onCreate does just before its first
		// call.
		this.communityAlertPref.setEnabled(enabled);
	}

	/*************************************************************************
	 * Event Methodody
	 *************************************************************************/
	/** 创建 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The preferences XML is loaded below, before any lookup.
		super.onCreate(savedInstanceState);

		// 加载Preference xml
		addPreferencesFromResource(R.xml.settings_mng_preference);

		// 引用属性
		setDoorPref = (Preference) findPreference("settings_setdoor");
		// The password listener is attached right after this lookup, so the lookup must return a
		// preference for the next statement to work.
		passwordPref =  (Preference) findPreference("");
		// 密码修改
		this.passwordPref
				.setOnPreferenceClickListener(new PasswordSetPrefListener(this));

		// 设置基本信息数据
		this.setDoorPref.setOnPreferenceClickListener(new DoorSetPrefListener(this));

		// Alert Enable
		this.reviceAlertPref = (CheckBoxPreference) findPreference("settings_ReviceAlert_enable");
		// The change listener fires only on user edits after creation, by which time
		// communityAlertPref is set.
		this.reviceAlertPref
				.setOnPreferenceChangeListener(new ReceiveAlertChangeListener(
						this));
		// Alert community
		this.communityAlertPref = (CheckBoxPreference) findPreference("settings_Alertcommunity_enable");
		// Sets the starting enabled state from the stored flag. It does not go through the change
		// listener, so the alert is not restarted here.
		this.setCommunityAlertEnabled(this.account.isReceiveAlert());
	}

	/** 销毁 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Closes any progress dialog this screen still holds.
		dismissProgress();
	}
}
