/*
 * Shared setup for these Robolectric tests. Before any test class runs, a BrokerServer is started
 * with the sample JSON data, and its base URL goes into the broker.server property before the
 * application is created; after the class, the server is stopped. Each test starts signed out.
 * Each test ends only once the OpenApi executor and the main looper are drained. signIn and
 * waitFor pump the main looper because responses are handled there.
 */
package com.dalbevex.broker;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.WindowManagerGlobal;

import com.dalbevex.api.OpenApi;
import com.dalbevex.broker.util.Crypto;

import brokerserver.BrokerServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

/**
 * 测试基类：应用创建前启动服务器替身（样例数据），broker.server指向它。
 */
public abstract class AppTestBase {
	protected static BrokerServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = BrokerServer.start(0, new File("stubs/server/sample-data.json"));
		System.setProperty("broker.server", server.getBaseUrl());
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
		System.clearProperty("broker.server");
	}

	@Before
	public void signOut() {
		BrokerApplication.currBroker = null;
	}

	/**
	 * 等进行中的请求都答复并在主线程上处理完，再关掉本测试打开的窗口，免得它们落到下一个测试里
	 */
	@After
	public void finishRequests() throws Exception {
		// sExecutor is private, so it is read by reflection. The wait needs an idle executor, an
		// empty queue and an idle looper together, because each of them can hand new work to the
		// other.
		Field field = OpenApi.class.getDeclaredField("sExecutor");
		field.setAccessible(true);
		ThreadPoolExecutor executor = (ThreadPoolExecutor) field.get(null);
		waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idle();
			return executor.getActiveCount() == 0 && executor.getQueue().isEmpty() && shadowOf(Looper.getMainLooper()).isIdle();
		});
		WindowManagerGlobal.getInstance().closeAll(null, null, null);
	}

	/** 以样例数据中的账号登录（密码123456） */
	protected static void signIn(String account) {
		BrokerApplication.login(account, Crypto.getMD5("123456"), false);
		waitFor(() -> BrokerApplication.currBroker != null);
	}

	/** 运行主线程上的消息，直到条件成立，最多20秒 */
	protected static void waitFor(BooleanSupplier done) {
		// The 20-second deadline turns a condition that never holds into an AssertionError rather
		// than a hung test. The 20 ms sleep lets background threads advance between rounds of
		// main-thread work.
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("等待超时");
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
