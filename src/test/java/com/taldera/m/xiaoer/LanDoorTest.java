package com.taldera.m.xiaoer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Vibrator;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.taldera.m.xiaoer.Fn.LogActionList.FnCpLogActionList;
import com.taldera.m.xiaoer.Fn.network.NetworkState;
import com.taldera.m.xiaoer.System.ViperApplication;
import com.taldera.m.xiaoer.Ui.ViperMain;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** Door devices on the Wi-Fi LAN, through the door-device stand-in at 127.0.0.2. */
@RunWith(RobolectricTestRunner.class)
public class LanDoorTest {
	private Process door;
	private File config;
	private ViperApplication app;

	@Before
	public void startDoor() throws Exception {
		config = File.createTempFile("door", ".json");
		door = AppHost.door(config);
		app = (ViperApplication) RuntimeEnvironment.getApplication();
		// openLockMode is static and so can keep a value from an earlier test in the same JVM; 15
		// is set each time as the mode these tests expect.
		NetworkState.openLockMode = 15;
	}

	@After
	public void stopDoor() throws Exception {
		door.destroy();
		door.waitFor();
		config.delete();
	}

	private void storeRights(String community) {
		String imei = app.getNetwork().getImei();
		// The rights are written straight into local storage and reloaded, so no cloud fetch is
		// needed.
		app.getCommunityManager().addCommunity(imei, "", community, "Garden Court", "Garden", "", "", "", "", "", "", "2099-12-31", "", 0, "1", 11, 15);
		app.getCommunityManager().addDoor(imei, "", community, "D1", "Gate", "2099-12-31", "", 0, 11);
		app.getCommunityManager().reload();
	}

	private ViperMain findDoor() throws Exception {
		AppHost.startServices();
		AppHost.joinWifi("door-net", "127.0.0.3", "255.255.255.254");
		ShadowApplication shadowApp = Shadows.shadowOf(app);
		Intent[] popup = new Intent[1];
		// Discovery runs in the background after the Wi-Fi report, so this waits up to ten seconds
		// for an activity to start. The intent found here is the one the app started.
		assertTrue(AppHost.waitFor(() -> (popup[0] = shadowApp.getNextStartedActivity()) != null, 10000));
		// The pop extra marks the start as the popup raised by a found door, rather than a normal
		// launch.
		assertTrue(popup[0].getBooleanExtra("pop", false));
		return AppHost.launch(popup[0]);
	}

	private View doorButton(ViperMain main) throws Exception {
		GridView grid = (GridView) main.findViewById(R.id.gv);
		// Only the door matched to the stored rights is expected, so the grid must hold exactly
		// one entry.
		assertTrue(AppHost.waitFor(() -> grid.getAdapter().getCount() == 1, 5000));
		return grid.getAdapter().getView(0, null, grid);
	}

	/**
	 * Counts rows in the action-log provider, so a test can compare the count before and after
	 * opening.
	 */
	private int logRows() {
		Cursor c = app.getContentResolver().query(FnCpLogActionList.contentUri, null, null, null, null);
		int n = c.getCount();
		c.close();
		return n;
	}

	@Test
	public void foundDoorPopsUpAndOpens() throws Exception {
		storeRights("C1");
		ViperMain main = findDoor();
		View button = doorButton(main);
		assertEquals("Gate", ((TextView) button.findViewById(R.id.tv_text)).getText().toString());

		int rows = logRows();
		button.findViewById(R.id.iv_btn).performClick();
		assertTrue(AppHost.waitFor(() -> "Door opened".equals(ShadowToast.getTextOfLatestToast()), 5000));
		// A successful opening is expected to vibrate for 300 ms.
		assertEquals(300, Shadows.shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		assertEquals(rows + 1, logRows());
		// The button is built again, because the earlier view is a snapshot that does not show the
		// new state.
		View opened = doorButton(main);
		assertEquals(R.drawable.btn_lock_open, Shadows.shadowOf(((android.widget.ImageView) opened.findViewById(R.id.iv_btn)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void refusedDoorFailsLogsAndDropsTheRecord() throws Exception {
		storeRights("C1");
		ViperMain main = findDoor();
		View button = doorButton(main);
		// D1 is replaced only inside the stub's config, after the door was found, so the stored
		// rights still name D1 while the device now does not.
		Files.write(config.toPath(), new String(Files.readAllBytes(config.toPath())).replace("\"D1\"", "\"D9\"").getBytes());
		int rows = logRows();
		button.findViewById(R.id.iv_btn).performClick();
		assertTrue(AppHost.waitFor(() -> "Opening failed 003".equals(ShadowToast.getTextOfLatestToast()), 5000));
		assertEquals(rows + 1, logRows());
		// After the refusal, the door's record is removed, leaving none.
		assertTrue(app.getAccessManager().getRecords().isEmpty());
		// The popup screen, left with no door, closes.
		assertTrue(AppHost.waitFor(main::isFinishing, 5000));
	}

	@Test
	public void silentDoorFails() throws Exception {
		storeRights("C1");
		View button = doorButton(findDoor());
		// The device stops after the button exists, so the tap gets no reply, and the failure may
		// take longer to show than a refusal.
		door.destroy();
		door.waitFor();
		button.findViewById(R.id.iv_btn).performClick();
		assertTrue(AppHost.waitFor(() -> "Opening failed 001".equals(ShadowToast.getTextOfLatestToast()), 15000));
	}

	@Test
	public void deviceOfAnotherCommunityAddsNothing() throws Exception {
		// The stub's config names a different community, so the stored C2 rights should match
		// nothing.
		storeRights("C2");
		AppHost.startServices();
		AppHost.joinWifi("door-net", "127.0.0.3", "255.255.255.254");
		// assertFalse holds only if the full four seconds pass without any door record appearing.
		assertFalse(AppHost.waitFor(() -> !app.getAccessManager().getRecords().isEmpty(), 4000));
	}
}
