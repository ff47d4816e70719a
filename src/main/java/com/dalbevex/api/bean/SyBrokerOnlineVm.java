package com.dalbevex.api.bean;

import java.io.Serializable;

/**
 * 经纪人在线状态
 */
public class SyBrokerOnlineVm implements Serializable {

	private String Id;
	private int Ol;

	public SyBrokerOnlineVm(String id, int ol) {
		this.Id = id;
		this.Ol = ol;
	}

	public String getId() {
		return Id;
	}

	public int getOl() {
		return Ol;
	}
}
