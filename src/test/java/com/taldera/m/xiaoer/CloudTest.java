package com.taldera.m.xiaoer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.EditText;
import android.widget.TextView;

import com.taldera.m.xiaoer.Fn.CommunityInfo.FnCpCommunityInfo;
import com.taldera.m.xiaoer.Fn.CommunityRights.FnCpCommunityRights;
import com.taldera.m.xiaoer.System.ViperApplication;
import com.taldera.m.xiaoer.Ui.Set.SettingMain;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The cloud jobs, through the cloud-server stand-in on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class CloudTest {
	Process cloud;
	File data;
	File record;
	ViperApplication app;

	@Before
	public void setUp() throws Exception {
		app = (ViperApplication) RuntimeEnvironment.getApplication();
		data = File.createTempFile("cloud", ".json");
		record = File.createTempFile("cloud", ".jsonl");
		AppHost.startServices();
		AppHost.pointAtCloud();
	}

	@After
	public void tearDown() {
		if (cloud != null) {
			cloud.destroy();
		}
		data.delete();
		record.delete();
	}

	static JSONObject stubData() throws Exception {
		return new JSONObject(new String(Files.readAllBytes(new File("stubs/cloud.json").toPath())));
	}

	void startCloud(JSONObject json) throws Exception {
		Files.write(data.toPath(), json.toString().getBytes());
		cloud = AppHost.stub("stubs/cloud.py", "--data", data.getPath(), "--record", record.getPath());
	}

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

	static void click(PreferenceActivity activity, String key) {
		Preference pref = activity.findPreference(key);
		pref.getOnPreferenceClickListener().onPreferenceClick(pref);
	}

	static boolean toast(String text) throws Exception {
		return AppHost.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 8000);
	}

	SettingMain getRights() throws Exception {
		SettingMain settings = Robolectric.buildActivity(SettingMain.class).setup().get();
		click(settings, "settings_toolsgetright");
		assertTrue(toast("Rights updated"));
		return settings;
	}

	List<String> column(Uri uri, String name) {
		List<String> values = new ArrayList<>();
		Cursor c = app.getContentResolver().query(uri, null, null, null, name);
		while (c.moveToNext()) {
			values.add(c.getString(c.getColumnIndex(name)));
		}
		c.close();
		return values;
	}

	@Test
	public void registerShowsEachAnswerAndRemembersFields() throws Exception {
		startCloud(stubData().put("registrations", new JSONArray()));
		SettingMain settings = Robolectric.buildActivity(SettingMain.class).setup().get();
		click(settings, "settings_willreg");
		Dialog d = ShadowDialog.getLatestDialog();
		TextView error = (TextView) d.findViewById(R.id.erromsg);
		((EditText) d.findViewById(R.id.editUserName)).setText("");
		d.findViewById(R.id.btnReg).performClick();
		assertEquals("Enter a user name", error.getText().toString());

		((EditText) d.findViewById(R.id.editUserName)).setText("Bob");
		d.findViewById(R.id.btnReg).performClick();
		assertTrue(toast("Registration received, session code below"));
		String session = recorded("registered").get(0).getJSONObject("registered").getString("session");
		assertEquals(session, error.getText().toString());
		assertEquals("Bob", recorded("registered").get(0).getJSONObject("registered").getString("user"));

		d.findViewById(R.id.btnReg).performClick();
		assertTrue(toast("Registration already on file"));
		ShadowToast.reset();
		d.findViewById(R.id.btnCheck).performClick();
		assertTrue(toast("Registration received, session code below"));

		d.dismiss();
		click(settings, "settings_willreg");
		assertEquals("Bob", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.editUserName)).getText().toString());
	}

	@Test
	public void getRightsStoresCommunityAndDoorsAndUploadsTheLog() throws Exception {
		startCloud(stubData());
		AppHost.launch(new Intent());
		getRights();
		assertEquals("[Garden]", column(FnCpCommunityInfo.contentUri, "ShortName").toString());
		assertEquals("[D1, D2]", column(FnCpCommunityRights.contentUri, "DoorID").toString());
		assertEquals("Garden", app.getNavigator().getCommunityShortName());
		assertEquals(2, app.getMonitor().getDoors().size());
		assertTrue(AppHost.waitFor(() -> {
			try {
				return !recorded("log").isEmpty();
			} catch (Exception e) {
				return false;
			}
		}, 5000));
	}
}
