package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * 积分明细
 */
public class SyIntegralVm implements Serializable {

	private Date Dt;

	public Date getDt() {
		return Dt;
	}
}
