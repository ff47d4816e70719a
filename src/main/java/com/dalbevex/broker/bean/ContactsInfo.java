/*
 * Immutable name and phone pair fixed in the constructor, with getters only; it implements
 * Serializable.
 */
package com.dalbevex.broker.bean;

import java.io.Serializable;

/**
 * 手机通讯录联系人
 */
public class ContactsInfo implements Serializable {

	private String name;
	private String phone;

	public ContactsInfo(String name, String phone) {
		this.name = name;
		this.phone = phone;
	}

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}
}
