/*
 * Singleton list of recent address-book contacts, loaded and saved as JSON through ConfigFile;
 * addRecentContacts changes memory only, so save must follow it.
 */
package com.dalbevex.broker.config;

import android.content.Context;

import com.dalbevex.api.bean.SyAddressBook;

import java.util.ArrayList;
import java.util.List;

/**
 * 最近联系人，以JSON保存在应用私有目录的RecentData.json中
 */
public class RecentData {

	private static Context context;
	private static RecentData instance;

	private List<SyAddressBook> recentContacts = new ArrayList<SyAddressBook>();

	public static void init(Context c) {
		context = c;
		instance = ConfigFile.load(c, RecentData.class);
		if (instance == null) {
			instance = new RecentData();
		}
	}

	public static RecentData getInstance() {
		return instance;
	}

	public void save() {
		ConfigFile.save(context, this);
	}

	/**
	 * 添加最近联系人，最新的在前，同一联系人只保留一次
	 * @param contacts 联系人
	 */
	public void addRecentContacts(List<SyAddressBook> contacts) {
		for (SyAddressBook ab : contacts) {
			// Walks backwards so that removing an index does not skip the next element; e.g.
			// recent [A,B,C] plus [B,D] removes B, and the insert at 958 gives [B,D,A,C].
			for (int i = recentContacts.size() - 1; i >= 0; i--) {
				if (recentContacts.get(i).getId().equals(ab.getId())) {
					recentContacts.remove(i);
				}
			}
		}
		recentContacts.addAll(0, contacts);
	}
}
