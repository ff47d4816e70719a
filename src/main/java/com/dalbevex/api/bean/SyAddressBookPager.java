package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 通讯录分页
 */
public class SyAddressBookPager implements Serializable {

	private List<SyAddressBook> List;
	private int Cp;
	private int Pc;

	public List<SyAddressBook> getList() {
		return List;
	}

	public int getCp() {
		return Cp;
	}

	public int getPc() {
		return Pc;
	}
}
