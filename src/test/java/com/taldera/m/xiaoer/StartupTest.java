/*
 * Covers what application start-up sets in motion. It starts two services in a fixed order,
 * listening sockets on fixed ports, screen-state tracking, an exit when a conflicting package is
 * installed, fallbacks when the phone identity or server name is unavailable, and the broadcast
 * receivers. `nextService` drains the services that the shadow application records, in the order
 * they were started.
 */
package com.taldera.m.xiaoer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import com.taldera.m.xiaoer.Cdi.Net.config.CloudListener;
import com.taldera.m.xiaoer.Cdi.Net.socket.SocketListener;
import com.taldera.m.xiaoer.Fn.network.NetworkState;
import com.taldera.m.xiaoer.Fn.update.UpdateChecker;
import com.taldera.m.xiaoer.System.GetScreenService;
import com.taldera.m.xiaoer.System.StartScRoot;
import com.taldera.m.xiaoer.System.ViperApplication;
import com.taldera.m.xiaoer.System.ViperReceiver;
import com.taldera.m.xiaoer.Ui.ViperMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.security.Permission;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {
	private final ViperApplication app = (ViperApplication) RuntimeEnvironment.getApplication();
	private final ShadowApplication shadowApp = Shadows.shadowOf(app);

	/**
	 * Removes and returns the class of the next started service, or null once none remain.
	 */
	private String nextService() {
		Intent i = shadowApp.getNextStartedService();
		return i == null ? null : i.getComponent().getClassName();
	}

	@Test
	public void startRunsServicesListenersAndScreenTracking() throws Exception {
		// Application creation must already have started these two services, in this order.
		assertEquals(StartScRoot.class.getName(), nextService());
		assertEquals(GetScreenService.class.getName(), nextService());
		AppHost.startServices();
		assertTrue(AppHost.waitFor(() -> SocketListener.getInstance().getSocket() != null
				&& CloudListener.getInstance().getSocket() != null, 3000));
		// The device listener binds port 10000 and the cloud listener binds 11050.
		assertEquals(10000, SocketListener.getInstance().getSocket().getLocalPort());
		assertEquals(11050, CloudListener.getInstance().getSocket().getLocalPort());

		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		ShadowLooper.idleMainLooper();
		assertFalse(app.foreground);
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		ShadowLooper.idleMainLooper();
		assertTrue(app.foreground);
	}

	@Test
	public void conflictingPackageShowsItsNameAndEndsTheStart() throws Exception {
		// `packageNames` is private, so reflection reads the list the checker treats as
		// conflicting and takes its second entry.
		Field names = UpdateChecker.class.getDeclaredField("packageNames");
		names.setAccessible(true);
		PackageInfo info = new PackageInfo();
		info.packageName = ((String[]) names.get(app.getUpdateChecker()))[1];
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = info.packageName;
		info.applicationInfo.nonLocalizedLabel = "Other door app";
		Shadows.shadowOf(app.getPackageManager()).installPackage(info);

		SecurityManager before = System.getSecurityManager();
		// `System.exit` asks for an `exitVM` permission. Refusing it turns the exit into a
		// catchable exception, so the JVM running the tests keeps going.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
				if (perm.getName().startsWith("exitVM")) {
					throw new SecurityException("exit");
				}
			}
		});
		try {
			app.onCreate();
			// Reached only if `onCreate` returned without trying to exit.
			throw new AssertionError("the start went on");
		} catch (SecurityException e) {
			assertEquals("exit", e.getMessage());
		} finally {
			// The security manager is global, so it is restored even when the assertion fails.
			System.setSecurityManager(before);
		}
		assertEquals("A conflicting app is installed: Other door app", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void networkStateWithoutPhoneAccessOrAServerName() throws Exception {
		// Denying the phone-state permission and removing the stored value leaves no source for
		// the identity.
		Shadows.shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
		PreferenceManager.getDefaultSharedPreferences(app).edit().remove("local_mobileimei")
				.putString("settings_domainaddset", "nohost.invalid").commit();
		NetworkState network = new NetworkState(app);
		// With no identity available, `getImei` falls back to twelve zeros.
		assertEquals("000000000000", network.getImei());
		// A host under `.invalid` cannot be resolved, so resolving the server must report failure.
		assertFalse(network.resolveServer());
	}

	@Test
	public void receivers() throws Exception {
		// Drains the services started by application creation, so the next one seen comes from the
		// boot broadcast.
		while (nextService() != null) {
		}
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		ShadowLooper.idleMainLooper();
		assertEquals(StartScRoot.class.getName(), nextService());

		// This explicit intent goes to `ViperReceiver`, which shows the `toastmsg` extra as a
		// toast.
		app.sendBroadcast(new Intent(app, ViperReceiver.class).setFlags(153).putExtra("toastmsg", "from the receiver"));
		ShadowLooper.idleMainLooper();
		assertEquals("from the receiver", ShadowToast.getTextOfLatestToast());
		app.sendBroadcast(new Intent("viper.action.broadcasttoast").putExtra("toast", "broadcast toast"));
		ShadowLooper.idleMainLooper();
		assertEquals("broadcast toast", ShadowToast.getTextOfLatestToast());
		app.sendBroadcast(new Intent("viper.action.mobile.doormachine"));
		ShadowLooper.idleMainLooper();
		assertEquals(ViperMain.class.getName(), shadowApp.getNextStartedActivity().getComponent().getClassName());

		// The checker is static: drop the one an earlier test's application made, as a new process would.
		ViperApplication.updateChecker = null;
		// Creates a new checker whose download receiver belongs to this test's application.
		app.getUpdateChecker();
		DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
		long id = downloads.enqueue(new DownloadManager.Request(Uri.parse("http://localhost/app.apk")));
		// A request marked failed has to be dropped when its completion is broadcast, which leaves
		// the download manager with no requests.
		Shadows.shadowOf(Shadows.shadowOf(downloads).getRequest(id)).setStatus(DownloadManager.STATUS_FAILED);
		app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
		ShadowLooper.idleMainLooper();
		assertEquals(0, Shadows.shadowOf(downloads).getRequestCount());
	}
}
