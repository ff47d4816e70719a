/*
 * Process-wide settings singleton: init loads the saved JSON through ConfigFile, or starts from
 * defaults when there is none, and keeps the Context that save needs later. Setters change memory
 * only, so callers call save to persist; getInstance returns null until init has run.
 */
package com.dalbevex.broker.config;

import android.content.Context;

import com.dalbevex.api.bean.SyBroker;

import java.util.Date;

/**
 * 经纪人配置，以JSON保存在应用私有目录的BrokerConfig.json中
 */
public class BrokerConfig {

	/**
	 * Static so that save can write without taking a Context argument; init sets it.
	 */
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
		instance = ConfigFile.load(c, BrokerConfig.class);
		if (instance == null) {
			instance = new BrokerConfig();
		}
	}

	public static BrokerConfig getInstance() {
		return instance;
	}

	public void save() {
		ConfigFile.save(context, this);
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

	/**
	 * False when no broker is stored or brokerId is null; a stored broker whose id is "b1" matches
	 * only "b1", compared with equals.
	 */
	public boolean isSelf(String brokerId) {
		return lastBroker != null && brokerId != null && brokerId.equals(lastBroker.getBrokerId());
	}
}
