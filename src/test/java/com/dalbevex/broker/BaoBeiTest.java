/*
 * Drives the report screens end to end against the sample server. It covers the manager lists, the
 * detail screen and its links, a verify save that uploads a picked photo, and the Ver check on
 * save. It also covers follow-ups with a nearby place, a failed location fix, and a follow-up that
 * falls back to the draft box and is resent. Private helpers find views by their text, count
 * ListView data rows, and check the Intent each activity started. Server-side checks read the
 * JsonObjects the server itself changes, so a save is visible without another request.
 */
package com.dalbevex.broker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbevex.api.ApiUrl;
import com.dalbevex.broker.draft.DraftBox;
import com.dalbevex.broker.ui.activity.BaoBeiManagerActivity;
import com.dalbevex.broker.ui.activity.BrokerCardActivity;
import com.dalbevex.broker.ui.activity.BrokerListActivity;
import com.dalbevex.broker.ui.activity.DraftBoxActivity;
import com.dalbevex.broker.ui.activity.FaGuangBoActivity;
import com.dalbevex.broker.ui.activity.ImageAddActivity;
import com.dalbevex.broker.ui.activity.LocationActivity;
import com.dalbevex.broker.ui.activity.MainActivity;
import com.dalbevex.broker.ui.activity.XinFangBaoBeiActivity;
import com.dalbevex.broker.ui.activity.XinFangBaoBeiDetailActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class BaoBeiTest extends AppTestBase {

	/**
	 * Joins the text of every TextView under v in depth-first order, each followed by "|". For
	 * example, a row holding TextViews "A" and "B" gives "A|B|". Views that are neither TextView
	 * nor ViewGroup add nothing.
	 */
	private static String texts(View v) {
		if (v instanceof TextView) {
			return ((TextView) v).getText() + "|";
		}
		String s = "";
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			s += texts(((ViewGroup) v).getChildAt(i));
		}
		return s;
	}

	/** 点击含该文字的视图，或它有点击处理的上级 */
	private static boolean click(View v, String text) {
		// The search is depth-first and stops at the first TextView whose text contains the
		// string. That view, or its nearest ancestor with a click listener, is clicked. The method
		// returns false only when no TextView matches.
		if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
			while (!v.hasOnClickListeners()) {
				v = (View) v.getParent();
			}
			return v.performClick();
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			if (click(((ViewGroup) v).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	/** v中的第一个ListView */
	private static ListView listIn(View v) {
		if (v instanceof ListView) {
			return (ListView) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			ListView lv = listIn(((ViewGroup) v).getChildAt(i));
			if (lv != null) {
				return lv;
			}
		}
		return null;
	}

	private static int rows(ListView lv) {
		// Counts data rows only: the adapter count minus header and footer views. A list that
		// holds just a footer therefore counts 0, which is why callers wait for a count above 0.
		return lv.getAdapter().getCount() - lv.getFooterViewsCount() - lv.getHeaderViewsCount();
	}

	private static String rowText(ListView lv, int i) {
		// Builds a fresh view from the adapter with a null convertView, so rows work whether or
		// not they are laid out. The index i is an adapter position.
		return texts(lv.getAdapter().getView(i, null, lv));
	}

	private static JsonObject report(int i) {
		// Reads the live server data on every call, so it reflects changes made after the test
		// started.
		return server.getData().getAsJsonArray("reports").get(i).getAsJsonObject();
	}

	private static Intent started(Activity act, Class<?> cls) {
		// Each call consumes one recorded Intent from the activity's shadow. Calls must therefore
		// follow the order in which the activity started others.
		Intent i = shadowOf(act).getNextStartedActivity();
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return i;
	}

	private static XinFangBaoBeiDetailActivity openDetail(Intent intent) {
		XinFangBaoBeiDetailActivity d = Robolectric.buildActivity(XinFangBaoBeiDetailActivity.class, intent).setup().get();
		// The status label appears only once the detail response is bound, so its presence marks
		// the detail as loaded.
		waitFor(() -> texts(d.findViewById(R.id.ll_demand_root)).contains("状态"));
		return d;
	}

	private static XinFangBaoBeiDetailActivity openDetail(boolean verifyList, int row) {
		// verifyList switches to the pending-verification list first. row is passed as both the
		// position and the id of the click.
		BaoBeiManagerActivity m = openManager(verifyList);
		((ListView) m.findViewById(R.id.lv_content)).performItemClick(null, row, row);
		return openDetail(started(m, XinFangBaoBeiDetailActivity.class));
	}

	private static FaGuangBoActivity writeFollow(XinFangBaoBeiDetailActivity d, String content) {
		// The send button is not pressed here. The caller may change more fields, such as the
		// place, before sending.
		d.findViewById(R.id.btn_write_genjin).performClick();
		FaGuangBoActivity fa = Robolectric.buildActivity(FaGuangBoActivity.class, started(d, FaGuangBoActivity.class)).setup().get();
		((EditText) fa.findViewById(R.id.edt_content)).setText(content);
		return fa;
	}

	private static BaoBeiManagerActivity openManager(boolean verifyList) {
		BaoBeiManagerActivity m = Robolectric.buildActivity(BaoBeiManagerActivity.class).setup().get();
		if (verifyList) {
			// The verify button switches the list to the reports awaiting verification.
			m.findViewById(R.id.btn_verify_baobei).performClick();
		}
		ListView lv = (ListView) m.findViewById(R.id.lv_content);
		// The list is filled by an asynchronous request after setup, so the helper waits for at
		// least one data row.
		waitFor(() -> rows(lv) > 0);
		return m;
	}

	@Test
	public void managerListsOpenTheDetailThatShowsTheReport() {
		signIn("zhangsan");
		BaoBeiManagerActivity m = openManager(false);
		ListView lv = (ListView) m.findViewById(R.id.lv_content);
		// 我的报备，新的在前
		assertEquals(2, rows(lv));
		assertTrue(rowText(lv, 0).contains("阳光花园  王先生"));
		assertTrue(rowText(lv, 1).contains("陈先生"));

		lv.performItemClick(null, 0, 0);
		XinFangBaoBeiDetailActivity d = openDetail(started(m, XinFangBaoBeiDetailActivity.class));
		View root = d.findViewById(R.id.ll_demand_root);
		// The follow-up count comes from the server data, so the heading check matches the sample.
		// The heading can be filled after the status label, which is why the test waits a second
		// time.
		int fc = report(0).getAsJsonArray("Follows").size();
		waitFor(() -> texts(root).contains("报备跟进（" + fc + "）"));
		String shown = texts(root);
		assertTrue(shown, shown.contains("阳光花园|客户：王先生 13900000001|状态：未处理|"));
		assertTrue(shown.contains("张三(报备人)  李四(驻场)  2人"));
		assertTrue(shown.contains("意向89㎡三房") && shown.contains("客户考虑付款方式"));

		// The tel and sms buttons start activities whose data URIs carry the customer's phone
		// number.
		root.findViewById(R.id.btn_tel1).performClick();
		assertEquals("tel:13900000001", shadowOf(d).getNextStartedActivity().getDataString());
		root.findViewById(R.id.btn_sms1).performClick();
		assertEquals("smsto:13900000001", shadowOf(d).getNextStartedActivity().getDataString());
		// The related-brokers link lists the reporter and the on-site broker. Tapping the second
		// row sends that broker's Id as the BrokerId extra.
		click(root, "相关经纪人");
		BrokerListActivity bl = Robolectric.buildActivity(BrokerListActivity.class, started(d, BrokerListActivity.class)).setup().get();
		ListView brokers = listIn(bl.getWindow().getDecorView());
		assertEquals(2, rows(brokers));
		assertEquals("张三|报备人|", rowText(brokers, 0));
		assertEquals("李四|驻场|", rowText(brokers, 1));
		brokers.performItemClick(null, 1, 1);
		assertEquals("b2", started(bl, BrokerCardActivity.class).getStringExtra("BrokerId"));
		// The new-report button passes the customer's Name on so the new report is prefilled.
		d.findViewById(R.id.btn_new_baobei).performClick();
		assertEquals("王先生", started(d, XinFangBaoBeiActivity.class).getStringExtra("Name"));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void verifySaveUploadsTheNewPhotoThenStoresItsIdAndTheStatus() throws Exception {
		// Writes one 40x30 JPEG under DCIM/Camera, so the album picker finds exactly the one photo
		// that the grid count of 1 checks below.
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		new File(dir, "Camera").mkdirs();
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", new File(dir, "Camera/room.jpg"));
		signIn("zhangsan");
		// 待处理列表：张三驻场的楼盘的报备，点开是审核
		BaoBeiManagerActivity m = openManager(true);
		ListView lv = (ListView) m.findViewById(R.id.lv_content);
		assertEquals(1, rows(lv));
		lv.performItemClick(null, 0, 0);
		Intent verify = started(m, XinFangBaoBeiDetailActivity.class);
		// 详情载入前点保存：什么也不做
		Robolectric.buildActivity(XinFangBaoBeiDetailActivity.class, verify).create().get().findViewById(R.id.btn_titlebar_right).performClick();
		XinFangBaoBeiDetailActivity d = openDetail(verify);
		View root = d.findViewById(R.id.ll_demand_root);
		// A successful save is detected by the server's Ver reaching ver + 1.
		int ver = report(1).get("Ver").getAsInt();

		click(root, "报备审核");
		// The verify choice opens a popup. Its item is clicked inside the application's latest
		// popup window.
		click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "看房");
		assertTrue(texts(root).contains("报备审核|看房"));

		root.findViewById(R.id.btn_select_from_album).performClick();
		// Robolectric does not pass results between separately built activities. The picker's
		// result Intent is therefore handed to the detail with receiveResult.
		Intent pick = shadowOf(d).getNextStartedActivityForResult().intent;
		ImageAddActivity add = Robolectric.buildActivity(ImageAddActivity.class, pick).setup().get();
		GridView gv = (GridView) add.findViewById(R.id.gv_photo);
		assertEquals(1, gv.getAdapter().getCount());
		gv.performItemClick(null, 0, 0);
		// Selecting the only photo makes the confirm button show a count of 1.
		assertEquals("确定(1)", ((TextView) add.findViewById(R.id.btn_titlebar_right)).getText().toString());
		add.findViewById(R.id.btn_titlebar_right).performClick();
		shadowOf(d).receiveResult(pick, Activity.RESULT_OK, shadowOf(add).getResultIntent());

		d.findViewById(R.id.btn_titlebar_right).performClick();
		waitFor(() -> report(1).get("Ver").getAsInt() == ver + 1);
		JsonObject rp = report(1);
		// After this save the server's Sta is expected to be 3.
		assertEquals(3, rp.get("Sta").getAsInt());
		// 保留的p1在前，然后是刚上传的图片
		JsonArray uploads = server.getData().getAsJsonArray("uploads");
		JsonArray pics = rp.getAsJsonArray("Pic");
		assertEquals(2, pics.size());
		assertEquals("p1", pics.get(0).getAsJsonObject().get("Id").getAsString());
		// The new picture's Id must equal the last entry added to uploads, which is the file
		// uploaded during this save.
		assertEquals(uploads.get(uploads.size() - 1).getAsJsonObject().get("Id"), pics.get(1).getAsJsonObject().get("Id"));
		// 保存后的广播让报备管理重新加载
		waitFor(() -> rowText(lv, 0).contains("看房"));
	}

	@Test
	public void saveWithAStaleVerIsRefused() {
		signIn("zhangsan");
		XinFangBaoBeiDetailActivity d = openDetail(true, 0);
		// 别人先改了这条报备
		JsonObject rp = report(1);
		// Raising the server's Ver by 10 makes the Ver loaded by the detail stale. The save must
		// then be refused with a toast, and the stored report must keep exactly the same JSON
		// text.
		int ver = rp.get("Ver").getAsInt() + 10;
		rp.addProperty("Ver", ver);
		String before = rp.toString();
		d.findViewById(R.id.btn_titlebar_right).performClick();
		waitFor(() -> "报备已被修改，请刷新后再试".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(before, report(1).toString());
	}

	/** 位置替身的文件：定位点在纬度30、经度120，地点在它正北（纬度0.001度约111米） */
	private static void locateAt(String... pois) throws Exception {
		// Arguments come in name and latitude pairs. Each place gets an address of its name plus
		// "路" and longitude 120.0.
		String json = "{\"city\":\"杭州\",\"latitude\":30.0,\"longitude\":120.0,\"pois\":[";
		for (int i = 0; i < pois.length; i += 2) {
			json += (i > 0 ? "," : "") + "{\"name\":\"" + pois[i] + "\",\"address\":\"" + pois[i] + "路\",\"latitude\":" + pois[i + 1] + ",\"longitude\":120.0}";
		}
		File loc = File.createTempFile("loc", ".json");
		loc.deleteOnExit();
		Files.write(loc.toPath(), (json + "]}").getBytes(StandardCharsets.UTF_8));
		// The location code reads the file path from this JVM-wide property, and each test that
		// sets it also clears it.
		System.setProperty("tencent.location", loc.getPath());
	}

	@Test
	public void followUpWithANearbyPlaceIsSentAndReloadsTheDetail() throws Exception {
		// The offsets of 0.0027, 0.0135 and 0.0009 degrees north come to about 300, 1500 and 100
		// metres, matching the names.
		locateAt("三百米", "30.0027", "一千五百米", "30.0135", "一百米", "30.0009");
		signIn("zhangsan");
		XinFangBaoBeiDetailActivity d = openDetail(false, 0);
		int fc = report(0).getAsJsonArray("Follows").size();
		FaGuangBoActivity fa = writeFollow(d, "客户带家人复看");

		// 只留1000米内的地点，近的在前
		fa.findViewById(R.id.tv_address).performClick();
		Intent pick = shadowOf(fa).getNextStartedActivityForResult().intent;
		LocationActivity la = Robolectric.buildActivity(LocationActivity.class, pick).setup().get();
		ListView lv = (ListView) la.findViewById(R.id.lv_content);
		// Row 0 is the entry for not showing a place, so more than one row means the places have
		// arrived.
		waitFor(() -> rows(lv) > 1);
		assertEquals(3, rows(lv));
		assertTrue(rowText(lv, 0).contains("不显示位置"));
		assertTrue(rowText(lv, 1).contains("一百米|一百米路|100米"));
		assertTrue(rowText(lv, 2).contains("三百米"));
		lv.performItemClick(null, 1, 1);
		shadowOf(fa).receiveResult(pick, Activity.RESULT_OK, shadowOf(la).getResultIntent());
		// After the result is delivered, the chosen place's name fills the address field.
		assertEquals("一百米", ((TextView) fa.findViewById(R.id.tv_address)).getText().toString());
		// 再打开时选过的地点只列一次，打勾
		fa.findViewById(R.id.tv_address).performClick();
		LocationActivity again = Robolectric.buildActivity(LocationActivity.class, shadowOf(fa).getNextStartedActivityForResult().intent).setup().get();
		ListView lv2 = (ListView) again.findViewById(R.id.lv_content);
		waitFor(() -> rows(lv2) > 2);
		assertEquals(3, rows(lv2));
		assertEquals(View.VISIBLE, lv2.getAdapter().getView(1, null, lv2).findViewById(R.id.iv_tick).getVisibility());

		// Sending finishes the compose screen at once. The follow-up then goes out in the
		// background, and the detail reloads with its heading count raised by one.
		fa.findViewById(R.id.btn_titlebar_right).performClick();
		assertTrue(fa.isFinishing());
		View root = d.findViewById(R.id.ll_demand_root);
		waitFor(() -> texts(root).contains("报备跟进（" + (fc + 1) + "）"));
		// The list shows the text and "@" plus the place name on a new line. The server stores the
		// place's address and latitude.
		assertTrue(texts(root).contains("客户带家人复看\n@一百米"));
		JsonArray follows = report(0).getAsJsonArray("Follows");
		JsonObject f = follows.get(follows.size() - 1).getAsJsonObject();
		assertEquals("一百米路", f.get("Ad").getAsString());
		assertEquals(30.0009, f.get("Lat").getAsDouble(), 1e-9);
		System.clearProperty("tencent.location");
	}

	@Test
	public void failedFixToasts() {
		// A path to a file that does not exist makes the location fix fail, which is reported by
		// toast.
		System.setProperty("tencent.location", "/nonexistent/loc.json");
		Robolectric.buildActivity(LocationActivity.class).setup();
		waitFor(() -> "定位失败".equals(ShadowToast.getTextOfLatestToast()));
		System.clearProperty("tencent.location");
	}

	@Test
	public void failedFollowUpLandsInTheDraftBoxAndIsSentAgainFromThere() {
		signIn("zhangsan");
		XinFangBaoBeiDetailActivity d = openDetail(false, 1);
		int fc = report(2).getAsJsonArray("Follows").size();
		FaGuangBoActivity fa = writeFollow(d, "客户要求优惠");
		// 服务器连不上
		ApiUrl.setBaseServerUrl("http://127.0.0.1:1/");
		fa.findViewById(R.id.btn_titlebar_right).performClick();
		waitFor(() -> DraftBox.getInstance().getDraftCountForAccount("zhangsan") == 1);
		assertEquals("发送失败，已存入草稿箱", ShadowToast.getTextOfLatestToast());
		ApiUrl.setBaseServerUrl(server.getBaseUrl());
		// 首页草稿箱的角标
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		GridView gv = (GridView) main.get().findViewById(R.id.gv_buttons);
		// Position 8 of the home grid is the draft-box button, and its badge shows the count 1.
		assertEquals("1|", texts(gv.getAdapter().getView(8, null, gv).findViewById(R.id.tv_badge)));

		// 草稿存在文件里，重新读入后还在
		DraftBox.init(RuntimeEnvironment.getApplication());
		DraftBoxActivity box = Robolectric.buildActivity(DraftBoxActivity.class).setup().get();
		ListView lv = (ListView) box.findViewById(R.id.lv_content);
		assertEquals(1, rows(lv));
		assertTrue(rowText(lv, 0).contains("客户要求优惠"));
		// Tapping the draft resends it. The row then disappears, the account's draft count falls
		// to 0 and the report gains one follow-up.
		lv.performItemClick(null, 0, 0);
		waitFor(() -> rows(lv) == 0);
		assertEquals(0, DraftBox.getInstance().getDraftCountForAccount("zhangsan"));
		assertEquals(fc + 1, report(2).getAsJsonArray("Follows").size());
		// Pausing and resuming the home screen refreshes the badge, which is hidden when there are
		// no drafts.
		main.pause().resume();
		assertEquals(View.GONE, gv.getAdapter().getView(8, null, gv).findViewById(R.id.tv_badge).getVisibility());
	}
}
