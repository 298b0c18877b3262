package com.taldera.m.xiaoer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.preference.Preference;
import android.widget.EditText;
import android.widget.TextView;

import com.taldera.m.xiaoer.Ui.Set.SettingMng;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** SettingMng's door-device dialog, read from and written to the door-device stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DoorSettingsTest {
	private Process door;
	private File config;

	@Before
	public void startDoor() throws Exception {
		config = File.createTempFile("door", ".json");
		door = AppHost.door(config);
		AppHost.startServices();
		// The Wi-Fi address must be reported before a dialog opens, because joinWifi waits until
		// the app has taken it up.
		AppHost.joinWifi("door-net", "127.0.0.3", "255.255.255.254");
	}

	@After
	public void stopDoor() throws Exception {
		door.destroy();
		door.waitFor();
		config.delete();
	}

	private AlertDialog openDoorDialog() {
		SettingMng mng = Robolectric.buildActivity(SettingMng.class).setup().get();
		Preference pref = mng.findPreference("settings_setdoor");
		pref.getOnPreferenceClickListener().onPreferenceClick(pref);
		// The dialog that the preference opens is the latest alert dialog.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static EditText edit(AlertDialog d, int id) {
		return (EditText) d.findViewById(id);
	}

	@Test
	public void readsValidatesAndWritesTheDevice() throws Exception {
		AlertDialog d = openDoorDialog();
		d.findViewById(R.id.btnread).performClick();
		// Reading happens in the background, so the wait polls for the first field and the other
		// fields are then checked directly.
		assertTrue(AppHost.waitFor(() -> "C1".equals(edit(d, R.id.editAreaID).getText().toString()), 5000));
		assertEquals("D1", edit(d, R.id.editDoorID).getText().toString());
		assertEquals("3", edit(d, R.id.editRUnlockTime).getText().toString());

		edit(d, R.id.editAreaID).setText("");
		d.findViewById(R.id.btnwrite).performClick();
		// An empty area id is rejected locally, so the error appears without a wait.
		assertEquals("Invalid field", ((TextView) d.findViewById(R.id.erromsg)).getText().toString());

		edit(d, R.id.editAreaID).setText("C7");
		edit(d, R.id.editRUnlockTime).setText("7");
		d.findViewById(R.id.btnwrite).performClick();
		assertTrue(AppHost.waitFor(() -> "Saved to the door device".equals(ShadowToast.getTextOfLatestToast()), 5000));
		String stored = new String(Files.readAllBytes(config.toPath()));
		// The stub is expected to store the area id under "account" and the unlock time under
		// "level". The message passed to assertTrue shows the whole file if the match fails.
		assertTrue(stored, stored.contains("\"account\": \"C7\"") && stored.contains("\"level\": 7"));
	}

	@Test
	public void noDeviceAnsweringShowsError() throws Exception {
		// The stub is stopped before the dialog opens, so no device can answer the read.
		door.destroy();
		door.waitFor();
		AlertDialog d = openDoorDialog();
		d.findViewById(R.id.btnread).performClick();
		assertTrue(AppHost.waitFor(() -> "No door device answered".equals(ShadowToast.getTextOfLatestToast()), 6000));
	}
}
