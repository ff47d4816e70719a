package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 通讯录
 */
public class SyAddressBook implements Serializable {

	private String Id;
	private String Na;
	private String Fsp;
	private String Sp;
	private String Icon;
	private List<String> Dep;
	private List<String> Ro;
	private int WgRo;

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		this.Id = id;
	}

	public String getNa() {
		return Na;
	}

	public void setNa(String na) {
		this.Na = na;
	}

	public String getFsp() {
		return Fsp;
	}

	public void setFsp(String fsp) {
		this.Fsp = fsp;
	}

	public String getSp() {
		return Sp;
	}

	public void setSp(String sp) {
		this.Sp = sp;
	}

	public String getIcon() {
		return Icon;
	}

	public void setIcon(String icon) {
		this.Icon = icon;
	}

	public List<String> getDep() {
		return Dep;
	}

	public void setDep(List<String> dep) {
		this.Dep = dep;
	}

	public List<String> getRo() {
		return Ro;
	}

	public void setRo(List<String> ro) {
		this.Ro = ro;
	}

	public int getWgRo() {
		return WgRo;
	}

	public void setWgRo(int wgRo) {
		this.WgRo = wgRo;
	}
}
