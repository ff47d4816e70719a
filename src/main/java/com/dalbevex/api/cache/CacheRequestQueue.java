/*
 * Runs cache reads, writes and removals off the caller's thread. add() puts a CacheRequest on a
 * shared priority queue, and a CacheDispatcher thread started by start() initializes the Volley
 * Cache, takes requests in priority order and reports each outcome through the request's
 * onResponse. The cache must be passed to the constructor, and start() must run before queued
 * requests are served; newCacheRequestQueue does both.
 */
package com.dalbevex.api.cache;

import android.os.Process;

import com.android.volley.Cache;
import com.android.volley.Cache.Entry;

import java.util.concurrent.PriorityBlockingQueue;

public class CacheRequestQueue {
	private final PriorityBlockingQueue<CacheRequest> mCacheQueue = new PriorityBlockingQueue<CacheRequest>();
	private Cache mCache;
	private CacheDispatcher mCacheDispatcher;
	
	public CacheRequestQueue(Cache cache) {
		mCache = cache;
	}
	
	public static CacheRequestQueue newCacheRequestQueue(Cache cache){
		CacheRequestQueue queue = new CacheRequestQueue(cache);
		queue.start();
		return queue;
	}
	
	public void start(){
		// Stopping any earlier dispatcher first means that calling start() twice leaves one worker
		// draining the queue instead of two.
		stop();
		mCacheDispatcher = new CacheDispatcher();
		mCacheDispatcher.start();
	}
	
	public void stop(){
		if(mCacheDispatcher != null)
			mCacheDispatcher.quit();
	}
	
	public void add(CacheRequest request){
		mCacheQueue.add(request);
	}
	
	public class CacheDispatcher extends Thread{
		private volatile boolean mQuit = false;
		private void doRequest(CacheRequest req){
			boolean isSuccess = true;
			switch (req.getMethod()) {
			// A GET reports failure only when the cache has no entry for the key; every other
			// method reports success.
			case GET:
				Entry entry = mCache.get(req.getKey());
				if(entry == null)
					isSuccess = false;
				
				req.onResponse(isSuccess, entry);
				break;
			case PUT:
				mCache.put(req.getKey(), req.getEntry());
				req.onResponse(isSuccess, req.getEntry());
				break;
			case REMOVE:
				mCache.remove(req.getKey());
				req.onResponse(isSuccess, null);
				break;
			case REMOVE_PREFIX:
				mCache.removePrefix(req.getKey());
				req.onResponse(isSuccess, null);
				break;
			case CLEAR:
				mCache.clear();
				req.onResponse(isSuccess, null);
				break;
			}
		}
		
		public void quit(){
			mQuit = true;
			interrupt();
		}
		
		@Override
		public void run() {
			Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
			mCache.initialize();
			// The loop polls: when the queue is empty it sleeps 50 ms instead of blocking in
			// take(). An interrupt ends the loop only after quit() has set mQuit; otherwise
			// polling resumes.
			while (true) {
				try {
					if(mCacheQueue.size() > 0){
						CacheRequest req = mCacheQueue.take();
						doRequest(req);
					}else{
						Thread.sleep(50);
					}
				} catch (InterruptedException e) {
					if(mQuit) {
						return;
		            }
				}
			}
		}
	}
}
