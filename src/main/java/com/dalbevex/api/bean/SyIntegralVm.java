package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * 积分明细
 */
public class SyIntegralVm implements Serializable {

	private Date Dt;
	private String Ti;
	private int Num;

	public Date getDt() {
		return Dt;
	}

	public String getTi() {
		return Ti;
	}

	public int getNum() {
		return Num;
	}
}
