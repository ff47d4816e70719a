/*
 * Read-only record of Id, the strings Ti, Abs and Con, and the Date Ct; SyViewNewHouseInfo keeps a
 * list of these in Fl.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * 新房跟进
 */
public class SyNewHouseFollowVm implements Serializable {

	private String Id;
	private String Ti;
	private String Abs;
	private String Con;
	private Date Ct;

	public String getId() {
		return Id;
	}

	public String getTi() {
		return Ti;
	}

	public String getAbs() {
		return Abs;
	}

	public String getCon() {
		return Con;
	}

	public Date getCt() {
		return Ct;
	}
}
