package com.dalbevex.broker.bean;

import java.io.Serializable;

/**
 * 手机通讯录联系人
 */
public class ContactsInfo implements Serializable {

	private String name;
	private String phone;

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}
}
