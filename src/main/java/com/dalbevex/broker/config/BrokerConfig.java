package com.dalbevex.broker.config;

import android.content.Context;

import com.dalbevex.api.bean.SyBroker;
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
 * 经纪人配置，以JSON保存在应用私有目录的BrokerConfig.json中
 */
public class BrokerConfig {

	private static final String FILE_NAME = "BrokerConfig.json";
	private static final Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
	private static Context context;
	private static BrokerConfig instance;

	private int runTimes;
	private int currentVersionCode;
	private SyBroker lastBroker;
	private String password;
	private Date lastChatTime;
	private Date contactsUpdateTime;

	public static void init(Context c) {
		context = c;
		instance = null;
		File f = context.getFileStreamPath(FILE_NAME);
		if (f.exists()) {
			try (Reader r = new InputStreamReader(new FileInputStream(f), "UTF-8")) {
				instance = gson.fromJson(r, BrokerConfig.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (instance == null) {
			instance = new BrokerConfig();
		}
	}

	public static BrokerConfig getInstance() {
		return instance;
	}

	public void save() {
		try (Writer w = new OutputStreamWriter(context.openFileOutput(FILE_NAME, Context.MODE_PRIVATE), "UTF-8")) {
			gson.toJson(this, w);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public int getRunTimes() {
		return runTimes;
	}

	public void setRunTimes(int runTimes) {
		this.runTimes = runTimes;
	}

	public int getCurrentVersionCode() {
		return currentVersionCode;
	}

	public void setCurrentVersionCode(int currentVersionCode) {
		this.currentVersionCode = currentVersionCode;
	}

	public SyBroker getLastBroker() {
		return lastBroker;
	}

	public void setLastBroker(SyBroker lastBroker) {
		this.lastBroker = lastBroker;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public Date getLastChatTime() {
		return lastChatTime;
	}

	public void setLastChatTime(Date lastChatTime) {
		this.lastChatTime = lastChatTime;
	}

	public Date getContactsUpdateTime() {
		return contactsUpdateTime;
	}

	public void setContactsUpdateTime(Date contactsUpdateTime) {
		this.contactsUpdateTime = contactsUpdateTime;
	}

	public boolean isSelf(String brokerId) {
		return lastBroker != null && brokerId != null && brokerId.equals(lastBroker.getBrokerId());
	}
}
