package com.dalbevex.api;

import android.util.Pair;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * API输入参数（按加入顺序，同名参数可重复）
 */
public class ApiInputParams implements Iterable<Pair<String, Object>> {

	private List<Pair<String, Object>> params = new ArrayList<Pair<String, Object>>();

	public ApiInputParams() {
	}

	public ApiInputParams(String key, Object value) {
		put(key, value);
	}

	public ApiInputParams put(String key, Object value) {
		params.add(new Pair<String, Object>(key, value));
		return this;
	}

	public int size() {
		return params.size();
	}

	@Override
	public Iterator<Pair<String, Object>> iterator() {
		return params.iterator();
	}
}
