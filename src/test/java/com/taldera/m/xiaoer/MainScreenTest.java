/*
 * Tests ViperMain's own screen with no stub processes, placing communities and door records
 * straight into the app's managers. It covers the side drawer and its entries, the grid's column
 * count for one to five doors, a door with no name, and switching communities from the title.
 * Drawer slides are driven by advancing the looper clock by hand and calling computeScroll, since
 * no real frames are drawn.
 */
package com.taldera.m.xiaoer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;

import com.taldera.m.xiaoer.Fn.access.AccessManager;
import com.taldera.m.xiaoer.System.ViperApplication;
import com.taldera.m.xiaoer.Ui.Set.SettingMain;
import com.taldera.m.xiaoer.Ui.ViperMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	/**
	 * JUnit creates a new instance for every test, so this is read again each time.
	 */
	private final ViperApplication app = (ViperApplication) RuntimeEnvironment.getApplication();

	/** Runs the drawer's slide to its end, as frames would. */
	private static void settle(DrawerLayout drawer) {
		// Twenty steps of 50 ms advance the looper clock by one second. computeScroll moves the
		// slide forward on each step.
		for (int i = 0; i < 20; i++) {
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			drawer.computeScroll();
		}
	}

	@Test
	public void drawerAndItsEntries() {
		ViperMain main = AppHost.launch(new Intent());
		DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
		main.findViewById(R.id.iv_menu).performClick();
		settle(drawer);
		assertTrue(drawer.isDrawerOpen(Gravity.START));
		// The menu key is expected to close a drawer that is open.
		main.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		settle(drawer);
		assertFalse(drawer.isDrawerOpen(Gravity.START));
		assertEquals("IMEI:" + app.getNetwork().getImei(), AppHost.text(main, R.id.main_appimei));

		main.findViewById(R.id.main_setting).performClick();
		// The activity is only recorded and not actually started, and getNextStartedActivity
		// removes it, so the next check sees the next start.
		assertEquals(SettingMain.class.getName(), Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		main.findViewById(R.id.btnWifi).performClick();
		assertEquals("android.settings.WIFI_SETTINGS", Shadows.shadowOf(main).getNextStartedActivity().getAction());
		main.findViewById(R.id.main_exit).performClick();
		assertTrue(main.isFinishing());
	}

	@Test
	public void gridIsSizedByTheNumberOfDoors() {
		ViperMain main = AppHost.launch(new Intent());
		GridView grid = (GridView) main.findViewById(R.id.gv);
		AccessManager access = app.getAccessManager();
		// Expected column counts for one to five doors, measured at exactly 320×480.
		int[] columns = { 1, 1, 2, 2, 2 };
		for (int n = 1; n <= columns.length; n++) {
			access.addRecord(11, "C1", "D" + n, "Door " + n, false, 0, R.drawable.background_selector_for_btn_lock);
			// Records do not show until the update is broadcast and the looper has run.
			access.broadcastRecordUpdate();
			ShadowLooper.idleMainLooper();
			assertEquals(n, grid.getAdapter().getCount());
			// Builds one item view before measuring; the measured column count is then checked
			// against the list for n doors.
			grid.getAdapter().getView(0, null, grid);
			// forceLayout makes the next measure run in full even if the spec is the same as last
			// time.
			grid.forceLayout();
			grid.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
			assertEquals(columns[n - 1], grid.getNumColumns());
		}
	}

	@Test
	public void doorWithoutANameStillGetsAButton() {
		ViperMain main = AppHost.launch(new Intent());
		GridView grid = (GridView) main.findViewById(R.id.gv);
		// A null name must still produce a view instead of throwing.
		app.getAccessManager().addRecord(11, "C1", "D1", null, false, 0, R.drawable.background_selector_for_btn_lock);
		app.getAccessManager().broadcastRecordUpdate();
		ShadowLooper.idleMainLooper();
		assertNotNull(grid.getAdapter().getView(0, null, grid));
	}

	@Test
	public void titleSwitchesCommunityWhenThereAreTwo() throws Exception {
		String imei = app.getNetwork().getImei();
		app.getCommunityManager().addCommunity(imei, "", "C1", "Garden Court", "Garden", "", "", "", "", "", "", "2099-12-31", "", 0, "1", 11, 15);
		app.getCommunityManager().addCommunity(imei, "", "C2", "Hill Park", "Hill", "", "", "", "", "", "", "2099-12-31", "", 0, "1", 11, 15);
		app.getCommunityManager().reload();
		ViperMain main = AppHost.launch(new Intent());
		// With two communities stored, the first is shown; its short name fills the title.
		assertEquals("Garden-Door Access", AppHost.text(main, R.id.main_title));
		main.findViewById(R.id.main_title).performClick();
		// The title click opens the same chooser dialog that CloudTest.choose drives, and index 1
		// picks C2.
		CloudTest.choose(1);
		assertTrue(AppHost.waitFor(() -> "Hill-Door Access".equals(AppHost.text(main, R.id.main_title)), 3000));
	}
}
