/*
 * Shared JSON persistence for the config singletons: each object is stored in the app's private
 * files under its simple class name plus .json, and dates use the yyyy-MM-dd HH:mm:ss pattern.
 */
package com.dalbevex.broker.config;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;

/**
 * 配置以JSON保存在应用私有目录的“类名.json”中
 */
final class ConfigFile {

	private static final Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();

	/**
	 * 读出保存的配置，没有或读不出时返回null
	 */
	static <T> T load(Context context, Class<T> cls) {
		File f = context.getFileStreamPath(cls.getSimpleName() + ".json");
		if (f.exists()) {
			try (Reader r = new InputStreamReader(new FileInputStream(f), "UTF-8")) {
				// Any failure, malformed JSON included, is caught and gives null, so a damaged
				// file makes the caller's init start from defaults.
				return gson.fromJson(r, cls);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	static void save(Context context, Object config) {
		String name = config.getClass().getSimpleName() + ".json";
		// MODE_PRIVATE replaces the whole file on each save; a write failure is only printed.
		try (Writer w = new OutputStreamWriter(context.openFileOutput(name, Context.MODE_PRIVATE), "UTF-8")) {
			gson.toJson(config, w);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
