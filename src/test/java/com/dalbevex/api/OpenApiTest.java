/*
 * Robolectric tests that run OpenApi against a local BrokerServer loaded from
 * stubs/server/sample-data.json before each test and stopped after. Requests are asynchronous, so
 * await drives the main looper until an Answers callback reports completed. login hashes the
 * password the way the app does. The cases cover a right and a wrong password, a repeated ad
 * request answered twice, a closed port, and CacheRequestQueue put, get and prefix removal.
 */
package com.dalbevex.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.android.volley.Cache;
import com.android.volley.toolbox.DiskBasedCache;
import com.dalbevex.api.bean.SyAdList;
import com.dalbevex.api.bean.SyBroker;
import com.dalbevex.api.cache.CacheRequest;
import com.dalbevex.api.cache.CacheRequestQueue;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.math.BigInteger;
import java.net.ServerSocket;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import brokerserver.BrokerServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OpenApiTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private BrokerServer server;

	@Before
	public void setUp() throws Exception {
		server = BrokerServer.start(0, new File("stubs/server/sample-data.json"));
		// All OpenApi base addresses point at this server for the test.
		init(server.getBaseUrl());
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void loginWithRightPasswordGivesTheBroker() throws Exception {
		ApiBaseReturn ret = login("zhangsan", "123456");
		// Status 1 with the broker carried in the extend payload.
		assertEquals(1, ret.getStatusCode());
		SyBroker broker = ret.fromExtend(SyBroker.class);
		assertNotNull(broker);
		assertEquals("zhangsan", broker.getAccount());
	}

	@Test
	public void loginWithWrongPasswordIsRefusedWithATitle() throws Exception {
		ApiBaseReturn ret = login("zhangsan", "654321");
		// Status 0 is a refusal, and it must carry a non-empty title for the app to display.
		assertEquals(0, ret.getStatusCode());
		assertTrue(ret.getTitle() != null && ret.getTitle().length() > 0);
	}

	@Test
	public void indexAdAskedAgainAnswersFromCacheThenNetwork() throws Exception {
		login("zhangsan", "123456");
		Answers first = new Answers();
		OpenApi.getIndexAd(true, first);
		await(first);

		Answers second = new Answers();
		OpenApi.getIndexAd(true, second);
		await(second);
		// The repeated request reports twice: first a not-completed answer, then the completed
		// one. Both must hold every ad.
		assertEquals(Arrays.asList(false, true), second.completed);
		// The expected count is read from the server's own data, so the test follows the data
		// file.
		int ads = server.getData().getAsJsonArray("ads").size();
		for (ApiBaseReturn ret : second.rets) {
			assertEquals(1, ret.getStatusCode());
			assertEquals(ads, ret.fromExtend(SyAdList.class).size());
		}
	}

	@Test
	public void closedPortAnswersNetworkFailure() throws Exception {
		// Binding port 0 lets the OS pick a free port; closing it at once leaves a port with
		// nothing listening, so the connection is refused.
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		init("http://127.0.0.1:" + port + "/");

		ApiBaseReturn ret = login("zhangsan", "123456");
		// -1 with this title is how a failed connection is reported.
		assertEquals(-1, ret.getStatusCode());
		assertEquals("当前网络不稳定", ret.getTitle());
	}

	@Test
	public void cacheQueuePutsGetsAndRemovesByPrefix() throws Exception {
		// The cache lives in a JUnit temporary folder, so each run starts empty.
		CacheRequestQueue queue = CacheRequestQueue.newCacheRequestQueue(new DiskBasedCache(tmp.newFolder()));
		try {
			cacheCall(queue, CacheRequest.Method.PUT, "http://a/x?p=1", "ax");
			cacheCall(queue, CacheRequest.Method.PUT, "http://b/y", "by");
			assertEquals("ax", new String(cacheCall(queue, CacheRequest.Method.GET, "http://a/x?p=1", null).data, "UTF-8"));

			cacheCall(queue, CacheRequest.Method.REMOVE_PREFIX, "http://a/", null);
			assertNull(cacheCall(queue, CacheRequest.Method.GET, "http://a/x?p=1", null));
			assertEquals("by", new String(cacheCall(queue, CacheRequest.Method.GET, "http://b/y", null).data, "UTF-8"));
		} finally {
			// Stops the queue even when an assertion fails.
			queue.stop();
		}
	}

	private static void init(String url) {
		// The same URL is passed for all three addresses, so every request reaches the one test
		// server.
		OpenApi.init(RuntimeEnvironment.getApplication(), url, url, url);
	}

	/**
	 * 与LoginActivity相同：发送所输入密码的md5
	 */
	private static ApiBaseReturn login(String account, String password) throws Exception {
		// %032x pads to 32 digits; BigInteger drops leading zero bytes, so a digest starting with
		// 0x0f would otherwise print only 31.
		byte[] md5 = MessageDigest.getInstance("MD5").digest(password.getBytes("UTF-8"));
		ApiInputParams params = new ApiInputParams("account", account)
				.put("password", String.format("%032x", new BigInteger(1, md5)));
		Answers answers = new Answers();
		OpenApi.login(params, answers);
		await(answers);
		// A login must answer exactly once.
		assertEquals(1, answers.rets.size());
		assertNotNull(answers.rets.get(0));
		return answers.rets.get(0);
	}

	private static void await(Answers answers) throws InterruptedException {
		// Up to 400 rounds of 20 ms, about 8 seconds. Each round runs tasks queued on the main
		// looper, where callbacks run, and then sleeps so network threads can progress.
		for (int i = 0; i < 400 && !answers.completed.contains(true); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// Fails the test if no completed answer came in time.
		assertTrue(answers.completed.contains(true));
	}

	/**
	 * 执行一个缓存请求，返回成功时的Entry，否则null
	 */
	private static Cache.Entry cacheCall(CacheRequestQueue queue, CacheRequest.Method method, String key, String data) throws Exception {
		// The result may come on another thread, so a blocking queue hands it over. The
		// one-element array lets a null entry be queued, since LinkedBlockingQueue rejects null
		// elements.
		final LinkedBlockingQueue<Cache.Entry[]> result = new LinkedBlockingQueue<Cache.Entry[]>();
		Cache.Entry entry = null;
		if (data != null) {
			entry = new Cache.Entry();
			entry.data = data.getBytes("UTF-8");
		}
		queue.add(new CacheRequest(method, key, entry) {
			@Override
			public void onResponse(boolean success, Cache.Entry e) {
				// A failed request is recorded as a null entry.
				result.add(new Cache.Entry[] {success ? e : null});
			}
		});
		// Waits at most 5 seconds; no callback means ret is null and the assert fails.
		Cache.Entry[] ret = result.poll(5, TimeUnit.SECONDS);
		assertNotNull(ret);
		return ret[0];
	}

	/**
	 * Records each callback in arrival order; completed and rets stay index-aligned.
	 */
	private static class Answers implements IApiCallback {
		final List<Boolean> completed = new ArrayList<Boolean>();
		final List<ApiBaseReturn> rets = new ArrayList<ApiBaseReturn>();

		@Override
		public void onApiResult(ApiStatus status, ApiBaseReturn ret) {
			completed.add(status.completed);
			rets.add(ret);
		}
	}
}
