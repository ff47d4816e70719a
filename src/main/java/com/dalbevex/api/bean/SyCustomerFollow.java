package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * 客户跟进
 */
public class SyCustomerFollow implements Serializable {

	private String Na;
	private String Con;
	private String Pl;
	private Date Ct;

	public String getNa() {
		return Na;
	}

	public String getCon() {
		return Con;
	}

	public String getPl() {
		return Pl;
	}

	public Date getCt() {
		return Ct;
	}
}
