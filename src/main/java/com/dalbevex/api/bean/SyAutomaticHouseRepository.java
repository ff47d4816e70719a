package com.dalbevex.api.bean;

import java.io.Serializable;

/**
 * 楼盘
 */
public class SyAutomaticHouseRepository implements Serializable {

	private String Id;
	private String Pn;

	public String getId() {
		return Id;
	}

	public String getPn() {
		return Pn;
	}
}
