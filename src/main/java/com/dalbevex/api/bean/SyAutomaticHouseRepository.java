package com.dalbevex.api.bean;

import java.io.Serializable;

/**
 * 楼盘
 */
public class SyAutomaticHouseRepository implements Serializable {

	private String Id;
	private String Pn;
	private int Cid;
	private String Ad;

	public String getId() {
		return Id;
	}

	public String getPn() {
		return Pn;
	}

	/**
	 * 所在城市
	 */
	public int getCid() {
		return Cid;
	}

	public String getAd() {
		return Ad;
	}
}
