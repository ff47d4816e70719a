/*
 * Robolectric tests for the home screen and the new-house flow: the ad banner, the reminder badges
 * and button grid, the paged project list and its detail screen, the report form and the project
 * search. Each test signs in, builds a screen, waits on background loads with waitFor, and then
 * checks views, the next started intent or the JSON held by the shared server. Where a test edits
 * server data or a system property, it does so before the screen reads it, either before opening
 * it or before re-entering it. The city test clears its property in a finally block.
 */
package com.dalbevex.broker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import in.srain.cube.views.banner.BannerAdapter;
import com.dalbevex.api.bean.SyAutomaticHouseRepository;
import com.dalbevex.api.bean.SyCityVm;
import com.dalbevex.broker.config.CityArea;
import com.dalbevex.broker.ui.activity.*;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTestBase {

	/**
	 * Builds the activity with the given intent and runs setup(), so its views exist on return; a
	 * null intent means none.
	 */
	private static <T extends Activity> T open(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/**
	 * Takes the next intent the activity started and fails unless it targets cls; each call
	 * consumes one intent, so calls must follow the clicks in the same order.
	 */
	private static Intent next(Activity act, Class<?> cls) {
		Intent i = shadowOf(act).getNextStartedActivity();
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return i;
	}

	/**
	 * The cast fails if id names a view that is not a TextView.
	 */
	private static String text(Activity act, int id) {
		return ((TextView) act.findViewById(id)).getText().toString();
	}

	@Test
	public void adsShownTappedAndHidden() {
		signIn("zhangsan");
		// The controller is kept so the same activity can be paused and resumed later in this
		// test.
		ActivityController<MainActivity> ctl = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = ctl.get();
		View banner = main.findViewById(R.id.home_banner);
		// The pager is taken as the banner's first child; the cast depends on that layout.
		ViewPager pager = (ViewPager) ((ViewGroup) banner).getChildAt(0);
		// The adapter fills only after the ads load in the background, so the test waits for pages
		// before checking visibility.
		waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
		assertEquals(View.VISIBLE, banner.getVisibility());
		BannerAdapter ads = (BannerAdapter) pager.getAdapter();
		// Three ads are expected, and each one is tapped below to check a different click result.
		assertEquals(3, ads.getCount());
		View page = ads.getView(LayoutInflater.from(main), 0);
		assertEquals("阳光花园 火热认筹中", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
		ImageView image = (ImageView) page.findViewById(R.id.iv_image);
		waitFor(() -> image.getDrawable() != null); // 图片取自服务器替身
		// The first ad opens the project detail and passes the project id as the DemandId extra.
		page.performClick();
		assertEquals("nh1", next(main, XinFangDetailActivity.class).getStringExtra("DemandId"));
		ads.getView(LayoutInflater.from(main), 1).performClick();
		// The second ad starts an intent whose data is a web address; its target component is not
		// checked.
		assertEquals("https://www.example.com/training", shadowOf(main).getNextStartedActivity().getDataString());
		ads.getView(LayoutInflater.from(main), 2).performClick();
		// The third ad starts nothing, so the queue of started intents is empty.
		assertNull(shadowOf(main).getNextStartedActivity());

		// 服务器上没有广告了：重新进入首页后横幅隐藏
		server.getData().add("ads", new JsonArray());
		// The full pause-to-resume cycle makes the screen load ads again from the emptied list;
		// the same banner view is then checked.
		ctl.pause().stop().restart().start().resume();
		waitFor(() -> banner.getVisibility() == View.GONE);
	}

	@Test
	public void reminderSetsBadgesAndButtonsOpenScreens() {
		signIn("zhangsan");
		MainActivity main = open(MainActivity.class, null);
		GridView gv = (GridView) main.findViewById(R.id.gv_buttons);
		// 样例数据：广播3、群组广播1、公告1
		waitFor(() -> BrokerApplication.messageRemind.getGuangBo() == 3);
		// Raising the first broker's GuangBo count past two digits and polling again should cap
		// the badge at position 0 to 99+.
		server.getData().getAsJsonArray("brokers").get(0).getAsJsonObject().getAsJsonObject("Remind").addProperty("GuangBo", 120);
		com.dalbevex.broker.service.MessageRemindTask.getMessageRemind();
		waitFor(() -> badge(gv, 0).equals("99+"));
		// Positions 4 and 9 carry the group and bulletin counts of 1.
		assertEquals("1", badge(gv, 4));
		assertEquals("1", badge(gv, 9));
		// Position 8, the draft box, has no count, so its badge view is hidden entirely.
		assertEquals(View.GONE, gv.getAdapter().getView(8, null, gv).findViewById(R.id.tv_badge).getVisibility());

		// The order must match the grid: item i is clicked and must start screens[i].
		Class<?>[] screens = {GuangBoActivity.class, FangYuanActivity.class, KeYuanActivity.class, XinFangActivity.class,
				QunZuActivity.class, GenJinActivity.class, BaoBeiManagerActivity.class, AddressBookActivity.class,
				DraftBoxActivity.class, BulletinActivity.class, HelpActivity.class};
		for (int i = 0; i < screens.length; i++) {
			// The click passes a null view, so only the position and id reach the grid's item
			// listener.
			gv.performItemClick(null, i, i);
			next(main, screens[i]);
		}
	}

	/**
	 * Builds a fresh row from the adapter instead of reading an on-screen child, so it reflects
	 * the adapter's current counts even before the grid lays out.
	 */
	private static String badge(GridView gv, int pos) {
		return ((TextView) gv.getAdapter().getView(pos, null, gv).findViewById(R.id.tv_badge)).getText().toString();
	}

	@Test
	public void listPagesAndOpensDetailWithMapFollowShareAndReport() {
		// Twenty copies of the second house, each with its own Id, push the list past one page.
		JsonArray houses = server.getData().getAsJsonArray("newHouses");
		for (int i = 0; i < 20; i++) {
			JsonObject h = houses.get(1).getAsJsonObject().deepCopy();
			h.addProperty("Id", "more" + i);
			houses.add(h);
		}
		signIn("zhangsan");
		XinFangActivity list = open(XinFangActivity.class, null);
		ListView lv = (ListView) list.findViewById(R.id.lv_content);
		waitFor(() -> lv.getAdapter().getCount() == 21); // 第一页20个，加上“加载更多”
		list.findViewById(R.id.tv_load_more).performClick();
		// Tapping load more adds the second page, which grows the count from 21 to 23.
		waitFor(() -> lv.getAdapter().getCount() == 23);
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("阳光花园", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
		// Row 0 starts the detail screen, and that intent is reused to open it so the DemandId
		// arrives as it does in the app.
		lv.performItemClick(row, 0, 0);

		Activity detail = open(XinFangDetailActivity.class, next(list, XinFangDetailActivity.class));
		waitFor(() -> text(detail, R.id.tv_title).equals("阳光花园"));
		assertEquals("均价 32000元/㎡", text(detail, R.id.tv_price));
		assertEquals("杭州市西湖区文一西路88号", text(detail, R.id.tv_address));
		detail.findViewById(R.id.ll_row_address).performClick();
		Intent map = next(detail, XiaoQuMapActivity.class);
		// The map intent carries the project coordinates; longitude is compared within 1e-9.
		assertEquals(120.112, map.getDoubleExtra("Longitude", 0), 1e-9);
		open(XiaoQuMapActivity.class, map);

		ViewGroup follows = (ViewGroup) detail.findViewById(R.id.ll_content_holder);
		// Follow-up entries are added as children of this holder, and two are expected.
		assertEquals(2, follows.getChildCount());
		follows.getChildAt(0).performClick();
		Activity follow = open(XinFangFollowDetailActivity.class, next(detail, XinFangFollowDetailActivity.class));
		assertEquals("摘要：3号楼共120套，12月20日开盘", text(follow, R.id.tv_summary));

		detail.findViewById(R.id.btn_titlebar_share).performClick();
		// Sharing goes through a chooser; the wrapped intent's text joins the name, the slogan and
		// the link.
		Intent chooser = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("阳光花园 火热认筹中 https://www.example.com/nh1", share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void reportFromDetailIsStored() {
		signIn("zhangsan");
		Activity detail = open(XinFangDetailActivity.class, new Intent().putExtra("DemandId", "nh1"));
		waitFor(() -> text(detail, R.id.tv_title).equals("阳光花园"));
		// The report button is found by its label among all touchable views, and every match is
		// clicked.
		for (View v : detail.getWindow().getDecorView().getTouchables()) {
			if (v instanceof TextView && "我要报备".equals(((TextView) v).getText().toString())) {
				v.performClick();
			}
		}
		XinFangBaoBeiActivity act = open(XinFangBaoBeiActivity.class, next(detail, XinFangBaoBeiActivity.class));
		((EditText) act.findViewById(R.id.edt_name)).setText("钱先生");
		((EditText) act.findViewById(R.id.edt_tel)).setText("13900000009");
		((EditText) act.findViewById(R.id.edt_note)).setText("想看三房");
		act.findViewById(R.id.btn_ok).performClick();
		// The form closes itself after a successful submit, so waiting on isFinishing also waits
		// for the request.
		waitFor(act::isFinishing);
		assertEquals("报备成功", ShadowToast.getTextOfLatestToast());
		JsonArray reports = server.getData().getAsJsonArray("reports");
		// The newest entry in reports is the one just stored; its fields are joined so one assert
		// checks all of them, with b1 expected as the signed-in broker's id.
		JsonObject stored = reports.get(reports.size() - 1).getAsJsonObject();
		assertEquals("nh1 b1 钱先生 13900000009 想看三房", stored.get("Nid").getAsString() + " " + stored.get("Bid").getAsString() + " "
				+ stored.get("Name").getAsString() + " " + stored.get("Tel").getAsString() + " " + stored.get("Re").getAsString());
	}

	/**
	 * Opens a fresh form for project nh1 and submits name and phone without waiting, so the caller
	 * reads the dialog right away.
	 */
	private static void submit(String name, String phone) {
		Intent i = new Intent().putExtra("Id", "nh1").putExtra("LouPan", "阳光花园");
		XinFangBaoBeiActivity form = open(XinFangBaoBeiActivity.class, i);
		((EditText) form.findViewById(R.id.edt_name)).setText(name);
		((EditText) form.findViewById(R.id.edt_tel)).setText(phone);
		form.findViewById(R.id.btn_ok).performClick();
	}

	@Test
	public void reportWithoutNameOrPhoneIsRefused() {
		signIn("zhangsan");
		// The size is taken before the refused submits to show that neither one reached the
		// server.
		int before = server.getData().getAsJsonArray("reports").size();
		submit("", "13900000009");
		assertEquals("请输入客户姓名！", dialogTitle());
		submit("钱先生", "");
		assertEquals("请输入客户电话！", dialogTitle());
		assertEquals(before, server.getData().getAsJsonArray("reports").size());
	}

	/**
	 * Fails unless the latest dialog is showing; the form reports missing fields through this
	 * dialog's title.
	 */
	private static String dialogTitle() {
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		return ((TextView) d.findViewById(R.id.tv_sy_dlg_title)).getText().toString();
	}

	@Test
	public void reportFormOpensOnTheCityLocatedAtStart() throws Exception {
		// A temporary JSON file holds the city and coordinates, and the tencent.location property
		// points at it; the located city is expected to come from this file.
		File loc = File.createTempFile("loc", ".json");
		loc.deleteOnExit();
		Files.write(loc.toPath(), "{\"city\":\"宁波市\",\"latitude\":29.82,\"longitude\":121.55}".getBytes(StandardCharsets.UTF_8));
		System.setProperty("tencent.location", loc.getPath());
		try {
			signIn("zhangsan");
			open(MainActivity.class, new Intent());
			// 应用启动5秒后开始后台工作，同时定位一次；城市列表在登录后的请求里取回
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
			waitFor(() -> CityArea.getInstance().getCurrentCityArea() != null);
			XinFangBaoBeiActivity form = open(XinFangBaoBeiActivity.class, new Intent());
			ViewGroup holder = (ViewGroup) form.findViewById(R.id.ll_baobei_holder);
			// The holder's first row is the city row, which shows the short city name.
			assertEquals("宁波", ((TextView) holder.getChildAt(0).findViewById(R.id.tv_value)).getText().toString());
		} finally {
			// The property is cleared so later tests do not read this file.
			System.clearProperty("tencent.location");
		}
	}

	@Test
	public void searchReturnsProjectAndItsCity() {
		signIn("zhangsan");
		XinFangBaoBeiActivity form = open(XinFangBaoBeiActivity.class, new Intent());
		ViewGroup holder = (ViewGroup) form.findViewById(R.id.ll_baobei_holder);
		holder.getChildAt(1).performClick(); // 楼盘行
		Intent search = next(form, XiaoQuSearchActivity.class);
		XiaoQuSearchActivity act = open(XiaoQuSearchActivity.class, search);
		ListView lv = (ListView) act.findViewById(R.id.lv_content);
		// Two new-house projects are listed, and the city list must be loaded before a picked
		// project can carry its city.
		waitFor(() -> lv.getAdapter().getCount() == 2 && CityArea.getInstance().getCityArea() != null); // 只列新房楼盘
		((EditText) act.findViewById(R.id.edt_search)).setText("阳光");
		// Typing filters the list, and one project matches.
		waitFor(() -> lv.getAdapter().getCount() == 1);
		lv.performItemClick(null, 0, 0);
		// The search screen hands back the chosen project and its city in its result intent.
		Intent result = shadowOf(act).getResultIntent();
		assertEquals("nh1", ((SyAutomaticHouseRepository) result.getSerializableExtra("Selected")).getId());
		assertEquals("杭州", ((SyCityVm) result.getSerializableExtra("City")).getName());

		// The result is delivered to the form by hand; the form then fills both the city row and
		// the project row.
		shadowOf(form).receiveResult(search, Activity.RESULT_OK, result);
		assertEquals("杭州", ((TextView) holder.getChildAt(0).findViewById(R.id.tv_value)).getText().toString());
		assertEquals("阳光花园", ((TextView) holder.getChildAt(1).findViewById(R.id.tv_value)).getText().toString());
	}
}
