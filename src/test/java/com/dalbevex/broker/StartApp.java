/*
 * Starts a local broker server before any test and publishes its base URL in the broker.server
 * property, then opens the app's launcher activity under Robolectric. The test lays the window out
 * at 480x800, saves a PNG to target/start.png and prints the visible texts depth first. The server
 * is stopped whether or not the test succeeds.
 */
package com.dalbevex.broker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import brokerserver.BrokerServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 启动示例：启动服务器替身，以Robolectric打开清单中的启动界面，输出截图和可见文字。
 * mvn -q test -Dtest=StartApp [-Dbroker.data=数据文件]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	private static BrokerServer server;

	// 应用创建前启动服务器替身，使OpenApi.init取到broker.server
	@BeforeClass
	public static void startServer() throws Exception {
		// Port 0 lets the system pick a free port, and getBaseUrl then reports the port actually
		// bound.
		server = BrokerServer.start(0, new File(System.getProperty("broker.data", "stubs/server/sample-data.json")));
		System.setProperty("broker.server", server.getBaseUrl());
	}

	@Test
	public void start() throws Exception {
		try {
			Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
					.getLaunchIntentForPackage("com.dalbevex.broker");
			// asSubclass throws ClassCastException if the launcher class is not an Activity.
			Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
			Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
			// Runs the tasks queued on the main looper, so the screen reflects them before it is
			// drawn.
			shadowOf(Looper.getMainLooper()).idle();

			View root = activity.getWindow().getDecorView();
			// Without an exact measure and layout, the views keep zero size and draw nothing.
			root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
			root.layout(0, 0, 480, 800);
			Bitmap bmp = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
			root.draw(new android.graphics.Canvas(bmp));
			File png = new File("target/start.png");
			try (FileOutputStream out = new FileOutputStream(png)) {
				bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("界面: " + cls.getName() + "  截图: " + png.getAbsolutePath());
			printTexts(root);
		} finally {
			server.stop();
		}
	}

	private static void printTexts(View v) {
		// A view that is not VISIBLE skips its whole subtree, children included.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			TextView tv = (TextView) v;
			// Non-empty text wins; otherwise the hint is shown in parentheses, so hint "a" prints
			// "(a)". With neither, the empty string is skipped below.
			String text = tv.getText().length() > 0 ? tv.getText().toString() : String.valueOf(tv.getHint() == null ? "" : "(" + tv.getHint() + ")");
			if (text.length() > 0) {
				System.out.println("  " + text);
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				printTexts(g.getChildAt(i));
			}
		}
	}
}
