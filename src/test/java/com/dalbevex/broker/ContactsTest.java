/*
 * Tests the address book, groups and a broker's listings against the sample server, which gets an
 * extra broker for the whole class. Screens are launched from a bare host Activity, then built
 * from the Intent the application recorded. Results go back to the caller through receiveResult.
 * Covered cases include filling an empty database, pinyin order with a letter index, group
 * invites, pick-mode and browse-mode search, and admin changes and member removal. The remaining
 * cases are a broker's listings by category, sort and page, and reloading contacts only when the
 * server's UpdateUser changes.
 */
package com.dalbevex.broker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbevex.api.bean.SyAddressBook;
import com.dalbevex.api.bean.SyDemandVm;
import com.dalbevex.broker.config.BrokerConfig;
import com.dalbevex.broker.db.AddressBookDao;
import com.dalbevex.broker.db.BrokerInfoDao;
import com.dalbevex.broker.service.MessageRemindTask;
import com.dalbevex.broker.ui.activity.AddressBookActivity;
import com.dalbevex.broker.ui.activity.AddressBookSearchActivity;
import com.dalbevex.broker.ui.activity.BrokerCardActivity;
import com.dalbevex.broker.ui.activity.DemandDetailActivity;
import com.dalbevex.broker.ui.activity.DemandOfBrokerActivity;
import com.dalbevex.broker.ui.activity.QunZuActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

@RunWith(RobolectricTestRunner.class)
public class ContactsTest extends AppTestBase {

	/** 样例数据另加一位经纪人孙七（b5，不在任何群） */
	@BeforeClass
	public static void addBroker() {
		// Gson's lenient parsing accepts the unquoted keys and single quotes. b5 belongs to no
		// group, so it is offered when inviting.
		server.getData().getAsJsonArray("brokers").add(JsonParser.parseString(
				"{Id:'b5',An:'sunqi',Na:'孙七',Fsp:'sq',Sp:'sunqi',Dep:['二部'],Ro:['经纪人']}"));
	}

	/** 打开最近启动的界面 */
	private static <T extends Activity> T started(Class<T> cls) {
		// The application shadow records activity starts from any activity. The Intent's target is
		// checked before that screen is built through setup.
		Intent it = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(cls.getName(), it.getComponent().getClassName());
		return Robolectric.buildActivity(cls, it).setup().get();
	}

	/** 用来启动其他界面的Activity */
	private static Activity host() {
		// Serves only as the Context from which the screen under test is started.
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** 列表的数据行（不含表头、表尾） */
	private static List<Object> rows(Activity act) {
		ListView lv = (ListView) act.findViewById(R.id.lv_content);
		// The range skips header and footer positions, and getItemAtPosition returns the adapter's
		// data objects rather than views.
		return IntStream.range(lv.getHeaderViewsCount(), lv.getCount() - lv.getFooterViewsCount()).mapToObj(lv::getItemAtPosition).collect(Collectors.toList());
	}

	private static List<String> names(Activity act) {
		return rows(act).stream().map(o -> ((SyAddressBook) o).getNa()).collect(Collectors.toList());
	}

	/** 列表中显示name的行 */
	private static View row(Activity act, String name) {
		// Runs 100 ms of main-thread work first so that pending list changes appear. A name
		// missing from the created rows fails the test.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		ListView lv = (ListView) act.findViewById(R.id.lv_content);
		for (int i = 0; i < lv.getChildCount(); i++) {
			TextView tv = (TextView) lv.getChildAt(i).findViewById(R.id.tv_name);
			if (tv != null && name.equals(tv.getText().toString())) {
				return lv.getChildAt(i);
			}
		}
		throw new AssertionError("没有" + name);
	}

	private static void tap(Activity act, String name) {
		View row = row(act, name);
		ListView lv = (ListView) row.getParent();
		// First visible position plus child index gives the adapter position even when the list is
		// scrolled.
		lv.performItemClick(row, lv.getFirstVisiblePosition() + lv.indexOfChild(row), 0);
	}

	private static String text(Activity act, String name, int id) {
		return ((TextView) row(act, name).findViewById(id)).getText().toString();
	}

	/** 服务器上新房一组里该成员的身份 */
	private static int wgRo(String id) {
		// Looks only at the first group on the server. The admin test expects WgRo 1 after setting
		// admin and 0 after cancelling it.
		for (JsonElement m : server.getData().getAsJsonArray("groups").get(0).getAsJsonObject().getAsJsonArray("Members")) {
			if (id.equals(m.getAsJsonObject().get("Id").getAsString())) {
				return m.getAsJsonObject().get("WgRo").getAsInt();
			}
		}
		throw new AssertionError("不在群里：" + id);
	}

	/** 通讯录从服务器存入数据库（应用由MessageRemindTask启动AddressBookTask） */
	private static void loadContacts() {
		// Clearing the table and the saved update time forces a full download. The wait ends when
		// the local row count equals the server's broker count.
		new AddressBookDao().clear();
		BrokerConfig.getInstance().setContactsUpdateTime(null);
		MessageRemindTask.getMessageRemind();
		waitFor(() -> new AddressBookDao().getAllAddressBook().size() == server.getData().getAsJsonArray("brokers").size());
	}

	@Test
	public void browseFillsTheEmptyDatabaseThenTapOpensTheCard() {
		signIn("zhangsan");
		// The database is empty at this point, so the list has to be filled from the server. The
		// wait also needs b5 in the broker-info table and an online status on a row.
		new AddressBookDao().clear();
		AddressBookActivity.show(host());
		AddressBookActivity ab = started(AddressBookActivity.class);
		waitFor(() -> rows(ab).size() == 5 && new BrokerInfoDao().getBrokerInfo("b5") != null && text(ab, "王五", R.id.tv_online).equals("在线"));
		assertEquals(5, new AddressBookDao().getAllAddressBook().size());
		// 按拼音排序；字母索引指向各字母的第一行
		assertEquals(List.of("李四", "孙七", "王五", "张三", "赵六"), names(ab));
		LinearLayout index = (LinearLayout) ab.findViewById(R.id.ll_index_holder);
		// The five surnames give the initials L, S, W and Z, hence four index entries. Z's tag is
		// 3, the sorted position of the first Z name.
		assertEquals(4, index.getChildCount());
		assertEquals("Z", ((TextView) index.getChildAt(3)).getText().toString());
		assertEquals(3, index.getChildAt(3).getTag());
		assertEquals("离线", text(ab, "李四", R.id.tv_online));
		tap(ab, "王五");
		Intent card = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(BrokerCardActivity.class.getName(), card.getComponent().getClassName());
		assertEquals("b3", card.getStringExtra("BrokerId"));
	}

	@Test
	public void multiPickInvitesTheCheckedContactsToTheGroup() {
		signIn("zhangsan");
		loadContacts();
		QunZuActivity.show(host());
		QunZuActivity qz = started(QunZuActivity.class);
		waitFor(() -> rows(qz).size() == 2);
		// 长按群：选择不在群里的联系人
		ListView groups = (ListView) qz.findViewById(R.id.lv_content);
		// The long-click listener is called directly with the group's row. It starts the contact
		// picker for a result, leaving out contacts already in the group.
		groups.getOnItemLongClickListener().onItemLongClick(groups, row(qz, "新房一组"), 0, 0);
		IntentForResult pick = shadowOf(qz).getNextStartedActivityForResult();
		AddressBookActivity ab = Robolectric.buildActivity(AddressBookActivity.class, pick.intent).setup().get();
		waitFor(() -> names(ab).contains("赵六"));
		assertFalse(names(ab).contains("李四"));
		TextView ok = (TextView) ab.findViewById(R.id.btn_titlebar_right);
		// The confirm text counts the checked contacts: 0 at first, then 2 after two rows are
		// tapped.
		assertEquals("确定(0)", ok.getText().toString());
		tap(ab, "赵六");
		tap(ab, "孙七");
		assertEquals("确定(2)", ok.getText().toString());
		ok.performClick();
		Intent result = shadowOf(ab).getResultIntent();
		// Selected carries the checked contacts as a list. Handing it to the group screen sends
		// the invite, after which the server group contains b4 and b5.
		assertEquals(2, ((List<?>) result.getSerializableExtra("Selected")).size());
		shadowOf(qz).receiveResult(pick.intent, Activity.RESULT_OK, result);
		waitFor(() -> "已邀请".equals(ShadowToast.getTextOfLatestToast()));
		String g1 = server.getData().getAsJsonArray("groups").get(0).toString();
		assertTrue(g1.contains("\"b4\"") && g1.contains("\"b5\""));
	}

	@Test
	public void searchReturnsOneContact() {
		signIn("zhangsan");
		loadContacts();
		// 选择模式：在传入的列表中按拼音搜索，返回的联系人被勾选
		AddressBookActivity.applyJoinQun(host(), "g2", 7);
		AddressBookActivity ab = started(AddressBookActivity.class);
		waitFor(() -> names(ab).contains("孙七"));
		ab.findViewById(R.id.tv_search).performClick();
		IntentForResult req = shadowOf(ab).getNextStartedActivityForResult();
		AddressBookSearchActivity search = Robolectric.buildActivity(AddressBookSearchActivity.class, req.intent).setup().get();
		((EditText) search.findViewById(R.id.edt_search)).setText("SQ");
		waitFor(() -> names(search).equals(List.of("孙七")));
		tap(search, "孙七");
		Intent result = shadowOf(search).getResultIntent();
		// In this mode the result carries one SyAddressBook, not a list. Returning it to the
		// picker checks that contact, so the count becomes 1.
		assertEquals("b5", ((SyAddressBook) result.getSerializableExtra("Selected")).getId());
		shadowOf(ab).receiveResult(req.intent, Activity.RESULT_OK, result);
		assertEquals("确定(1)", ((TextView) ab.findViewById(R.id.btn_titlebar_right)).getText().toString());

		// 查看模式：搜索数据库中的通讯录，点击打开名片
		AddressBookSearchActivity.show(host());
		AddressBookSearchActivity browse = started(AddressBookSearchActivity.class);
		((EditText) browse.findViewById(R.id.edt_search)).setText("王");
		waitFor(() -> names(browse).equals(List.of("王五")));
		tap(browse, "王五");
		assertEquals("b3", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("BrokerId"));
	}

	@Test
	public void groupAdminSetsAndCancelsAdminThenRemovesAMember() {
		signIn("zhangsan");
		QunZuActivity.show(host());
		QunZuActivity qz = started(QunZuActivity.class);
		waitFor(() -> rows(qz).size() == 2);
		tap(qz, "新房一组");
		AddressBookActivity members = started(AddressBookActivity.class);
		waitFor(() -> names(members).contains("王五"));
		tap(members, "王五");
		BrokerCardActivity card = started(BrokerCardActivity.class);
		// The admin button is present only once the card has loaded the member's group role.
		waitFor(() -> card.findViewById(R.id.btn_update_admin) != null);
		TextView role = (TextView) card.findViewById(R.id.tv_qun_role);
		assertEquals("普通成员", role.getText().toString());

		TextView admin = (TextView) card.findViewById(R.id.btn_update_admin);
		admin.performClick();
		waitFor(() -> "管理员".equals(role.getText().toString()));
		// Both the card and the still-open member list show the new role.
		waitFor(() -> "管理员".equals(text(members, "王五", R.id.tv_role)));
		assertEquals(1, wgRo("b3"));
		// 同一张名片上再取消
		assertEquals("取消管理员", admin.getText().toString());
		admin.performClick();
		// Cancelling admin asks for confirmation in a dialog; setting admin does not.
		ShadowDialog.getLatestDialog().findViewById(R.id.sy_dlg_btn_positive).performClick();
		waitFor(() -> "普通成员".equals(role.getText().toString()));
		assertEquals(0, wgRo("b3"));
		assertEquals("设为管理员", admin.getText().toString());
		// 等成员列表按取消后的身份刷新完，再移除
		waitFor(() -> row(members, "王五").findViewById(R.id.tv_role).getVisibility() == View.GONE);

		card.findViewById(R.id.btn_remove).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.sy_dlg_btn_positive).performClick();
		// Removal also asks for confirmation. The card finishes after the server has dropped b3
		// from the group.
		waitFor(() -> card.isFinishing());
		assertEquals("已移除", ShadowToast.getTextOfLatestToast());
		assertFalse(server.getData().getAsJsonArray("groups").get(0).toString().contains("\"b3\""));
		waitFor(() -> !names(members).contains("王五"));
	}

	@Test
	public void switchingCategoryAsksTheOtherEndpointAndPagesToTheEnd() {
		// 王五的有效出租住宅：样例中1条，另加24条，共两页（每页20）
		for (int i = 0; i < 24; i++) {
			// Every added listing is a rent listing by b3 with St 1.
			server.getData().getAsJsonArray("demands").add(JsonParser.parseString("{Id:'r" + i + "',Ki:'ForRentHouse',Bid:'b3',St:1,Ti:'出租',Ut:'2026-11-01 10:00:00'}"));
		}
		signIn("zhangsan");
		BrokerCardActivity.show(host(), "b3", "王五");
		BrokerCardActivity card = started(BrokerCardActivity.class);
		waitFor(() -> "王五".equals(((TextView) card.findViewById(R.id.tv_name)).getText().toString()));
		card.findViewById(R.id.ll_fangyuan_row).performClick();
		DemandOfBrokerActivity list = started(DemandOfBrokerActivity.class);
		// The default category shows b3's two listings, with d1 first.
		waitFor(() -> rows(list).size() == 2);
		// 默认最近更新的在前；按面积从小到大
		assertEquals("d1", ((SyDemandVm) rows(list).get(0)).getId());
		list.findViewById(R.id.btn_sort).performClick();
		// The second item of the sort popup is area ascending, and choosing it puts d2 first.
		TextView byArea = (TextView) ((LinearLayout) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.ll_filter_item_holder)).getChildAt(1);
		assertEquals("面积从小到大", byArea.getText().toString());
		byArea.performClick();
		waitFor(() -> "d2".equals(((SyDemandVm) rows(list).get(0)).getId()));

		list.findViewById(R.id.btn_demand_type).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_rent_house).performClick();
		// Switching to rent housing reloads from the first page, which holds 20 of the 25
		// listings.
		waitFor(() -> rows(list).size() == 20);
		assertEquals("出租住宅", ((TextView) list.findViewById(R.id.btn_demand_type)).getText().toString());
		assertTrue(rows(list).stream().allMatch(o -> "ForRentHouse".equals(((SyDemandVm) o).getKi())));
		TextView more = (TextView) list.findViewById(R.id.tv_load_more);
		// The second page holds the remaining 5. The load-more view is then hidden because no more
		// pages remain.
		more.performClick();
		waitFor(() -> rows(list).size() == 25);
		assertEquals(View.GONE, more.getVisibility());

		((ListView) list.findViewById(R.id.lv_content)).performItemClick(null, 0, 0);
		Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(DemandDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The detail Intent carries Category 3 for a listing from this category.
		assertEquals(3, detail.getIntExtra("Category", -1));

		// 没有房源的类别显示提示
		list.findViewById(R.id.btn_demand_type).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_rent_office).performClick();
		TextView hint = (TextView) list.findViewById(R.id.tv_loading);
		waitFor(() -> rows(list).isEmpty() && hint.getVisibility() == View.VISIBLE);
		// An empty category leaves no rows and shows the not-found hint in the loading view.
		assertEquals("抱歉，没有找到相关房源！", hint.getText().toString());
	}

	@Test
	public void contactsReloadAfterAnUpdateUserChange() {
		signIn("zhangsan");
		loadContacts();
		// 赵六调到三部，UpdateUser未变：不重新加载
		server.getData().getAsJsonArray("brokers").get(3).getAsJsonObject().add("Dep", JsonParser.parseString("['三部']"));
		MessageRemindTask.getMessageRemind();
		// Nothing changes when no reload happens, so the test waits 1.5 s of wall time to give a
		// reload the chance to run before checking.
		long t = System.currentTimeMillis();
		waitFor(() -> System.currentTimeMillis() > t + 1500);
		assertEquals(List.of("二手房事业部"), new AddressBookDao().getAddressBook("b4").getDep());
		// UpdateUser变了：重新加载，并记下新时间
		server.getData().addProperty("UpdateUser", "2026-12-20 08:00:00");
		MessageRemindTask.getMessageRemind();
		waitFor(() -> List.of("三部").equals(new AddressBookDao().getAddressBook("b4").getDep()));
		// The saved contacts update time equals the server's new UpdateUser value when formatted
		// back with the same pattern.
		assertEquals("2026-12-20 08:00:00", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(BrokerConfig.getInstance().getContactsUpdateTime()));
	}
}
