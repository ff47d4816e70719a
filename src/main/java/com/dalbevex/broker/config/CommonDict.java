/*
 * Singleton holding the common dictionary array and its update time; init loads it from JSON
 * through ConfigFile or starts empty, and save writes it back. The array stays null until set, and
 * getInstance returns null before init.
 */
package com.dalbevex.broker.config;

import android.content.Context;

import com.dalbevex.api.bean.SyCommonDictVm;

import java.util.Date;

/**
 * 公共字典，以JSON保存在应用私有目录的CommonDict.json中
 */
public class CommonDict {

	private static Context context;
	private static CommonDict instance;

	private SyCommonDictVm[] commonDict;
	private Date updateTime;

	public static void init(Context c) {
		context = c;
		instance = ConfigFile.load(c, CommonDict.class);
		if (instance == null) {
			instance = new CommonDict();
		}
	}

	public static CommonDict getInstance() {
		return instance;
	}

	public void save() {
		ConfigFile.save(context, this);
	}

	public SyCommonDictVm[] getCommonDict() {
		return commonDict;
	}

	public void setCommonDict(SyCommonDictVm[] commonDict) {
		this.commonDict = commonDict;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}
}
