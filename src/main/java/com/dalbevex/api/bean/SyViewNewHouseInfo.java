/*
 * Read-only detail record of strings, coordinates, the int Ce and the SyNewHouseFollowVm list Fl;
 * with no setters, only deserialization fills it.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 新房详情
 */
public class SyViewNewHouseInfo implements Serializable {

	private String Id;
	private String Pn;
	private String Ad;
	private String Pr;
	private String Pic;
	/**
	 * Primitive doubles default to 0.0, so an unset coordinate reads as 0.0 and never as null.
	 */
	private double Lat;
	private double Lng;
	private int Ce;
	private String Kfs;
	private String Tel;
	private String Yj;
	private String Fx;
	private List<SyNewHouseFollowVm> Fl;

	public String getId() {
		return Id;
	}

	public String getPn() {
		return Pn;
	}

	/**
	 * 地址
	 */
	public String getAd() {
		return Ad;
	}

	/**
	 * 价格
	 */
	public String getPr() {
		return Pr;
	}

	public String getPic() {
		return Pic;
	}

	public double getLat() {
		return Lat;
	}

	public double getLng() {
		return Lng;
	}

	public int getCe() {
		return Ce;
	}

	/**
	 * 开发商
	 */
	public String getKfs() {
		return Kfs;
	}

	public String getTel() {
		return Tel;
	}

	/**
	 * 佣金
	 */
	public String getYj() {
		return Yj;
	}

	public String getFx() {
		return Fx;
	}

	/**
	 * 楼盘动态
	 */
	public List<SyNewHouseFollowVm> getFl() {
		return Fl;
	}
}
