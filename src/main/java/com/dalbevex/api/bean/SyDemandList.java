package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 需求分页
 */
public class SyDemandList implements Serializable {

	private List<SyDemandVm> List;
	private int Cp;
	private int Pc;

	public List<SyDemandVm> getList() {
		return List;
	}

	public int getCp() {
		return Cp;
	}

	public int getPc() {
		return Pc;
	}
}
