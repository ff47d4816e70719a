package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 结佣协议分页
 */
public class SyAgreementList implements Serializable {

	private List<SyAgreementVm> List;
	private int Cp;
	private int Pc;

	public List<SyAgreementVm> getList() {
		return List;
	}

	public int getCp() {
		return Cp;
	}

	public int getPc() {
		return Pc;
	}
}
