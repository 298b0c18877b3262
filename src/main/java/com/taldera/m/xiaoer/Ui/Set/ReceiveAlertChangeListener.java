/*
 * Reacts to the receive-alert checkbox by starting or stopping the central alert. It also enables
 * or disables the dependent community-alert checkbox on the management screen to match.
 */
package com.taldera.m.xiaoer.Ui.Set;

import android.preference.Preference;

import com.taldera.m.xiaoer.System.ViperApplication;

/**
 * 接收安防模式变化事件
 */
class ReceiveAlertChangeListener implements Preference.OnPreferenceChangeListener {
	final SettingMng settingMng;

	/** 构造方法 */
	ReceiveAlertChangeListener(SettingMng settingMng) {
		this.settingMng = settingMng;
	}

	/** onPreferenceChange */
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {

		// newValue is the checkbox's new Boolean state; true restarts the alert, false stops it.
		if ((Boolean) newValue) {
			ViperApplication.getInstance().getCenterAlert().restart();
		} else {
			ViperApplication.getInstance().getCenterAlert().stop();
		}
		// Keeps the community-alert preference enabled only while alerts are received.
		this.settingMng.setCommunityAlertEnabled((Boolean) newValue);
		// Returning true lets the checkbox accept and persist the new value.
		return true;
	}
}
