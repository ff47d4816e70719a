package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * 消息提醒
 */
public class SyMessageRemindVm implements Serializable {

	private int Review;
	private int GuangBo;
	private int WgGuangBo;
	private int Bulletin;
	private int Integral;
	private Date UpdateUser;

	public int getReview() {
		return Review;
	}

	public void setReview(int review) {
		this.Review = review;
	}

	public int getGuangBo() {
		return GuangBo;
	}

	public void setGuangBo(int guangBo) {
		this.GuangBo = guangBo;
	}

	public int getWgGuangBo() {
		return WgGuangBo;
	}

	public void setWgGuangBo(int wgGuangBo) {
		this.WgGuangBo = wgGuangBo;
	}

	public int getBulletin() {
		return Bulletin;
	}

	public int getIntegral() {
		return Integral;
	}

	/**
	 * 通讯录更新时间
	 */
	public Date getUpdateUser() {
		return UpdateUser;
	}

	/**
	 * 各项提醒数是否相同
	 */
	public boolean equalRemind(SyMessageRemindVm other) {
		return other != null && Review == other.Review && GuangBo == other.GuangBo && WgGuangBo == other.WgGuangBo
				&& Bulletin == other.Bulletin && Integral == other.Integral;
	}

	public void assign(SyMessageRemindVm other) {
		Review = other.Review;
		GuangBo = other.GuangBo;
		WgGuangBo = other.WgGuangBo;
		Bulletin = other.Bulletin;
		Integral = other.Integral;
		UpdateUser = other.UpdateUser;
	}
}
