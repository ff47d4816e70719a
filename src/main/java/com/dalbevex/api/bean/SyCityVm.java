package com.dalbevex.api.bean;

import java.io.Serializable;

/**
 * 城市
 */
public class SyCityVm implements Serializable {

	private int Id;
	private String Name;

	public int getId() {
		return Id;
	}

	public String getName() {
		return Name;
	}
}
