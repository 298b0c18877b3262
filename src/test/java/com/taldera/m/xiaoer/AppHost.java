package com.taldera.m.xiaoer;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.taldera.m.xiaoer.System.GetScreenService;
import com.taldera.m.xiaoer.System.StartScRoot;
import com.taldera.m.xiaoer.Ui.ViperMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

/**
 * The app's host: Robolectric creates the Application from the manifest, the services it starts
 * are created as the system would, and ViperMain is launched. It prints the main screen and writes
 * it to target/main-screen.png. Run: mvn -q test -Dtest=AppHost -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

	@Test
	public void run() throws Exception {
		Robolectric.buildService(StartScRoot.class, new Intent()).create().startCommand(0, 1);
		Robolectric.buildService(GetScreenService.class, new Intent()).create().startCommand(0, 1);
		ViperMain main = Robolectric.buildActivity(ViperMain.class).setup().windowFocusChanged(true).get();
		Thread.sleep(Long.getLong("host.wait", 3000));
		ShadowLooper.idleMainLooper();

		System.out.println("title: " + text(main, R.id.main_title));
		System.out.println("tip: " + text(main, R.id.txtTips));
		System.out.println("version: " + text(main, R.id.main_appVerTitle) + " " + text(main, R.id.main_appVerDetil));
		System.out.println(text(main, R.id.main_appimei));
		GridView grid = (GridView) main.findViewById(R.id.gv);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View item = grid.getAdapter().getView(i, null, grid);
			System.out.println("door: " + ((TextView) item.findViewById(R.id.tv_text)).getText());
		}

		View root = main.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: target/main-screen.png");
	}

	private static String text(ViperMain main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}
}
