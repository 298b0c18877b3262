/*
 * General settings screen built from a preference XML. onCreate fills in the app name, version and
 * property server, then wires a click listener to each preference. Those listeners call back into
 * the dialog helpers here. Fetching rights shows a spinner and runs GetRightTask on a worker
 * thread; the handler field receives its result code on the UI thread, hides the spinner and
 * toasts. The package-visible index fields are shared with the dialog listeners, which read and
 * write them while a dialog is open.
 */
package com.taldera.m.xiaoer.Ui.Set;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.taldera.m.xiaoer.R;
import com.taldera.m.xiaoer.Fn.communities.AreaEntry;
import com.taldera.m.xiaoer.Fn.communities.CommunityManager;
import com.taldera.m.xiaoer.Fn.communities.DoorInfo;
import com.taldera.m.xiaoer.Fn.network.NetworkState;
import com.taldera.m.xiaoer.Fn.version.VersionInfo;
import com.taldera.m.xiaoer.netdb.NetUtil;
import com.taldera.m.xiaoer.System.ViperApplication;
import com.taldera.m.xiaoer.Ui.SingleLineDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 一般设置对话框<br>
 * 
 */
public class SettingMain extends PreferenceActivity {

	/** context */
	Activity activity = this;

	/** 设置引用 */
	NetworkState account;

	/** 小区管理引用 */
	CommunityManager doorManager = ViperApplication.getInstance().getCommunityManager();

	/** 上次开关 */
	int doorSwitchIndex = 0;

	/**
	 * Package-visible counterpart to doorSwitchIndex.
	 */
	int pendingIndex = 0;

	/** 选择项 */
	int selectedItem = 0;

	/** 当前项 */
	int currentItemIndex = 0;

	/** 进度对话框 */
	private ProgressDialog progressDialog;

	/** 获取权限的属性引用 */
	private Preference getRightPref;

	/** 删除权限的属性引用 */
	private Preference delRightPref;

	/** 注册属性引用 */
	private Preference willRegPref;

	/** 本地小区属性引用 */
	private Preference localCommunityPref;

	/********************************************************************
	 * Boolean Method
	 ********************************************************************/

	/** 显示进度对话框 */
	void showProgress(int stringResourceId) {
		// An existing dialog is reused and only its message changes; dismissProgress nulls the
		// field, so the next call builds a new one.
		if (this.progressDialog == null) {
			progressDialog = new ProgressDialog(activity);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setIndeterminate(false);
			// Not cancelable, so the spinner stays until the handler dismisses it after the worker
			// reports.
			progressDialog.setCancelable(false);
		}
		progressDialog.setMessage(activity.getResources().getString(
				stringResourceId));
		progressDialog.show();
	}

	/** 隐藏进度对话框 */
	final void dismissProgress() {
		// Safe to call repeatedly; after the first call the field is null and later calls do
		// nothing.
		if (this.progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/** 显示再次确认清除对话框 */
	final void showDeleteConfirm(final String communityId,
			final String CommunityName) {
		// The community name is substituted into the warning text resource.
		CharSequence message = getResources().getString(R.string.dialog_area_cleanwaring,CommunityName);
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setMessage(message);
		dialog.setTitle(getResources().getString(R.string.dialog_area_againcleanTitlewaring));
		dialog.setIcon(android.R.drawable.ic_delete);

		dialog.setPositiveButton(
				getResources().getString(R.string.set_Ok),
				new DeleteConfirmClick(this, communityId));
		dialog.setNegativeButton(
				getResources().getString(R.string.set_Cancel),
				new DialogDismissClick(this));
		// Handles cancellation apart from the buttons, even though the dialog below is made
		// non-cancelable.
		dialog.setOnCancelListener(new DialogDismissCancel(this));
		AlertDialog _dialog = dialog.create();
		// The user must pick OK or Cancel; back and outside touches do not close it.
		_dialog.setCancelable(false);
		_dialog.show();
	}

	/** 正则表达式 */
	boolean isValidName(String text) {
		Pattern pattern = Pattern.compile("");

		Matcher matcher = pattern.matcher(text);

		boolean isMatch = matcher.find();

		return !isMatch;
	}

	/** 去服务器获取权限 */
	final void getRightFromServer() {
		// The spinner must be showing before the thread starts, because the handler dismisses it
		// when the result arrives.
		showProgress(R.string.set_right_gettips);
		Thread workerThread = new Thread(new GetRightTask(this));
		workerThread.start();
	}

	/** 显示清除小区确认对话框 */
	final void showCleanConfirm(final String xiaoqu, final String xiaoquName) {
		// Same warning text as showDeleteConfirm, but with a different title and handlers; OK
		// receives both the id and the name.
		CharSequence message = getResources().getString(
				R.string.dialog_area_cleanwaring, xiaoquName);
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setMessage(message);
		dialog.setTitle(getResources().getString(R.string.dialog_area_cleanTitlewaring));
		// 图片
		dialog.setIcon(android.R.drawable.ic_delete);
		dialog.setPositiveButton(
				getResources().getString(R.string.set_Ok),
				new CleanConfirmClick(this, xiaoqu, xiaoquName));
		dialog.setNegativeButton(
				getResources().getString(R.string.set_Cancel),
				new DialogCloseClick(this));
		dialog.setOnCancelListener(new DialogCloseCancel(this));
		AlertDialog _dialog = dialog.create();
		// Back and outside touches do not close this dialog.
		_dialog.setCancelable(false);
		_dialog.show();
	}

	/**
	 * 验证IP
	 * 
	 * @param TEXT 待验证文本
	 * @return 无效时为true
	 */
	final boolean isIpInvalid(String TEXT) {
		String IPADDRESS_PATTERN = "";
		// 正则表达式
		Pattern IpPatternPattern = Pattern.compile(IPADDRESS_PATTERN);

		Matcher matcher = IpPatternPattern.matcher(TEXT);

		NetUtil.debugLog("", "checkIpInvalid " + !matcher.matches());
		return !matcher.matches();
	}

	/** 小区名称小区类型 */
	final void updateCommunitySummary() {
		// An empty short name leaves the summary empty.
		String communityShortName = "";
		if (account.getCommunityShortName().length() > 0) {
			communityShortName = account.getCommunityShortName();
			// With more than one community stored, a hint is appended to say the community can be
			// switched.
			if (ViperApplication.getInstance().getCommunityManager().getCommunities()
					.size() > 1) {
				communityShortName += getResources().getString(
						R.string.set_showcommunityname_switch);
			}
		}

		// localCommunityPref must already be assigned, so this runs only after onCreate has looked
		// it up.
		this.localCommunityPref.setSummary(communityShortName);
	}

	/** 显示点小区对话框 */
	final void showCommunitySwitchDialog() {
		ArrayList holderList = ViperApplication.getInstance().getCommunityManager()
				.getCommunities();
		// With zero or one community there is nothing to switch to, so no dialog appears.
		if (holderList.size() < 2) {
			return;
		}

		// 开关对话框
		String[] singlenames = new String[holderList.size()];
		// Finds the active community by short name. If none matches, currentItemIndex keeps its
		// earlier value.
		for (int i = 0; i < holderList.size(); i++) {
			AreaEntry holder = (AreaEntry) holderList.get(i);
			singlenames[i] = holder.shortName;
			if (singlenames[i].equals(account.getCommunityShortName())) {
				this.currentItemIndex = i;
			}
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getString(
				R.string.dialog_area_switchtitle));
		// 单项
		selectedItem = 0;
		// The list opens with currentItemIndex checked. selectedItem starts at 0 and changes only
		// when an item is tapped, through SingleChoiceListener.
		builder.setSingleChoiceItems(singlenames, currentItemIndex,
				new SingleChoiceListener(this));

		// SwitchConfirmListener gets the same list that built the names, so the chosen index maps
		// to the right entry.
		builder.setPositiveButton(getResources().getString(R.string.set_Ok),
				new SwitchConfirmListener(this, holderList));
		builder.setNegativeButton(getResources().getString(R.string.set_Cancel),
				new SwitchCancelListener(this));
		builder.setOnCancelListener(new SettingMainCancelNoop(this));
		builder.show();
	}

	/** 检测密码警告对话框 */
	final void showAdvSetWarning() {
		SingleLineDialog dialog = new SingleLineDialog(activity,
				R.string.dialog_advSetEnterWarning);
		dialog.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		dialog.setOkListener(new PasswordCheckClick(this, dialog));
		dialog.show();
	}

	/** 显示开关对话框 */
	final void showDoorSwitchDialog() {

		// Callers must ensure the list is non-empty. DelRightPrefListener checks this before
		// calling.
		ArrayList holderList = doorManager.getCommunities();

		// With exactly one community, no choice is shown and the clean confirmation opens directly
		// with a null id and that community's short name.
		if (holderList.size() < 2) {
			// 一个，只有一个小区
			showCleanConfirm(null, ((AreaEntry) holderList.get(0)).shortName);
			return;
		}

		// 显示开关对话框
		String[] singlenames = new String[holderList.size()];
		// Reset before each showing, matching the initial checked item of 0.
		doorSwitchIndex = 0;

		for (int i = 0; i < holderList.size(); i++) {
			AreaEntry holder = (AreaEntry) holderList.get(i);
			singlenames[i] = holder.shortName;
		}

		// Unlike the community switch dialog, item 0 is always checked first.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getString(
				R.string.dialog_area_switchtitle));
		// 单项
		builder.setSingleChoiceItems(singlenames, 0,
				new SettingMainSelectIndex(this));
		// ServerItemClick receives the list so it can resolve the chosen position to an entry.
		builder.setPositiveButton(getResources().getString(R.string.set_Ok),
				new ServerItemClick(this, holderList));
		builder.setNegativeButton(getResources().getString(R.string.set_Cancel),
				new SettingMainClickNoop(this));
		builder.setOnCancelListener(new DoorSwitchCancelNoop(this));
		builder.show();
	}

	/** 显示门禁权限列表对话框 */
	final void showDoorRightDialog() {
		// Doors come from the community manager, which GetRightTask fills and reloads.
		ArrayList holderList = ViperApplication.getInstance().getCommunityManager()
				.getDoors();

		// With no doors, a toast replaces the dialog.
		if (holderList.size() < 1) {
			String errRight = getString(R.string.set_showaccess_nodoor);
			Toast.makeText(activity, errRight, Toast.LENGTH_SHORT).show();
			return;
		}

		// EXP_DATE
		String expDateString = "";
		// Parsing and formatting with the same pattern rewrites the stored date into zero-padded
		// yyyy-MM-dd form. If parsing fails, expDateString stays empty and the title shows no
		// date.
		try {
			SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd",
					Locale.getDefault());
			Date expDate = formater.parse(account.getCommunityExpDate());
			formater = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
			expDateString = formater.format(expDate);

		} catch (Exception ex) {
			// Ignore this may never happen
		}

		// 显示开关对话框
		String[] singlenames = new String[holderList.size()];

		// Door names appear in stored order.
		for (int i = 0; i < holderList.size(); i++) {
			DoorInfo holder = (DoorInfo) holderList.get(i);
			singlenames[i] = holder.doorName;
		}

		// The custom title layout carries the expiry date, which a plain setTitle string would not
		// allow.
		LayoutInflater layoutInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View titleView = layoutInflater.inflate(
				R.layout.dialog_doorright_title, null);
		TextView txtTitle = (TextView) titleView
				.findViewById(R.id.txtdoorright_title_context);
		txtTitle.setText(getResources().getString(
				R.string.title_rightlst_expdate, expDateString));

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCustomTitle(titleView);
		// A null listener makes the items display-only; tapping one just closes the dialog.
		builder.setItems(singlenames, null);
		builder.setNegativeButton(getResources().getString(R.string.set_Cancel),
				new DoorRightClickNoop(this));
		builder.setOnCancelListener(new DoorRightCancelNoop(this));
		builder.show();
	}

	/********************************************************************
	 * Event Method
	 ********************************************************************/

	/*********************************************************************
	 * 消息
	 *********************************************************************/
	Handler handler = new SettingMainHandler(this);

	/** 创建初始属性设置 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The preferences XML must be loaded before any findPreference call, or every lookup
		// returns null.
		super.onCreate(savedInstanceState);
		// 加载Preference xml
		addPreferencesFromResource(R.xml.settings_main_preference);

		// 引用
		this.account = ViperApplication.getInstance().getNetwork();
		// 应用程序名称
		Preference appName = (Preference) findPreference("settings_appName");

		// 版本号
		Preference appVer = (Preference) findPreference("settings_appVer");
		appName.setSummary(VersionInfo.getVersionLabel());
		appVer.setSummary(VersionInfo.getFullVersion());
		// The version preference gets its own click listener.
		appVer.setOnPreferenceClickListener(new PreferenceClickCounter(this));

		// 属性服务器
		String propertyValue = account.getPropertyAddress();
		Preference pref = (Preference) findPreference("settings_propertyServ");
		pref.setSummary(propertyValue);
		// The preference itself is passed so its listener can update the summary it shows.
		pref.setOnPreferenceClickListener(new ServerPropertyClick(this, pref));

		// 注册
		this.willRegPref = (Preference) findPreference("settings_willreg");
		this.willRegPref.setOnPreferenceClickListener(new RegisterPreferenceClick(this));

		// 小区
		this.localCommunityPref = (Preference) findPreference("settings_localCommunity");
		// The community preference must be assigned before updateCommunitySummary runs below.
		this.localCommunityPref
				.setOnPreferenceClickListener(new ShowCommunitySwitchListener(
						this));
		// 小区SUMMARY
		updateCommunitySummary();

		getRightPref = (Preference) findPreference("settings_toolsgetright");
		// Both the tools entry and the register button lead to getRightFromServer.
		getRightPref.setOnPreferenceClickListener(new GetRightPrefListener(
				this));
		delRightPref = (Preference) findPreference("settings_toolsdelright");
		// Delete first checks that communities exist, then lets the user choose which to clear.
		delRightPref.setOnPreferenceClickListener(new DelRightPrefListener(this));

		// DOOR_List
		Preference doorListpref = findPreference("settings_doorlist");
		doorListpref.setOnPreferenceClickListener(new DoorListPrefListener(this));

	}// end onCreate()

	/** 销毁 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Closes any spinner still open so it does not outlive the activity.
		dismissProgress();
	}
}
