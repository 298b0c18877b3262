/*
 * Tests the app's cloud features against a Python cloud stub, which serves a JSON data file and
 * writes each request it handles as one JSON line to a record file. Every test writes its data,
 * starts the stub and drives the screens, then checks three things: toasts, rows in the app's
 * content providers, and what the record file says was sent. Most tests first run getRights,
 * because the door and community data only exist after that fetch. The stub process and both temp
 * files belong to a single test and are removed in tearDown.
 */
package com.taldera.m.xiaoer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.taldera.m.xiaoer.Fn.CommunityInfo.FnCpCommunityInfo;
import com.taldera.m.xiaoer.Fn.CommunityRights.FnCpCommunityRights;
import com.taldera.m.xiaoer.Fn.network.NetworkState;
import com.taldera.m.xiaoer.System.ViperApplication;
import com.taldera.m.xiaoer.Ui.CenterAlert.CenterAlarmDialog;
import com.taldera.m.xiaoer.Ui.Set.SettingMain;
import com.taldera.m.xiaoer.Ui.Set.SettingMng;
import com.taldera.m.xiaoer.Ui.ViperMain;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The cloud jobs, through the cloud-server stand-in on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class CloudTest {
	/**
	 * Stays null until startCloud runs, which is why tearDown checks it first.
	 */
	Process cloud;
	File data;
	File record;
	ViperApplication app;

	@Before
	public void setUp() throws Exception {
		app = (ViperApplication) RuntimeEnvironment.getApplication();
		// Each test gets its own data and record files, so a request recorded in one test never
		// shows up in another.
		data = File.createTempFile("cloud", ".json");
		record = File.createTempFile("cloud", ".jsonl");
		AppHost.startServices();
		AppHost.pointAtCloud();
	}

	@After
	public void tearDown() throws Exception {
		// The test waits for the process to end after destroying it, so the next test's stub does
		// not start while this one still holds its port.
		if (cloud != null) {
			cloud.destroy();
			cloud.waitFor();
		}
		data.delete();
		record.delete();
	}

	/**
	 * The fixture file is read again on every call, so a test can change the returned object
	 * without affecting other tests.
	 */
	static JSONObject stubData() throws Exception {
		return new JSONObject(new String(Files.readAllBytes(new File("stubs/cloud.json").toPath())));
	}

	void startCloud(JSONObject json) throws Exception {
		Files.write(data.toPath(), json.toString().getBytes());
		// This returns once the stub prints its first line, so requests made right afterwards find
		// it listening.
		cloud = AppHost.stub("stubs/cloud.py", "--data", data.getPath(), "--record", record.getPath());
	}

	/**
	 * Every line must parse as a JSON object, or JSONException is thrown. Matches keep the file's
	 * order, so get(0) is the earliest request with that key.
	 */
	List<JSONObject> recorded(String key) throws Exception {
		List<JSONObject> found = new ArrayList<>();
		for (String line : Files.readAllLines(record.toPath())) {
			JSONObject o = new JSONObject(line);
			if (o.has(key)) {
				found.add(o);
			}
		}
		return found;
	}

	/**
	 * Calls the listener directly, because a preference click does not go through any view in
	 * these screens.
	 */
	static void click(PreferenceActivity activity, String key) {
		Preference pref = activity.findPreference(key);
		pref.getOnPreferenceClickListener().onPreferenceClick(pref);
	}

	/**
	 * Only the latest toast is compared, so an earlier toast with the same text already passes.
	 * Tests call ShadowToast.reset() before waiting for a text they have seen before.
	 */
	static boolean toast(String text) throws Exception {
		return AppHost.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 8000);
	}

	SettingMain getRights() throws Exception {
		SettingMain settings = Robolectric.buildActivity(SettingMain.class).setup().get();
		click(settings, "settings_toolsgetright");
		// The wait lasts up to eight seconds, because the fetch talks to the stub in the
		// background.
		assertTrue(toast("Rights updated"));
		return settings;
	}

	List<String> column(Uri uri, String name) {
		List<String> values = new ArrayList<>();
		// The column name doubles as the sort order, so values come back ascending; for example,
		// doors D2 and D1 are listed as [D1, D2].
		Cursor c = app.getContentResolver().query(uri, null, null, null, name);
		while (c.moveToNext()) {
			values.add(c.getString(c.getColumnIndex(name)));
		}
		c.close();
		return values;
	}

	@Test
	public void registerShowsEachAnswerAndRemembersFields() throws Exception {
		// Clearing the stub's registrations makes the first registration new rather than one
		// already on file.
		startCloud(stubData().put("registrations", new JSONArray()));
		SettingMain settings = Robolectric.buildActivity(SettingMain.class).setup().get();
		click(settings, "settings_willreg");
		Dialog d = ShadowDialog.getLatestDialog();
		TextView error = (TextView) d.findViewById(R.id.erromsg);
		((EditText) d.findViewById(R.id.editUserName)).setText("");
		d.findViewById(R.id.btnReg).performClick();
		// The empty name is caught before any request, so the error text is set at once and needs
		// no wait.
		assertEquals("Enter a user name", error.getText().toString());

		((EditText) d.findViewById(R.id.editUserName)).setText("Bob");
		d.findViewById(R.id.btnReg).performClick();
		assertTrue(toast("Registration received, session code below"));
		String session = recorded("registered").get(0).getJSONObject("registered").getString("session");
		// The session code the stub recorded is the one the dialog shows in its error line.
		assertEquals(session, error.getText().toString());
		assertEquals("Bob", recorded("registered").get(0).getJSONObject("registered").getString("user"));

		d.findViewById(R.id.btnReg).performClick();
		assertTrue(toast("Registration already on file"));
		// The toast from the check has the same text as the first registration's, so the old toast
		// is cleared to make the wait see the new one.
		ShadowToast.reset();
		d.findViewById(R.id.btnCheck).performClick();
		assertTrue(toast("Registration received, session code below"));

		d.dismiss();
		click(settings, "settings_willreg");
		// The reopened dialog is expected to show the name entered before, so the app keeps it
		// between dialogs.
		assertEquals("Bob", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.editUserName)).getText().toString());
	}

	@Test
	public void registerCutsALongNameToItsField() throws Exception {
		startCloud(stubData().put("registrations", new JSONArray()));
		SettingMain settings = Robolectric.buildActivity(SettingMain.class).setup().get();
		click(settings, "settings_willreg");
		Dialog d = ShadowDialog.getLatestDialog();
		// eleven characters, 22 bytes in GB2312: the 20-byte field holds the first ten
		((EditText) d.findViewById(R.id.editUserName)).setText("\u738b\u5c0f\u660e\u738b\u5c0f\u660e\u738b\u5c0f\u660e\u738b\u5c0f");
		d.findViewById(R.id.btnReg).performClick();
		assertTrue(toast("Registration received, session code below"));
		// The expected name is the first ten characters of the same escapes, cut at the 20-byte
		// boundary.
		assertEquals("\u738b\u5c0f\u660e\u738b\u5c0f\u660e\u738b\u5c0f\u660e\u738b",
				recorded("registered").get(0).getJSONObject("registered").getString("user"));
	}

	@Test
	public void getRightsStoresCommunityAndDoorsAndUploadsTheLog() throws Exception {
		startCloud(stubData());
		AppHost.launch(new Intent());
		getRights();
		// The rights fetch is expected to store one community and its two doors in the content
		// providers.
		assertEquals("[Garden]", column(FnCpCommunityInfo.contentUri, "ShortName").toString());
		assertEquals("[D1, D2]", column(FnCpCommunityRights.contentUri, "DoorID").toString());
		assertEquals("Garden", app.getNetwork().getCommunityShortName());
		assertEquals(2, app.getCommunityManager().getDoors().size());
		// The log is sent after the rights toast appears, so the record file is polled. A read
		// error counts as not yet.
		assertTrue(AppHost.waitFor(() -> {
			try {
				return !recorded("log").isEmpty();
			} catch (Exception e) {
				return false;
			}
		}, 5000));
	}

	static AlertDialog latest() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/**
	 * The item is selected with the row view, position and id all set to the same index, and ok()
	 * then confirms it.
	 */
	static void choose(int item) {
		ListView list = latest().getListView();
		list.performItemClick(list.getChildAt(item), item, item);
		ok();
	}

	static void ok() {
		latest().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the looper lets the work posted by the button's handler run before the caller
		// checks the result.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void doorListSwitchAndDeleteCommunities() throws Exception {
		startCloud(stubData());
		ViperMain main = AppHost.launch(new Intent());
		SettingMain settings = getRights();
		click(settings, "settings_doorlist");
		assertEquals("Valid until 2099-12-31", ((TextView) latest().findViewById(R.id.txtdoorright_title_context)).getText().toString());
		assertEquals(2, latest().getListView().getAdapter().getCount());

		String imei = app.getNetwork().getImei();
		// A second community is written straight into local storage. reload makes the manager pick
		// it up without another fetch.
		app.getCommunityManager().addCommunity(imei, "", "C2", "Hill Park", "Hill", "", "", "", "", "", "", "2099-12-31", "", 0, "1", 11, 15);
		app.getCommunityManager().reload();
		click(settings, "settings_localCommunity");
		// Index 1 is the second community in the chooser, here C2, whose short name Hill sets the
		// title.
		choose(1);
		assertEquals("C2", app.getNetwork().getCommunityId());
		assertTrue(AppHost.waitFor(() -> "Hill-Door Access".equals(AppHost.text(main, R.id.main_title)), 3000));

		click(settings, "settings_toolsdelright");
		// choose already presses OK once, so together with the two further presses the deletion
		// dialogs get three confirmations in total.
		choose(1);
		ok();
		ok();
		assertTrue(toast("Rights deleted"));
		// Only C2's rows are expected to go; Garden and its doors remain.
		assertEquals("[Garden]", column(FnCpCommunityInfo.contentUri, "ShortName").toString());
		assertEquals("[D1, D2]", column(FnCpCommunityRights.contentUri, "DoorID").toString());

		// Cleared because the next deletion ends with the same toast text.
		ShadowToast.reset();
		click(settings, "settings_toolsdelright");
		// With no item chosen, the two confirmations are expected to delete every remaining
		// community and door.
		ok();
		ok();
		assertTrue(toast("Rights deleted"));
		assertTrue(column(FnCpCommunityInfo.contentUri, "ShortName").isEmpty());
		assertTrue(column(FnCpCommunityRights.contentUri, "DoorID").isEmpty());
	}

	static JSONObject internetData(String expDate) throws Exception {
		JSONObject json = stubData();
		// Only the first community changes: openLockMode 16 makes the app open doors through the
		// server, and expDate sets when the rights run out.
		json.getJSONArray("communities").getJSONObject(0).put("openLockMode", 16).put("expDate", expDate);
		return json;
	}

	static View doorButton(ViperMain main, int i) {
		GridView grid = (GridView) main.findViewById(R.id.gv);
		return grid.getAdapter().getView(i, null, grid);
	}

	@Test
	public void internetModeChecksRightsAndOpensThroughTheServer() throws Exception {
		startCloud(internetData("2099-12-31"));
		getRights();
		// openLockMode is a static field, so the value fetched with the rights is read straight
		// from the class.
		assertEquals(16, NetworkState.openLockMode);
		ViperMain main = AppHost.launch(new Intent());
		assertTrue(AppHost.waitFor(() -> "Tap a door to open it".equals(AppHost.text(main, R.id.txtTips)), 8000));
		GridView grid = (GridView) main.findViewById(R.id.gv);
		assertEquals(2, grid.getAdapter().getCount());

		doorButton(main, 0).findViewById(R.id.iv_btn).performClick();
		assertTrue(toast("Door opened"));
		assertEquals("D1", recorded("opened").get(0).getString("opened"));
		doorButton(main, 1).findViewById(R.id.iv_btn).performClick();
		// The stub is expected to refuse the second door, and the app reports that refusal with
		// code 002.
		assertTrue(toast("Opening failed 002"));
	}

	@Test
	public void unreachableServerShowsCentreFail() throws Exception {
		startCloud(internetData("2099-12-31"));
		getRights();
		// The stub is stopped only after the rights are stored, so the app holds valid rights but
		// cannot reach the server when it checks them.
		cloud.destroy();
		cloud.waitFor();
		ViperMain main = AppHost.launch(new Intent());
		assertTrue(AppHost.waitFor(() -> "Garden: server unreachable".equals(AppHost.text(main, R.id.txtTips)), 10000));
	}

	@Test
	public void expiredRightsShowInvalidAndNoDoors() throws Exception {
		startCloud(internetData("2000-01-01"));
		getRights();
		ViperMain main = AppHost.launch(new Intent());
		assertTrue(AppHost.waitFor(() -> "Garden: rights invalid".equals(AppHost.text(main, R.id.txtTips)), 8000));
		// Expired rights leave the grid with no door entries.
		assertEquals(0, ((GridView) main.findViewById(R.id.gv)).getAdapter().getCount());
	}

	@Test
	public void alertSeenInTwoPollsOpensTheAlarmDialog() throws Exception {
		startCloud(stubData());
		getRights();
		SettingMng mng = Robolectric.buildActivity(SettingMng.class).setup().get();
		CheckBoxPreference receive = (CheckBoxPreference) mng.findPreference("settings_ReviceAlert_enable");
		// Calling the listener does not tick the box, so setChecked follows to bring the
		// preference's stored state into line.
		receive.getOnPreferenceChangeListener().onPreferenceChange(receive, true);
		receive.setChecked(true);
		assertTrue(mng.findPreference("settings_Alertcommunity_enable").isEnabled());
		ShadowAlarmManager.ScheduledAlarm alarm = Shadows.shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
				.peekNextScheduledAlarm();
		// The receive switch is expected to schedule a repeating poll every 60000 ms.
		assertEquals(60000, alarm.interval);

		ShadowApplication shadowApp = Shadows.shadowOf(app);
		// Sends the alarm's PendingIntent directly, standing in for one poll.
		alarm.operation.send();
		AppHost.waitFor(() -> false, 2000);
		// A single poll is not expected to start the alarm dialog.
		assertEquals(null, shadowApp.getNextStartedActivity());
		AppHost.launch(new Intent()).findViewById(R.id.btnWifiSelect).performClick();
		Intent[] started = new Intent[1];
		// getNextStartedActivity removes the intent it returns, so it is stored in the array for
		// the next step rather than read a second time.
		assertTrue(AppHost.waitFor(() -> (started[0] = shadowApp.getNextStartedActivity()) != null, 5000));
		// The alarm dialog is built from the exact intent the app started, so it shows the message
		// that came with that intent.
		ActivityController<CenterAlarmDialog> dialog = Robolectric.buildActivity(CenterAlarmDialog.class, started[0]).setup();
		assertEquals("Water off at 9", ((TextView) dialog.get().findViewById(R.id.centerAlertMsg)).getText().toString());
		dialog.get().findViewById(R.id.btn_endCenterAlarm).performClick();
		assertTrue(dialog.get().isFinishing());
	}

	@Test
	public void feedbackIsCheckedAndSent() throws Exception {
		startCloud(stubData());
		ViperMain main = AppHost.launch(new Intent());
		main.findViewById(R.id.main_appfeedback).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.editfeedback)).setText("hi");
		d.findViewById(R.id.btnsend).performClick();
		// Two characters fall below the 5-to-200 limit, so the check fails at once without sending
		// anything.
		assertEquals("Write 5 to 200 characters", ((TextView) d.findViewById(R.id.erromsg)).getText().toString());
		((EditText) d.findViewById(R.id.editfeedback)).setText("The side gate squeaks");
		d.findViewById(R.id.btnsend).performClick();
		assertTrue(toast("Feedback sent"));
		assertEquals("The side gate squeaks", recorded("feedback").get(0).getString("feedback"));
		// 200 characters fill the 400-byte body; the spaces around them are not sent
		String full = new String(new char[200]).replace('\0', '\u95e8');
		main.findViewById(R.id.main_appfeedback).performClick();
		Dialog padded = ShadowDialog.getLatestDialog();
		((EditText) padded.findViewById(R.id.editfeedback)).setText("  " + full + "  ");
		padded.findViewById(R.id.btnsend).performClick();
		// The same toast text is still the latest, so this waits for a second record instead of
		// for a toast.
		assertTrue(AppHost.waitFor(() -> {
			try {
				return recorded("feedback").size() == 2;
			} catch (Exception e) {
				return false;
			}
		}, 5000));
		assertEquals(full, recorded("feedback").get(1).getString("feedback"));

		// With no active network the dialog is expected to show an error in place of sending.
		Shadows.shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		main.findViewById(R.id.main_appfeedback).performClick();
		Dialog offline = ShadowDialog.getLatestDialog();
		((EditText) offline.findViewById(R.id.editfeedback)).setText("The side gate squeaks");
		offline.findViewById(R.id.btnsend).performClick();
		TextView error = (TextView) offline.findViewById(R.id.erromsg);
		assertTrue(AppHost.waitFor(() -> "No network".equals(error.getText().toString()), 3000));
	}

	@Test
	public void areaNameComesOnStart() throws Exception {
		startCloud(stubData());
		getRights();
		// The app asks for the area name when it starts: start it again, now pointed at the stand-in.
		app.onCreate();
		// The area name is read from default preferences, where the app is expected to store it
		// after asking the stub.
		assertTrue(AppHost.waitFor(() -> "Garden Court".equals(PreferenceManager.getDefaultSharedPreferences(app)
				.getString("areaname", "")), 5000));
	}

	@Test
	public void doorsComeInPagesAndUnchangedRightsKeepThem() throws Exception {
		JSONObject json = stubData();
		JSONArray doors = new JSONArray();
		// Twelve doors are more than a single page holds, so all of them arrive only if every page
		// is fetched.
		for (int i = 1; i <= 12; i++) {
			doors.put(new JSONObject().put("id", "D" + i).put("name", "Door " + i).put("expDate", "2099-12-31"));
		}
		json.getJSONArray("communities").getJSONObject(0).put("doors", doors);
		startCloud(json);
		getRights();
		assertEquals(12, column(FnCpCommunityRights.contentUri, "DoorID").size());
		// Both fetches end with the same toast, so it is cleared before the second.
		ShadowToast.reset();
		getRights();
		// The second fetch must not add duplicate rows, nor lose any.
		assertEquals(12, column(FnCpCommunityRights.contentUri, "DoorID").size());
		assertEquals("[Garden]", column(FnCpCommunityInfo.contentUri, "ShortName").toString());
	}
}
