/*
 * Drives the app's remembered-network flow against a door stub process. Setup registers a
 * community and door, joins a network whose subnet contains the door so the app records it in its
 * history, and adds a saved configuration and a scan result for it. It then moves to a network
 * without the door. The two tests then check that launching the app offers that remembered
 * network, either through a picker dialog or, with auto-connect on, directly. Each test shares the
 * stub process and the network id that `rememberDoorNetwork` stores.
 */
package com.taldera.m.xiaoer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import com.taldera.m.xiaoer.System.ViperApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** A door network joins the history; later, seen from another network, it is offered again. */
@RunWith(RobolectricTestRunner.class)
public class RememberedWifiTest {
	/**
	 * External stub process that plays the door at 127.0.0.2. It is started before each test and
	 * destroyed after it.
	 */
	private Process door;
	private ViperApplication app;
	private WifiManager wifi;
	private int doorNetId;

	@Before
	public void rememberDoorNetwork() throws Exception {
		door = AppHost.stub("stubs/door.py", "--address", "127.0.0.2", "--config", "stubs/door.json");
		app = (ViperApplication) RuntimeEnvironment.getApplication();
		String imei = app.getNetwork().getImei();
		// The expiry date lies far in the future, so the community counts as valid while the test
		// runs.
		app.getCommunityManager().addCommunity(imei, "", "C1", "Garden Court", "Garden", "", "", "", "", "", "", "2099-12-31", "", 0, "1", 11, 15);
		app.getCommunityManager().addDoor(imei, "", "C1", "D1", "Gate", "2099-12-31", "", 0, 11);
		app.getCommunityManager().reload();
		AppHost.startServices();
		AppHost.joinWifi("door-net", "127.0.0.3", "255.255.255.254");
		assertTrue(AppHost.waitFor(() -> app.getAccessManager().getHistoryNames().contains("door-net"), 10000));

		wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		WifiConfiguration conf = new WifiConfiguration();
		// Android stores a configured SSID inside double quotes, which the escaped quotes supply.
		conf.SSID = "\"door-net\"";
		// The id returned here is what connecting must later enable, so it is kept for the
		// assertions.
		doorNetId = wifi.addNetwork(conf);
		// Only a network visible in the scan can be offered, so exactly one matching result is
		// supplied.
		Shadows.shadowOf(wifi).setScanResults(Collections.singletonList(
				ShadowScanResult.newInstance("door-net", "00:11:22:33:44:55", "", -40, 2412)));
		AppHost.joinWifi("home", "127.0.0.5", "255.255.255.255");
		assertTrue(AppHost.waitFor(() -> app.getAccessManager().getWifiList().size() == 1, 10000));
	}

	@After
	public void stopDoor() throws Exception {
		door.destroy();
		// Waiting for the process to exit lets the next test's stub take the same address.
		door.waitFor();
	}

	@Test
	public void listsRememberedNetworkAndConnectsToTheChosenOne() throws Exception {
		AppHost.launch(new android.content.Intent());
		// Without auto-connect, launching shows a dialog whose list holds the candidate networks.
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.wificonfiguartion_listview);
		assertTrue(AppHost.waitFor(() -> list.getAdapter().getCount() == 1, 3000));
		TextView row = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.historyssid);
		assertEquals("door-net[recommended]", row.getText().toString());
		// Clicking the row has to enable the saved configuration, which is checked by its network
		// id.
		list.performItemClick(row, 0, 0);
		assertTrue(AppHost.waitFor(() -> Shadows.shadowOf(wifi).getLastEnabledNetwork() != null, 3000));
		assertEquals(doorNetId, (int) Shadows.shadowOf(wifi).getLastEnabledNetwork().first);
	}

	@Test
	public void autoConnectJoinsTheFirstWithoutDialog() throws Exception {
		// `commit` writes synchronously, so the preference is in place before launch reads it.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("settings_autoconnect_enable", true).commit();
		AppHost.launch(new android.content.Intent());
		// The toast shows that the app switched to the first candidate without the picker dialog
		// appearing.
		assertEquals("Switching to door-net", ShadowToast.getTextOfLatestToast());
		assertTrue(AppHost.waitFor(() -> Shadows.shadowOf(wifi).getLastEnabledNetwork() != null, 3000));
		assertEquals(doorNetId, (int) Shadows.shadowOf(wifi).getLastEnabledNetwork().first);
	}
}
