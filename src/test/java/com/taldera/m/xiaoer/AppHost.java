/*
 * Drives the whole app in one Robolectric run and holds the helpers the other test classes share.
 * run() follows a fixed order: it points the settings at the local cloud stub, optionally reports
 * a Wi-Fi connection, creates the services, optionally taps Get rights, and only then launches
 * ViperMain. Each wait runs the main looper between short sleeps, so background threads and posted
 * work can both move forward. When the screen has settled, the method prints the title, tip,
 * version, IMEI and door labels, then renders the decor view into a PNG.
 */
package com.taldera.m.xiaoer;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.taldera.m.xiaoer.Fn.network.NetworkState;
import com.taldera.m.xiaoer.System.GetScreenService;
import com.taldera.m.xiaoer.System.StartScRoot;
import com.taldera.m.xiaoer.System.ViperApplication;
import com.taldera.m.xiaoer.Ui.Set.SettingMain;
import com.taldera.m.xiaoer.Ui.ViperMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The app's host: Robolectric creates the Application from the manifest, the services it starts
 * are created as the system would, and ViperMain is launched. It prints the main screen and writes
 * it to target/main-screen.png. stubs/run-app.sh runs it beside the stand-ins; host.ssid, host.ip and
 * host.mask give the Wi-Fi state it reports, host.getRights=true fetches rights first.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

	@Test
	public void run() throws Exception {
		pointAtCloud();
		String ssid = System.getProperty("host.ssid");
		if (ssid != null) {
			joinWifi(ssid, System.getProperty("host.ip", "127.0.0.3"), System.getProperty("host.mask", "255.255.255.254"));
		}
		startServices();
		// Boolean.getBoolean is true only when the system property holds "true", ignoring case, so
		// leaving the property out skips this block.
		if (Boolean.getBoolean("host.getRights")) {
			// The user's first step: Settings, Get rights.
			SettingMain settings = Robolectric.buildActivity(SettingMain.class).setup().get();
			Preference pref = settings.findPreference("settings_toolsgetright");
			pref.getOnPreferenceClickListener().onPreferenceClick(pref);
			// The wait accepts any toast at all; its text is printed as is, so a failure message
			// is shown just like a success.
			waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
			System.out.println("settings: " + ShadowToast.getTextOfLatestToast());
		}
		ViperMain main = launch(new Intent());
		// The condition is never true, so this always runs the looper for the whole host.wait
		// period (3000 ms by default) and returns false.
		waitFor(() -> false, Long.getLong("host.wait", 3000));
		// Lets the main looper's clock run, so the layout pass after the last update is done.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

		System.out.println("title: " + text(main, R.id.main_title));
		System.out.println("tip: " + text(main, R.id.txtTips));
		System.out.println("version: " + text(main, R.id.main_appVerTitle) + " " + text(main, R.id.main_appVerDetil));
		System.out.println(text(main, R.id.main_appimei));
		GridView grid = (GridView) main.findViewById(R.id.gv);
		// Each door view is built fresh from the adapter rather than read from the grid's
		// children, so every entry is printed even if it is off screen or not yet laid out.
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View item = grid.getAdapter().getView(i, null, grid);
			System.out.println("door: " + ((TextView) item.findViewById(R.id.tv_text)).getText());
		}

		View root = main.getWindow().getDecorView();
		// createBitmap rejects a zero width or height, so a view that has not been laid out still
		// gets a 1×1 bitmap instead of an exception.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The relative path resolves against the working directory, so the target directory must
		// already exist there.
		try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: target/main-screen.png");
	}

	/** Creates the services that the Application started, as the system would. */
	static void startServices() {
		// Flags 0 and start id 1 stand for a single first start, matching a system start of the
		// service.
		Robolectric.buildService(StartScRoot.class, new Intent()).create().startCommand(0, 1);
		Robolectric.buildService(GetScreenService.class, new Intent()).create().startCommand(0, 1);
	}

	/** Points the app's settings at the cloud stand-in on this machine. */
	static void pointAtCloud() {
		ViperApplication app = (ViperApplication) RuntimeEnvironment.getApplication();
		// commit writes synchronously, so the new domain is in the preferences before any later
		// step reads it.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("settings_domainaddset", "localhost").commit();
		app.getNetwork().setPropertyAddress("127.0.0.1");
	}

	/** Launches ViperMain with the intent and gives it the window focus. */
	static ViperMain launch(Intent intent) {
		// Setting the class keeps the intent's extras and action but retargets it, which lets a
		// popup intent captured elsewhere be replayed into ViperMain.
		intent.setClass(RuntimeEnvironment.getApplication(), ViperMain.class);
		// setup runs the activity through create, start, resume and visible. The focus change is
		// sent afterwards, because some views act only once the window has focus.
		return Robolectric.buildActivity(ViperMain.class, intent).setup().windowFocusChanged(true).get();
	}

	/** Reports a Wi-Fi connection to ssid with a loopback address and mask of this machine. */
	static void joinWifi(String ssid, String ip, String mask) throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = ShadowWifiInfo.newInstance();
		Shadows.shadowOf(info).setSSID(ssid);
		Shadows.shadowOf(wifi).setConnectionInfo(info);
		DhcpInfo dhcp = new DhcpInfo();
		dhcp.ipAddress = toInt(ip);
		dhcp.netmask = toInt(mask);
		Shadows.shadowOf(wifi).setDhcpInfo(dhcp);
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		Shadows.shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// The app's scan task notices the new connection within a second and reads its address.
		NetworkState network = ((ViperApplication) context).getNetwork();
		// The result of the wait is ignored, so this returns after five seconds even if the app
		// never reports the address.
		waitFor(() -> ip.equals(network.getCurrentIp()), 5000);
	}

	private static int toInt(String ip) throws Exception {
		byte[] b = InetAddress.getByName(ip).getAddress();
		return (b[0] & 0xFF) | (b[1] & 0xFF) << 8 | (b[2] & 0xFF) << 16 | (b[3] & 0xFF) << 24;
	}

	/** Starts a stand-in from stubs/ and waits for its first line. */
	static Process stub(String... args) throws Exception {
		String[] command = new String[args.length + 1];
		command[0] = "python3";
		System.arraycopy(args, 0, command, 1, args.length);
		// Error output is merged into standard output, so the first line read below may be an
		// error message rather than the ready line.
		Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
		// This blocks until the stub prints its first line, which marks it as ready to serve. A
		// stub that never prints leaves the caller waiting with no timeout.
		new BufferedReader(new InputStreamReader(p.getInputStream())).readLine();
		return p;
	}

	/** Starts the door-device stand-in at 127.0.0.2 with a copy of stubs/door.json in config. */
	static Process door(File config) throws Exception {
		// REPLACE_EXISTING is needed because callers pass a file already made by createTempFile; a
		// plain copy onto it would throw.
		Files.copy(new File("stubs/door.json").toPath(), config.toPath(), StandardCopyOption.REPLACE_EXISTING);
		return stub("stubs/door.py", "--address", "127.0.0.2", "--config", config.getPath());
	}

	/** Runs the main looper until the condition holds or the time is up. */
	static boolean waitFor(BooleanSupplier condition, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (true) {
			ShadowLooper.idleMainLooper();
			if (condition.getAsBoolean()) {
				return true;
			}
			if (System.currentTimeMillis() > end) {
				return false;
			}
			// The 50 ms sleep gives real threads, such as network tasks, time to post their
			// results to the looper.
			Thread.sleep(50);
		}
	}

	/**
	 * This casts without checking, so an id that is missing or is not a TextView throws instead of
	 * returning text.
	 */
	static String text(ViperMain main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}
}
