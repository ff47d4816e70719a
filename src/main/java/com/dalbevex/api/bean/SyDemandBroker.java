package com.dalbevex.api.bean;

import java.io.Serializable;

/**
 * 需求的经纪人
 */
public class SyDemandBroker implements Serializable {

	private String Id;
	private String Na;
	/** 报备人、驻场 */
	private String Ty;

	public String getId() {
		return Id;
	}

	public String getNa() {
		return Na;
	}

	public String getTy() {
		return Ty;
	}
}
