package com.dalbevex.api.bean;

import java.io.Serializable;

/**
 * 应用版本
 */
public class SyAppVersionVm implements Serializable {

	private int Ver;
	private String Vna;
	private String Con;
	private String Url;

	public int getVer() {
		return Ver;
	}

	public String getVna() {
		return Vna;
	}

	public String getCon() {
		return Con;
	}

	public String getUrl() {
		return Url;
	}
}
