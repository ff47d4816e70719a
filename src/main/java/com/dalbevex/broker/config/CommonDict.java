package com.dalbevex.broker.config;

import android.content.Context;

import com.dalbevex.api.bean.SyCommonDictVm;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.Date;

/**
 * 公共字典，以JSON保存在应用私有目录的CommonDict.json中
 */
public class CommonDict {

	private static final String FILE_NAME = "CommonDict.json";
	private static final Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
	private static Context context;
	private static CommonDict instance;

	private SyCommonDictVm[] commonDict;
	private Date updateTime;

	public static void init(Context c) {
		context = c;
		instance = null;
		File f = context.getFileStreamPath(FILE_NAME);
		if (f.exists()) {
			try (Reader r = new InputStreamReader(new FileInputStream(f), "UTF-8")) {
				instance = gson.fromJson(r, CommonDict.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (instance == null) {
			instance = new CommonDict();
		}
	}

	public static CommonDict getInstance() {
		return instance;
	}

	public void save() {
		try (Writer w = new OutputStreamWriter(context.openFileOutput(FILE_NAME, Context.MODE_PRIVATE), "UTF-8")) {
			gson.toJson(this, w);
		} catch (IOException e) {
			e.printStackTrace();
		}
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
