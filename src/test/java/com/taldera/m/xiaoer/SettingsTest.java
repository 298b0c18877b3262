/*
 * Exercises the two settings screens through their preferences and dialogs. `SettingMain` shows
 * version summaries, saves the property server address, and opens `SettingMng` only after a hidden
 * run of clicks followed by the right management password. `SettingMng` validates a password
 * change and switches alert scheduling on and off. The helpers `input` and `error` always act on
 * the newest dialog, so each step must open or keep the dialog it types into.
 */
package com.taldera.m.xiaoer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.preference.CheckBoxPreference;
import android.widget.EditText;
import android.widget.TextView;

import com.taldera.m.xiaoer.Fn.version.VersionInfo;
import com.taldera.m.xiaoer.System.ViperApplication;
import com.taldera.m.xiaoer.Ui.Set.SettingMain;
import com.taldera.m.xiaoer.Ui.Set.SettingMng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	private final ViperApplication app = (ViperApplication) RuntimeEnvironment.getApplication();

	/**
	 * Fills one field of the latest dialog and returns that dialog, so the caller can press its OK
	 * button in the same expression.
	 */
	private static Dialog input(int id, String text) {
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(id)).setText(text);
		return d;
	}

	/**
	 * Reads the error line of the latest dialog, which is where the validation messages below
	 * appear.
	 */
	private static String error() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.erromsg)).getText().toString();
	}

	@Test
	public void settingMainSummariesServerAddressAndPasswordGate() {
		SettingMain settings = Robolectric.buildActivity(SettingMain.class).setup().get();
		assertEquals(VersionInfo.getVersionLabel(), settings.findPreference("settings_appName").getSummary());
		assertEquals(VersionInfo.getFullVersion(), settings.findPreference("settings_appVer").getSummary());

		CloudTest.click(settings, "settings_propertyServ");
		// Confirming the dialog must update both the preference summary and the address the
		// network layer uses.
		input(R.id.inputtext, "127.0.0.9").findViewById(R.id.ok).performClick();
		assertEquals("127.0.0.9", settings.findPreference("settings_propertyServ").getSummary());
		assertEquals("127.0.0.9", app.getNetwork().getPropertyAddress());

		// Ten clicks are made first, and the one after them must open a new dialog, which is the
		// password prompt.
		for (int i = 0; i < 10; i++) {
			CloudTest.click(settings, "settings_appVer");
		}
		Dialog before = ShadowDialog.getLatestDialog();
		CloudTest.click(settings, "settings_appVer");
		// Compares by identity: only a newly created dialog passes, not the one that was already
		// open.
		assertTrue(before != ShadowDialog.getLatestDialog());
		// A wrong password keeps the dialog open with an error, and the retry below types into
		// that same dialog.
		input(R.id.inputtext, "wrong").findViewById(R.id.ok).performClick();
		assertEquals("Wrong password", error());
		input(R.id.inputtext, app.getNetwork().getMngPassword()).findViewById(R.id.ok).performClick();
		// The right password starts the management screen as the next activity.
		assertEquals(SettingMng.class.getName(), Shadows.shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void settingMngPasswordAndAlerts() {
		SettingMng mng = Robolectric.buildActivity(SettingMng.class).setup().get();
		// The current password is read before any change, because the dialog checks the old
		// password first.
		String old = app.getNetwork().getMngPassword();
		CloudTest.click(mng, "");
		// The old password is checked before anything else, so the other fields can still be empty
		// here.
		input(R.id.inputold_pwd, "wrong").findViewById(R.id.ok).performClick();
		assertEquals("The old password is wrong", error());
		input(R.id.inputold_pwd, old);
		input(R.id.inputnew_pwd, "12345678901");
		// Eleven characters are rejected with the limit message, so at most 10 are accepted.
		input(R.id.reinputnew_pwd, "12345678901").findViewById(R.id.ok).performClick();
		assertEquals("At most 10 characters", error());
		// The old-password field keeps its earlier value, so only the length-valid but mismatched
		// pair fails here.
		input(R.id.inputnew_pwd, "4321");
		input(R.id.reinputnew_pwd, "4322").findViewById(R.id.ok).performClick();
		assertEquals("The new passwords differ", error());
		// Correcting only the repeated field is enough, because the other fields keep what was
		// typed before.
		input(R.id.reinputnew_pwd, "4321").findViewById(R.id.ok).performClick();
		assertEquals("Password changed", ShadowToast.getTextOfLatestToast());
		assertEquals("4321", app.getNetwork().getMngPassword());

		CheckBoxPreference receive = (CheckBoxPreference) mng.findPreference("settings_ReviceAlert_enable");
		ShadowAlarmManager alarms = Shadows.shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		// The listener is called directly with the new value. Turning alerts on must enable the
		// per-community option and schedule exactly one alarm.
		receive.getOnPreferenceChangeListener().onPreferenceChange(receive, true);
		assertTrue(mng.findPreference("settings_Alertcommunity_enable").isEnabled());
		assertEquals(1, alarms.getScheduledAlarms().size());
		// Turning alerts off disables the option and cancels the alarm, which leaves none
		// scheduled.
		receive.getOnPreferenceChangeListener().onPreferenceChange(receive, false);
		assertFalse(mng.findPreference("settings_Alertcommunity_enable").isEnabled());
		assertEquals(0, alarms.getScheduledAlarms().size());
	}
}
