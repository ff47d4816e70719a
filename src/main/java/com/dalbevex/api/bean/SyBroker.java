package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 登录的经纪人
 */
public class SyBroker implements Serializable {

	private String Account;
	private String BrokerId;
	private String Name;
	private String IconUrl;
	private String FileToken;
	private List<String> Department;
	private List<String> Roles;

	public String getAccount() {
		return Account;
	}

	public String getBrokerId() {
		return BrokerId;
	}

	public String getName() {
		return Name;
	}

	public String getIconUrl() {
		return IconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.IconUrl = iconUrl;
	}

	public String getFileToken() {
		return FileToken;
	}

	public List<String> getDepartment() {
		return Department;
	}

	public List<String> getRoles() {
		return Roles;
	}
}
