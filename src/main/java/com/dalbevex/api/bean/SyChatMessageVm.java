package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * 聊天消息
 */
public class SyChatMessageVm implements Serializable {

	private String Id;
	private String Se;
	private String Re;
	private String Con;
	private Date St;
	private int Isr;
	private int Status;

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		this.Id = id;
	}

	public String getSe() {
		return Se;
	}

	public void setSe(String se) {
		this.Se = se;
	}

	public String getRe() {
		return Re;
	}

	public void setRe(String re) {
		this.Re = re;
	}

	public String getCon() {
		return Con;
	}

	public void setCon(String con) {
		this.Con = con;
	}

	/** 图片消息：内容为[pic_图片路径] */
	public boolean isPic() {
		return Con != null && Con.startsWith("[pic_") && Con.endsWith("]");
	}

	public Date getSt() {
		return St;
	}

	public void setSt(Date st) {
		this.St = st;
	}

	public int getIsr() {
		return Isr;
	}

	public void setIsr(int isr) {
		this.Isr = isr;
	}

	public int getStatus() {
		return Status;
	}

	public void setStatus(int status) {
		this.Status = status;
	}
}
