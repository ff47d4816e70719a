package com.dalbevex.api;

/**
 * API调用状态
 */
public class ApiStatus {

	/**
	 * false-缓存中的结果，之后还有网络结果；true-最终结果
	 */
	public boolean completed;
}
