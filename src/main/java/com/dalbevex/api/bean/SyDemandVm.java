package com.dalbevex.api.bean;

import java.io.Serializable;

/**
 * 需求
 */
public class SyDemandVm implements Serializable {

	private String Id;

	public String getId() {
		return Id;
	}
}
