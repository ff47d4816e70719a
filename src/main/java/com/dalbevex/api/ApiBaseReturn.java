package com.dalbevex.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.util.Date;

/**
 * API返回数据
 * StatusCode: 1 成功，0 失败，-1 网络异常
 */
public class ApiBaseReturn {

	static final Gson GSON = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();

	int StatusCode;
	String Title;
	String Content;
	JsonElement Extend;
	Date AreaUpdateTime;
	Date DictUpdateTime;

	public int getStatusCode() {
		return StatusCode;
	}

	public String getTitle() {
		return Title;
	}

	public String getContent() {
		return Content;
	}

	public Date getAreaUpdateTime() {
		return AreaUpdateTime;
	}

	public Date getDictUpdateTime() {
		return DictUpdateTime;
	}

	/**
	 * 把Extend转换为指定类型，没有或无法转换时返回null
	 */
	public <T> T fromExtend(Class<T> cls) {
		if (Extend == null || Extend.isJsonNull()) {
			return null;
		}
		try {
			return GSON.fromJson(Extend, cls);
		} catch (JsonParseException e) {
			return null;
		}
	}
}
