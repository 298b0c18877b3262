/*
 * Receives GetRightTask's result code on the UI thread, always dismisses the progress spinner,
 * then shows a matching toast. Code 3 also clears the community flag; unknown codes only dismiss
 * the spinner.
 */
package com.taldera.m.xiaoer.Ui.Set;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.taldera.m.xiaoer.R;
import com.taldera.m.xiaoer.System.ViperApplication;

/** 消息处理 */
class SettingMainHandler extends Handler {
	final SettingMain settingMain;

	SettingMainHandler(SettingMain settingMain) {
		this.settingMain = settingMain;
	}

	@Override
	public void handleMessage(Message msg) {
		// Runs before the switch, so the spinner goes away for every code, including unknown ones.
		settingMain.dismissProgress();

		switch (msg.what) {
		case 3:
			// Only the success path changes stored state here.
			this.settingMain.account.setCommunityFlag(false);
			// Toasts use the application context, so they still show if the settings screen has
			// closed.
			Toast.makeText(
					ViperApplication.getInstance(),
					settingMain.getResources().getString(R.string.set_right_successgettips),
					Toast.LENGTH_SHORT).show();
			break;
		case 2:
			Toast.makeText(
					ViperApplication.getInstance(),
					settingMain.getResources().getString(R.string.set_right_failgettips),
					Toast.LENGTH_SHORT).show();
			break;
		// Code 1 shows the deletion-finished toast.
		case 1:
			Toast.makeText(
					ViperApplication.getInstance(),
					settingMain.getResources().getString(R.string.set_right_deletefinishtips),
					Toast.LENGTH_SHORT).show();
			break;
		}

		super.handleMessage(msg);
	}
}
