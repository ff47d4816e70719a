package com.dalbevex.api.bean;

import java.io.Serializable;

/**
 * 新房详情
 */
public class SyViewNewHouseInfo implements Serializable {

	private String Id;
	private String Pn;
	private int Ce;
	private String Fx;

	public String getId() {
		return Id;
	}

	public String getPn() {
		return Pn;
	}

	public int getCe() {
		return Ce;
	}

	public String getFx() {
		return Fx;
	}
}
