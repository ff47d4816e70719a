/*
 * Robolectric tests for the Mine tab and the screens it opens: broker info and the reminder
 * notification, the points list, changes to phone, password and avatar, update checking and
 * sign-out. Tests sign in, switch MainActivity to the Mine tab and follow clicks; clickOpen takes
 * each started intent off the application's queue and builds the target activity from it. Results
 * are checked against the JSON held by the shared server, the static state in BrokerApplication
 * and BrokerConfig, and dialog titles. Native graphics mode gives real bitmap encoding for the PNG
 * files and the avatar checks.
 */
package com.dalbevex.broker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.OpenApi;
import com.dalbevex.broker.config.BrokerConfig;
import com.dalbevex.broker.service.MessageRemindTask;
import com.dalbevex.broker.ui.activity.AboutActivity;
import com.dalbevex.broker.ui.activity.ImageAddActivity;
import com.dalbevex.broker.ui.activity.ImageBrowserActivity;
import com.dalbevex.broker.ui.activity.IntegralListActivity;
import com.dalbevex.broker.ui.activity.LoginActivity;
import com.dalbevex.broker.ui.activity.MainActivity;
import com.dalbevex.broker.ui.activity.MyIntegralActivity;
import com.dalbevex.broker.ui.activity.UserInfoActivity;
import com.dalbevex.broker.ui.fragment.MineFragment;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MineTest extends AppTestBase {

	/** 登录后打开主界面，切到“我的” */
	private static View openMineTab(String account) {
		signIn(account);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((RadioButton) main.findViewById(R.id.btn_mine)).setChecked(true);
		// Idling the main looper runs the fragment change from the tab switch before the fragments
		// are searched.
		shadowOf(Looper.getMainLooper()).idle();
		// The error below means the tab switch never attached the Mine page.
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof MineFragment) {
				return f.getView();
			}
		}
		throw new AssertionError("没有“我的”页");
	}

	/** 点击v，打开它启动的界面 */
	private static <T extends Activity> T clickOpen(View v, Class<T> cls) {
		v.performClick();
		// Started intents are read from the application rather than from one activity, so starts
		// made from fragments are seen too; reading one consumes it.
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(cls, next).setup().get();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * Returns the view rather than its text, so waitFor can read it again on each poll; the call
	 * throws if no dialog has been shown yet.
	 */
	private static TextView dialogTitle() {
		return (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_sy_dlg_title);
	}

	/**
	 * A live object from the server data: editing it changes what the server returns, and updates
	 * the server makes are read back from it.
	 */
	private static JsonObject zhangsan() {
		return server.getData().getAsJsonArray("brokers").get(0).getAsJsonObject();
	}

	/**
	 * Signs in, opens the Mine tab and taps settings to reach the user info screen.
	 */
	private static UserInfoActivity openUserInfo(String account) {
		return clickOpen(openMineTab(account).findViewById(R.id.tv_mine_settings), UserInfoActivity.class);
	}

	@Test
	public void mineTabShowsBrokerAndRelatedMeNotification() {
		View mine = openMineTab("zhangsan");
		assertEquals("张三", text(mine, R.id.tv_name));
		assertEquals("新房事业部    置业顾问", text(mine, R.id.tv_dep_role));
		// The login button stays hidden while a broker is signed in.
		assertEquals(View.GONE, mine.findViewById(R.id.btn_login).getVisibility());

		// 提醒到达：与我相关的通知
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		// The reminder poll runs in the background, so the test waits for notification 0 to
		// appear.
		waitFor(() -> shadowOf(nm).getNotification(0) != null);
		// The content text is expected to include the count 2 from the sample reminders.
		assertTrue(shadowOf(nm.getActiveNotifications()[0].getNotification()).getContentText().toString().contains("2条"));
		// 与我相关处理完：通知取消
		zhangsan().getAsJsonObject("Remind").addProperty("Review", 0);
		MessageRemindTask.getMessageRemind(); // “我的”下拉刷新所取
		waitFor(() -> shadowOf(nm).getNotification(0) == null);

		// 头像打开图片浏览
		ImageBrowserActivity browser = clickOpen(mine.findViewById(R.id.iv_icon), ImageBrowserActivity.class);
		// The avatar is the only image, so the page index reads 1/1.
		assertEquals("1/1", text(browser.getWindow().getDecorView(), R.id.tv_page_index));
	}

	@Test
	public void integralListPagesWithDateHeaders() {
		// 张三原有6条，再加19条：共两页
		for (int i = 1; i < 20; i++) {
			// Each added record has its own Id and a different day, belongs to broker b1 and is
			// worth 1 point.
			server.getData().getAsJsonArray("integrals").add(JsonParser.parseString(String.format(
					"{\"Id\":\"x%d\",\"Bid\":\"b1\",\"Dt\":\"2026-11-%02d 09:00:00\",\"Ti\":\"每日登录\",\"Num\":1}", i, i)));
		}
		Activity my = clickOpen(openMineTab("zhangsan").findViewById(R.id.tv_mine_integral), MyIntegralActivity.class);
		IntegralListActivity list = clickOpen(my.findViewById(R.id.tv_view_list), IntegralListActivity.class);
		ListView lv = (ListView) list.findViewById(R.id.lv_content);
		waitFor(() -> lv.getAdapter().getCount() == 21); // 20条加“加载更多”
		// 新的一天显示日期栏，同一天的后续记录不显示
		int[] expect = {View.VISIBLE, View.INVISIBLE, View.VISIBLE};
		for (int i = 0; i < 3; i++) {
			assertEquals(expect[i], lv.getAdapter().getView(i, null, lv).findViewById(R.id.ll_date_holder).getVisibility());
		}
		// Positive points show a leading plus sign; the first row is worth 5.
		assertEquals("+5", text(lv.getAdapter().getView(0, null, lv), R.id.tv_num));
		View more = list.findViewById(R.id.tv_load_more);
		more.performClick();
		// Six original and 19 added records make 25; the count of 26 keeps the same extra row as
		// 21, and the load-more view hides once nothing is left.
		waitFor(() -> lv.getAdapter().getCount() == 26);
		assertEquals(View.GONE, more.getVisibility());
	}

	/**
	 * Opens the phone dialog, fills in password and phone, confirms, and waits until the latest
	 * dialog shows the expected result title.
	 */
	private static void changePhone(UserInfoActivity ui, String pwd, String phone, String result) {
		ui.findViewById(R.id.ll_tel1).performClick();
		Dialog dlg = ShadowDialog.getLatestDialog();
		((EditText) dlg.findViewById(R.id.edt_password)).setText(pwd);
		((EditText) dlg.findViewById(R.id.edt_phone)).setText(phone);
		dlg.findViewById(R.id.sy_dlg_btn_positive).performClick();
		waitFor(() -> result.equals(dialogTitle().getText().toString()));
	}

	@Test
	public void phoneChangeNeedsThePassword() {
		UserInfoActivity ui = openUserInfo("zhangsan");
		JsonObject me = zhangsan();
		changePhone(ui, "000000", "13900000000", "密码错误");
		// A wrong password leaves Tel1 on the server unchanged.
		assertEquals("13800000001", me.get("Tel1").getAsString());
		changePhone(ui, "123456", "13900000009", "操作成功");
		assertEquals("13900000009", me.get("Tel1").getAsString());
		// A success updates both the server record and the screen's phone row.
		assertEquals("13900000009", text(ui.getWindow().getDecorView(), R.id.tv_tel1));
	}

	@Test
	public void passwordChangeThenSignsInWithTheNewOne() {
		UserInfoActivity ui = openUserInfo("lisi");
		ui.findViewById(R.id.ll_password).performClick();
		Dialog dlg = ShadowDialog.getLatestDialog();
		View ok = dlg.findViewById(R.id.sy_dlg_btn_positive);
		((EditText) dlg.findViewById(R.id.edt_password_old)).setText("123456");
		((EditText) dlg.findViewById(R.id.edt_password_new)).setText("abcdef");
		((EditText) dlg.findViewById(R.id.edt_password_conf)).setText("abcdeX");
		// A confirmation that does not match shows the hint and disables OK; the check runs as
		// each field changes.
		assertEquals(View.VISIBLE, dlg.findViewById(R.id.tv_hint).getVisibility());
		assertFalse(ok.isEnabled());
		((EditText) dlg.findViewById(R.id.edt_password_conf)).setText("abcdef");
		assertTrue(ok.isEnabled());
		ok.performClick();
		waitFor(() -> "操作成功".equals(dialogTitle().getText().toString()));

		// 自动登录用保存的密码
		BrokerApplication.currBroker = null;
		BrokerApplication.login();
		waitFor(() -> BrokerApplication.currBroker != null);
		assertEquals("lisi", BrokerApplication.currBroker.getAccount());
	}

	@Test
	public void iconUploadReachesMineTab() throws Exception {
		View mine = openMineTab("zhangsan");
		UserInfoActivity ui = clickOpen(mine.findViewById(R.id.tv_mine_settings), UserInfoActivity.class);
		ui.findViewById(R.id.ll_icon).performClick();
		// The icon row opens a popup, and choosing the album starts the picker for a result.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_select_from_album).performClick();
		Intent pick = shadowOf(ui).getNextStartedActivityForResult().intent;
		assertEquals(ImageAddActivity.class.getName(), pick.getComponent().getClassName());
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		dir.mkdirs();
		// A 200x200 PNG in the public pictures folder gives the picker exactly one photo.
		Bitmap bmp = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		try (FileOutputStream out = new FileOutputStream(new File(dir, "p.png"))) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		ImageAddActivity add = Robolectric.buildActivity(ImageAddActivity.class, pick).setup().get();
		GridView gv = (GridView) add.findViewById(R.id.gv_photo);
		assertEquals(1, gv.getAdapter().getCount());
		gv.performItemClick(null, 0, 0);
		add.findViewById(R.id.btn_titlebar_right).performClick();
		// The picker's result is delivered by hand to the user info screen.
		shadowOf(ui).receiveResult(pick, Activity.RESULT_OK, shadowOf(add).getResultIntent());
		Intent crop = shadowOf(ui).getNextStartedActivityForResult().intent;
		// A picked image is passed on to the system crop action.
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// Crop returns the bitmap in the data extra, and the screen then uploads it.
		shadowOf(ui).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", bmp));
		waitFor(() -> "设置头像成功".equals(dialogTitle().getText().toString()));

		// The saved last broker picks up the icon address the server now holds.
		assertEquals(zhangsan().get("Icon").getAsString(), BrokerConfig.getInstance().getLastBroker().getIconUrl());
		ImageView iv = (ImageView) mine.findViewById(R.id.iv_icon);
		// A width of 200 shows that the uploaded bitmap reached the Mine tab's avatar.
		waitFor(() -> iv.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) iv.getDrawable()).getBitmap().getWidth() == 200);
	}

	@Test
	public void photoTakenWhileTheScreenWasRecreatedIsCropped() throws Exception {
		signIn("zhangsan");
		// The controller is kept so the screen can be recreated while the camera is open.
		ActivityController<UserInfoActivity> c = Robolectric.buildActivity(UserInfoActivity.class).setup();
		c.get().findViewById(R.id.ll_icon).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_take_photo).performClick();
		Intent camera = shadowOf(c.get()).getNextStartedActivityForResult().intent;
		// 相机运行时界面被回收重建，相机写好照片后返回
		c.recreate();
		// The photo is written to the EXTRA_OUTPUT path only after recreation, so the new instance
		// must still know that path to start the crop.
		try (FileOutputStream out = new FileOutputStream(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
			Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(c.get()).receiveResult(camera, Activity.RESULT_OK, new Intent());
		assertEquals("com.android.camera.action.CROP", shadowOf(c.get()).getNextStartedActivityForResult().intent.getAction());
	}

	@Test
	public void updateCheckShowsNewerVersionAndInstalls() throws Exception {
		// 没有新版本：启动后的静默检查什么也不显示，关于里的检查提示已是最新
		View mine = openMineTab("zhangsan");
		// Three seconds of looper time let the start-up check run, and one more second of real
		// time lets its request finish; no dialog should appear.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		long end = System.currentTimeMillis() + 1000;
		waitFor(() -> System.currentTimeMillis() > end);
		assertNull(ShadowDialog.getLatestDialog());
		View check = clickOpen(mine.findViewById(R.id.tv_mine_about), AboutActivity.class).findViewById(R.id.ll_check_version_row);
		check.performClick();
		waitFor(() -> "当前已经是最新版本!".equals(dialogTitle().getText().toString()));

		JsonObject ver = server.getData().getAsJsonObject("version");
		// Version code 11 makes the next check find an update; the finally block restores 10.
		ver.addProperty("Ver", 11);
		ver.addProperty("Vna", "1.1");
		try {
			// External storage is reported as mounted before the download begins.
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			check.performClick();
			waitFor(() -> "发现新版本 1.1".equals(dialogTitle().getText().toString()));
			// 两个按钮的文字各在一行里显示完整
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(1, ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.sy_dlg_btn_negative)).getLineCount());
			assertEquals(1, ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.sy_dlg_btn_positive)).getLineCount());
			ShadowDialog.getLatestDialog().findViewById(R.id.sy_dlg_btn_positive).performClick();
			AtomicReference<Intent> install = new AtomicReference<Intent>();
			// The install intent appears only after the download, so the first non-null started
			// intent is kept across polls.
			waitFor(() -> install.updateAndGet(i -> i != null ? i : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
			// 已下载的安装包在应用自己的目录里，安装程序经FileProvider读取
			assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), "download/SyBroker_11.apk").length() > 0);
			// The installer gets a content URI with read permission, and the URI opens to at least
			// one byte.
			assertEquals("content", install.get().getData().getScheme());
			assertTrue((install.get().getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
			assertTrue(RuntimeEnvironment.getApplication().getContentResolver().openInputStream(install.get().getData()).read() != -1);
		} finally {
			ver.addProperty("Ver", 10);
		}
	}

	@Test
	public void signOutOpensSignIn() {
		View mine = openMineTab("zhangsan");
		// Sign-out opens the login screen, then clears the broker, the saved password and the
		// reminder counts.
		clickOpen(mine.findViewById(R.id.btn_logout), LoginActivity.class);
		waitFor(() -> BrokerApplication.currBroker == null);
		assertEquals("", BrokerConfig.getInstance().getPassword());
		assertEquals(0, BrokerApplication.messageRemind.getReview());
		waitFor(() -> mine.findViewById(R.id.btn_login).getVisibility() == View.VISIBLE);
		// 服务器上的会话已结束
		AtomicReference<ApiBaseReturn> ret = new AtomicReference<ApiBaseReturn>();
		// The reminder API is called directly; after sign-out it answers with status code 0.
		OpenApi.getMessageRemind((status, r) -> ret.set(r));
		waitFor(() -> ret.get() != null);
		assertEquals(0, ret.get().getStatusCode());
	}
}
