/*
 * Checks that the main screen starts with its default title and a no-Wi-Fi tip, and that adding a
 * community later puts that community's short name in front of the title.
 */
package com.taldera.m.xiaoer;

import static org.junit.Assert.assertEquals;

import com.taldera.m.xiaoer.System.ViperApplication;
import com.taldera.m.xiaoer.Ui.ViperMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void startsToMainScreenWithCommunityTitleAndTip() {
		ViperApplication app = (ViperApplication) RuntimeEnvironment.getApplication();
		// `setup` runs the activity through its start-up lifecycle, so its views already hold
		// their initial text.
		ViperMain main = Robolectric.buildActivity(ViperMain.class).setup().get();
		assertEquals("Door Access", AppHost.text(main, R.id.main_title));
		assertEquals("Not connected to Wi-Fi", AppHost.text(main, R.id.txtTips));

		app.getCommunityManager().addCommunity(app.getNetwork().getImei(), "", "C1", "Garden Court", "Garden", "", "",
				"", "", "", "", "2099-12-31", "", 0, "1", 11, 15);
		// The title changes only after the manager reloads and the main looper runs the queued
		// update.
		app.getCommunityManager().reload();
		ShadowLooper.idleMainLooper();
		// "Garden" is the short name given to `addCommunity`, joined to the default title with a
		// hyphen.
		assertEquals("Garden-Door Access", AppHost.text(main, R.id.main_title));
	}
}
