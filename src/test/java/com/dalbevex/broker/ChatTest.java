/*
 * Tests private messages against the sample server. Messages are placed in the server's chats
 * array, and BrokerService is started from the Intent the app issued, then polls them. The home
 * screen's message tab lists conversations with unread badges. Other tests cover fetching an
 * unknown sender, sending from the chat screen, a send to a missing recipient, and the
 * notification raised when no screen is open. Every test starts with an empty chats array and
 * destroys the service afterwards, so one test's polls do not reach the next.
 */
package com.dalbevex.broker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dalbevex.api.bean.SyBrokerInfoVm;
import com.dalbevex.api.bean.SyChatMessageVm;
import com.dalbevex.broker.broadcast.BrokerBroadcast;
import com.dalbevex.broker.db.BrokerInfoDao;
import com.dalbevex.broker.db.ChatMessageDao;
import com.dalbevex.broker.service.BrokerService;
import com.dalbevex.broker.task.SendChatMessageTask;
import com.dalbevex.broker.ui.activity.ChatBrokerActivity;
import com.dalbevex.broker.ui.activity.MainActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class ChatTest extends AppTestBase {

	private ServiceController<BrokerService> service;
	/**
	 * Shared across all tests in the class, so every added message is timestamped later than the
	 * one before.
	 */
	private static int seq;

	/** 每个测试只看到自己加的私信，与样例数据的日期无关 */
	@Before
	public void clearChats() {
		server.getData().add("chats", new JsonArray());
	}

	@After
	public void stopService() {
		if (service != null) {
			service.destroy();
		}
	}

	/** 服务器数据中加一条发给张三(b1)的私信，时间为一分钟前起，各条相差一秒 */
	private static void addChat(String id, String se, String con) {
		JsonObject m = new JsonObject();
		m.addProperty("Id", id);
		m.addProperty("Se", se);
		m.addProperty("Re", "b1");
		m.addProperty("Con", con);
		// The time is one minute ago plus seq seconds. The first message added is 59 s old and the
		// second 58 s old, which keeps messages in order and in the past.
		m.addProperty("St", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 60000 + 1000 * (++seq))));
		m.addProperty("Isr", 0);
		m.addProperty("Status", 1);
		server.getData().getAsJsonArray("chats").add(m);
	}

	/** 应用启动5秒后启动的后台服务，立即轮询一次 */
	private void startService() {
		// Advancing the main-looper clock by 5 s fires the app's delayed service start. Building
		// the service from that recorded Intent keeps the controller, so stopService can destroy
		// it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		service = Robolectric.buildService(BrokerService.class, intent).create();
	}

	private MainActivity openSiXin() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((RadioButton) main.findViewById(R.id.btn_sixin)).setChecked(true);
		// Checking the radio button switches to the message tab, and idling lets its content load.
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/** 会话列表中某人的行，没有时为null */
	private static View row(MainActivity main, String name) {
		ListView lv = (ListView) main.findViewById(R.id.lv_content);
		// A ListView creates child views only during layout, so it is measured and laid out at
		// 480x2000 first. Only rows that exist as children can be found.
		lv.measure(0, 0);
		lv.layout(0, 0, 480, 2000);
		for (int i = 0; i < lv.getChildCount(); i++) {
			TextView tv = (TextView) lv.getChildAt(i).findViewById(R.id.tv_name);
			if (tv != null && name.equals(tv.getText().toString())) {
				return lv.getChildAt(i);
			}
		}
		return null;
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void pollStoresMessagesAndListsThemWithUnreadCount() {
		addChat("t11", "b4", "周六值班吗？");
		addChat("t12", "b4", "[pic_img/chat/c3.jpg]");
		signIn("zhangsan");
		MainActivity main = openSiXin();
		startService();
		// The preview of the picture message reads [图片]. Waiting for it waits for the second
		// message, not just the first.
		waitFor(() -> row(main, "赵六") != null && "[图片]".equals(text(row(main, "赵六"), R.id.tv_content)));
		assertEquals("2", text(row(main, "赵六"), R.id.tv_badge));
		assertEquals(0, new ChatMessageDao().getChatMessage("t11").getIsr());
		TextView badge = (TextView) main.findViewById(R.id.tv_sixin_badge);
		assertEquals(View.VISIBLE, badge.getVisibility());
		// The tab badge must equal the local database's unread count for receiver b1.
		assertEquals(String.valueOf(new ChatMessageDao().getUnreadedCount("b1")), badge.getText().toString());
	}

	@Test
	public void unknownSenderIsFetchedThenListed() {
		// An existing broker's JSON is copied as a template, and only its identity fields are
		// changed.
		JsonObject b9 = server.getData().getAsJsonArray("brokers").get(3).getAsJsonObject().deepCopy();
		b9.addProperty("Id", "b9");
		b9.addProperty("An", "sunqi");
		b9.addProperty("Na", "孙七");
		b9.addProperty("Del", 1);	// 不在通讯录中，只有私信会取他的信息
		server.getData().getAsJsonArray("brokers").add(b9);
		addChat("t21", "b9", "新同事报到");
		signIn("zhangsan");
		MainActivity main = openSiXin();
		// Before the poll the local database has no b9. Afterwards the sender's info has been
		// fetched and stored.
		assertNull(new BrokerInfoDao().getBrokerInfo("b9"));
		startService();
		waitFor(() -> row(main, "孙七") != null);
		assertEquals("新同事报到", text(row(main, "孙七"), R.id.tv_content));
		assertEquals("sunqi", new BrokerInfoDao().getBrokerInfo("b9").getAn());
	}

	@Test
	public void sentMessageIsStoredAndListedAsLast() {
		addChat("t31", "b2", "客户到了吗");
		signIn("zhangsan");
		MainActivity main = openSiXin();
		startService();
		waitFor(() -> row(main, "李四") != null);
		ListView lv = (ListView) main.findViewById(R.id.lv_content);
		// The list is not scrolled, so the child index is also the item position.
		lv.performItemClick(row(main, "李四"), lv.indexOfChild(row(main, "李四")), 0);
		Intent open = shadowOf(main).getNextStartedActivity();
		ChatBrokerActivity chat = Robolectric.buildActivity(ChatBrokerActivity.class, open).setup().get();
		assertEquals("李四", text(chat.getWindow().getDecorView(), R.id.tv_title));
		// Opening the conversation marks b2's messages to b1 as read.
		assertEquals(0, new ChatMessageDao().getUnreadedCount("b2", "b1"));

		// 打开时到达的消息也显示
		addChat("t32", "b2", "在门口等你");
		ListView msgs = (ListView) chat.findViewById(R.id.lv_content);
		waitFor(() -> msgs.getAdapter().getCount() > 0
				&& "在门口等你".equals(((SyChatMessageVm) msgs.getAdapter().getItem(msgs.getAdapter().getCount() - 1)).getCon()));

		((EditText) chat.findViewById(R.id.edt_content)).setText("马上到");
		chat.findViewById(R.id.btn_send).performClick();
		waitFor(() -> "马上到".equals(text(row(main, "李四"), R.id.tv_content)));
		// Finds the sent message on the server by its content; if several match, the last one
		// wins.
		JsonObject stored = null;
		for (JsonElement e : server.getData().getAsJsonArray("chats")) {
			if ("马上到".equals(e.getAsJsonObject().get("Con").getAsString())) {
				stored = e.getAsJsonObject();
			}
		}
		assertEquals("b2", stored.get("Re").getAsString());
		assertEquals("b1", stored.get("Se").getAsString());
		SyChatMessageVm last = (SyChatMessageVm) msgs.getAdapter().getItem(msgs.getAdapter().getCount() - 1);
		// The local message's Id equals the Id stored on the server, so the sent row carries the
		// server's Id.
		assertEquals(stored.get("Id").getAsString(), last.getId());
	}

	@Test
	public void failedSendReportsStatus2AndShowsIt() {
		signIn("zhangsan");
		// A one-element array lets the anonymous receiver record the status carried by the
		// broadcast's SendChatMessageTask.
		final int[] status = {0};
		BrokerBroadcast.registBroadcastReceiver(BrokerBroadcast.ACTION_SEND_CHAT_MESSAGE, new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				status[0] = ((SendChatMessageTask) intent.getSerializableExtra(BrokerBroadcast.BUNDLE_TASK)).getStatus();
			}
		});
		// 对方已不在服务器上
		SyBrokerInfoVm gone = new SyBrokerInfoVm();
		gone.setId("b404");
		gone.setNa("离职");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatBrokerActivity.class).putExtra("Broker", gone);
		ChatBrokerActivity chat = Robolectric.buildActivity(ChatBrokerActivity.class, intent).setup().get();
		((EditText) chat.findViewById(R.id.edt_content)).setText("你好");
		chat.findViewById(R.id.btn_send).performClick();
		waitFor(() -> status[0] != 0);
		// For a missing recipient the task reports status 2, and the server's message is shown as
		// a toast.
		assertEquals(2, status[0]);
		assertEquals("接收人不存在", ShadowToast.getTextOfLatestToast());
		ListView msgs = (ListView) chat.findViewById(R.id.lv_content);
		msgs.measure(0, 0);
		msgs.layout(0, 0, 480, 2000);
		View rowView = msgs.getChildAt(msgs.getChildCount() - 1);
		assertEquals("你好", text(rowView, R.id.tv_content));
		// The failed message stays as the last row, with its status view visible.
		assertEquals(View.VISIBLE, rowView.findViewById(R.id.tv_status).getVisibility());
	}

	@Test
	public void unreadMessageWithNoScreenOpenIsNotifiedAndOpensSiXin() {
		addChat("t51", "b3", "看下报备");
		signIn("zhangsan");
		startService();
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		// Waits for the notification with id 1. Its content intent, when started, opens
		// MainActivity with the message tab already checked.
		waitFor(() -> shadowOf(nm).getNotification(1) != null);
		Notification n = shadowOf(nm).getNotification(1);
		Intent tap = shadowOf(n.contentIntent).getSavedIntent();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
		assertTrue(((RadioButton) main.findViewById(R.id.btn_sixin)).isChecked());
	}
}
