package com.dalbevex.api.bean;

import java.io.Serializable;

/**
 * 结佣协议
 */
public class SyAgreementVm implements Serializable {

	private String Id;

	public String getId() {
		return Id;
	}
}
