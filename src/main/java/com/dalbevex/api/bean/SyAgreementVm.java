package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * 结佣协议
 */
public class SyAgreementVm implements Serializable {

	private String Id;
	private String Pn;
	private String Na;
	private String Am;
	private Date Ct;

	public String getId() {
		return Id;
	}

	public String getPn() {
		return Pn;
	}

	public String getNa() {
		return Na;
	}

	public String getAm() {
		return Am;
	}

	public Date getCt() {
		return Ct;
	}
}
