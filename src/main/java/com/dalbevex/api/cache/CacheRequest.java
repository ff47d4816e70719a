/*
 * Describes one cache operation as a Method, a key and an optional Volley Cache.Entry, and orders
 * requests by creation, so sorting them gives first-created first; onResponse is an empty hook for
 * subclasses.
 */
package com.dalbevex.api.cache;

import com.android.volley.Cache;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 缓存请求，按加入的先后执行
 */
public class CacheRequest implements Comparable<CacheRequest> {

	public enum Method {
		GET, PUT, REMOVE, REMOVE_PREFIX, CLEAR
	}

	private static final AtomicInteger sSequence = new AtomicInteger();

	/**
	 * Each instance takes the next value from the shared atomic counter, so values are unique and
	 * increase across threads.
	 */
	private final int mSequence = sSequence.incrementAndGet();
	private Method mMethod;
	private String mKey;
	private Cache.Entry mEntry;

	public CacheRequest(Method method, String key, Cache.Entry entry) {
		mMethod = method;
		mKey = key;
		mEntry = entry;
	}

	public Method getMethod() {
		return mMethod;
	}

	public String getKey() {
		return mKey;
	}

	public Cache.Entry getEntry() {
		return mEntry;
	}

	/**
	 * 在缓存线程中回调
	 */
	public void onResponse(boolean success, Cache.Entry entry) {
	}

	@Override
	public int compareTo(CacheRequest another) {
		return mSequence < another.mSequence ? -1 : (mSequence == another.mSequence ? 0 : 1);
	}
}
