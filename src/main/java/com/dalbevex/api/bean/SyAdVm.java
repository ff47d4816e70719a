package com.dalbevex.api.bean;

import java.io.Serializable;

/**
 * 首页广告
 */
public class SyAdVm implements Serializable {

	private int Type;
	private String Rid;
	private String Link;
	private String File;
	private String Name;

	public int getType() {
		return Type;
	}

	public String getRid() {
		return Rid;
	}

	public String getLink() {
		return Link;
	}

	public String getFile() {
		return File;
	}

	public String getName() {
		return Name;
	}
}
