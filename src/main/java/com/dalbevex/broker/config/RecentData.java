package com.dalbevex.broker.config;

import android.content.Context;

import com.dalbevex.api.bean.SyAddressBook;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/**
 * 最近联系人，以JSON保存在应用私有目录的RecentData.json中
 */
public class RecentData {

	private static final String FILE_NAME = "RecentData.json";
	private static final Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
	private static Context context;
	private static RecentData instance;

	private List<SyAddressBook> recentContacts = new ArrayList<SyAddressBook>();

	public static void init(Context c) {
		context = c;
		instance = null;
		File f = context.getFileStreamPath(FILE_NAME);
		if (f.exists()) {
			try (Reader r = new InputStreamReader(new FileInputStream(f), "UTF-8")) {
				instance = gson.fromJson(r, RecentData.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (instance == null) {
			instance = new RecentData();
		}
	}

	public static RecentData getInstance() {
		return instance;
	}

	public void save() {
		try (Writer w = new OutputStreamWriter(context.openFileOutput(FILE_NAME, Context.MODE_PRIVATE), "UTF-8")) {
			gson.toJson(this, w);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 添加最近联系人，最新的在前，同一联系人只保留一次
	 * @param contacts 联系人
	 */
	public void addRecentContacts(List<SyAddressBook> contacts) {
		for (SyAddressBook ab : contacts) {
			for (int i = recentContacts.size() - 1; i >= 0; i--) {
				if (recentContacts.get(i).getId().equals(ab.getId())) {
					recentContacts.remove(i);
				}
			}
		}
		recentContacts.addAll(0, contacts);
	}
}
