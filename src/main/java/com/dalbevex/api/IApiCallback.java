package com.dalbevex.api;

/**
 * API回调（在主线程执行）
 */
public interface IApiCallback {

	void onApiResult(ApiStatus status, ApiBaseReturn ret);
}
