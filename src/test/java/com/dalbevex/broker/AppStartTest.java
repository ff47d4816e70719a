/*
 * Robolectric tests of startup through the real activities and service. They cover sign-in through
 * LoginActivity's form, the offline path, automatic sign-in by BrokerService, tab switching in
 * MainActivity, the delayed service start, and what BrokerConfig keeps. The server, signIn and
 * waitFor come from AppTestBase. Results are read from the shadow application's started activities
 * and services, sent broadcasts and registered receivers.
 */
package com.dalbevex.broker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dalbevex.api.bean.SyBroker;
import com.dalbevex.broker.broadcast.BrokerBroadcast;
import com.dalbevex.broker.config.BrokerConfig;
import com.dalbevex.broker.db.ChatMessageDao;
import com.dalbevex.broker.service.BrokerService;
import com.dalbevex.broker.ui.activity.LoginActivity;
import com.dalbevex.broker.ui.activity.MainActivity;
import com.dalbevex.broker.ui.fragment.HomeFragment;
import com.dalbevex.broker.ui.fragment.MineFragment;
import com.dalbevex.broker.util.Crypto;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends AppTestBase {

	/**
	 * Fills the form and taps sign-in, checking that the button enables only once both fields have
	 * text. It then waits until an activity has started or pb_loading is gone again, and returns
	 * the started intent, or null after a refusal.
	 */
	private Intent typeAndSignIn(LoginActivity login, String account, String password) {
		EditText acc = (EditText) login.findViewById(R.id.edt_username);
		EditText pwd = (EditText) login.findViewById(R.id.edt_pwd);
		View button = login.findViewById(R.id.btn_login);
		acc.setText(account);
		assertFalse(button.isEnabled());
		pwd.setText(password);
		assertTrue(button.isEnabled());
		button.performClick();
		// peek leaves the intent in place so getNextStartedActivity below can still return it.
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null || login.findViewById(R.id.pb_loading).getVisibility() == View.GONE);
		return shadowOf(login).getNextStartedActivity();
	}

	@Test
	public void signInOpensMainAndKeepsTheAccount() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		Intent next = typeAndSignIn(login, "zhangsan", "123456");
		assertNotNull(next);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// The login screen closes itself once MainActivity is started.
		assertTrue(login.isFinishing());
		// 广播只发给本应用；接收者只收持有本应用签名权限的发送者的广播
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
		for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			// Every broadcast sent during sign-in names this package explicitly.
			assertEquals(login.getPackageName(), i.getPackage());
		}
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().isEmpty());
		for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			// Every registered receiver requires BrokerBroadcast.PERMISSION_BROADCAST from
			// senders.
			assertEquals(BrokerBroadcast.PERMISSION_BROADCAST, w.broadcastPermission);
		}

		// 下次启动填入上次的账号
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("zhangsan", ((EditText) again.findViewById(R.id.edt_username)).getText().toString());
	}

	@Test
	public void wrongPasswordShowsTheServersHint() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// null means no activity was started after the refusal.
		assertEquals(null, typeAndSignIn(login, "zhangsan", "654321"));
		TextView hint = (TextView) login.findViewById(R.id.tv_hint);
		// The hint shows the title text from the server's refusal.
		assertEquals("用户名或密码错误", hint.getText().toString());
		// The button is enabled again, so the user can retry.
		assertTrue(login.findViewById(R.id.btn_login).isEnabled());
	}

	@Test
	public void offlineOnAFreshInstallOpensMainOnTheHomeTab() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The offline button opens MainActivity without contacting the server.
		login.findViewById(R.id.btn_offline).performClick();
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// 还没有人登录过：没有草稿数、未读数，私信列表为空
		assertNull(BrokerConfig.getInstance().getLastBroker());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		// The first tab's fragment is shown on entry.
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_content_holder).isVisible());
		// With no unread messages, the private-message badge stays hidden.
		assertEquals(View.GONE, main.findViewById(R.id.tv_sixin_badge).getVisibility());
		((RadioButton) main.findViewById(R.id.btn_sixin)).setChecked(true);
		// Runs the queued fragment switch before the list is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		ListView lv = (ListView) main.findViewById(R.id.lv_content);
		// Data rows are the count minus header and footer views, so zero means an empty list even
		// though the footer is present.
		assertEquals(0, lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount());
	}

	@Test
	public void automaticSignInOpensOneMain() throws Exception {
		signIn("zhangsan");
		// 重新启动：保存的账号和密码由后台服务的两个任务登录
		BrokerApplication.currBroker = null;
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Five seconds of main-looper time reach the delayed start of BrokerService, whose intent
		// is taken next.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		long before = logins();
		// Baselines for the success broadcasts and for the server's login count, so only this
		// restart's logins are counted.
		int sent = server.getAnswered("Account/Login");
		// 直接调用onCreate：create()随后就运行主线程，答复可能在另一个任务登录前设置currBroker
		ServiceController<BrokerService> service = Robolectric.buildService(BrokerService.class, started);
		service.get().onCreate();
		// 两个任务都发出登录请求后才运行主线程：登录的答复在主线程上设置currBroker，之后的任务不再登录
		for (long end = System.currentTimeMillis() + 20000; server.getAnswered("Account/Login") < sent + 2; Thread.sleep(20)) {
			// Gives up after 20 seconds if the two login requests never arrive.
			assertTrue("等待超时", System.currentTimeMillis() < end);
		}
		// Both requests succeed, so two more success broadcasts appear.
		waitFor(() -> logins() == before + 2);
		assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		// getNextStartedActivity consumes an intent, so null on the second call shows that only
		// one MainActivity was opened although two logins succeeded.
		assertNull(shadowOf(login).getNextStartedActivity());
		// Destroying the service stops its tasks before the next test.
		service.destroy();
	}

	/** 登录成功的广播数 */
	private static long logins() {
		// Counts every success broadcast sent so far in the test, so callers compare it against a
		// value taken earlier.
		return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.filter(i -> BrokerBroadcast.ACTION_LOGIN.equals(i.getAction()) && i.getBooleanExtra(BrokerBroadcast.BUNDLE_SUCCESS, false)).count();
	}

	@Test
	public void tabsSwitchFragments() {
		signIn("zhangsan");
		// setup() takes the activity through create, start and resume, so the first fragment is
		// already added.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		Fragment home = main.getSupportFragmentManager().findFragmentById(R.id.main_content_holder);
		assertTrue(home instanceof HomeFragment);
		((RadioButton) main.findViewById(R.id.btn_mine)).setChecked(true);
		// Runs the fragment transaction before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		// The home fragment is hidden, not removed, so it stays in the manager and MineFragment
		// has to be found among all fragments.
		assertTrue(home.isHidden());
		Fragment mine = null;
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof MineFragment) {
				mine = f;
			}
		}
		assertNotNull(mine);
		assertTrue(mine.isVisible());
		// 关闭后不留下广播接收者
		controller.destroy();
		// All receivers registered by the activity and its fragments are gone after destroy.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().isEmpty());
	}

	@Test
	public void serviceStartsAfterFiveSecondsAndRunsBothTasks() throws Exception {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		// After four seconds no service has been started yet.
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// The fifth second starts BrokerService, so the start comes about five seconds after
		// launch.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(BrokerService.class.getName(), started.getComponent().getClassName());

		// 服务器上有张三刚发的一条私信；服务运行的两个任务取回提醒和私信
		JsonObject msg = JsonParser.parseString("{\"Id\":\"new1\",\"Se\":\"b1\",\"Re\":\"b2\",\"Con\":\"在吗\",\"Isr\":0,\"Status\":1}").getAsJsonObject();
		// St is set to the current time in the server's date format.
		msg.addProperty("St", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		// Replaces the server's chats with an array holding only this message.
		server.getData().add("chats", new JsonArray());
		server.getData().getAsJsonArray("chats").add(msg);
		signIn("zhangsan");
		// create() runs onCreate, which starts the service's tasks.
		ServiceController<BrokerService> service = Robolectric.buildService(BrokerService.class).create();
		// Waits for both tasks: getGuangBo() must equal 3 and the message new1 must be saved
		// locally.
		waitFor(() -> BrokerApplication.messageRemind.getGuangBo() == 3
				&& new ChatMessageDao().getChatMessage("new1") != null);
		service.destroy();
	}

	@Test
	public void configKeepsLastBrokerAndPassword() {
		signIn("zhangsan");
		// Initializing again reads back what was stored, as after a restart.
		BrokerConfig.init(RuntimeEnvironment.getApplication());
		SyBroker broker = BrokerConfig.getInstance().getLastBroker();
		assertEquals("zhangsan", broker.getAccount());
		// The password is stored as the MD5 of the typed text, the same hash that is sent at
		// login.
		assertEquals(Crypto.getMD5("123456"), BrokerConfig.getInstance().getPassword());
	}
}
