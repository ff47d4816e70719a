package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 积分分页
 */
public class SyIntegralList implements Serializable {

	private List<SyIntegralVm> List;
	private int Cp;
	private int Pc;

	public List<SyIntegralVm> getList() {
		return List;
	}

	public int getCp() {
		return Cp;
	}

	public int getPc() {
		return Pc;
	}
}
