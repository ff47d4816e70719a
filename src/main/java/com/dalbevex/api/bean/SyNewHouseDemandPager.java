/*
 * Read-only page of SyViewNewHouseDemandInfo items plus the ints Cp and Pc; with no setters, only
 * reflection or deserialization fills it.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 新房报备分页
 */
public class SyNewHouseDemandPager implements Serializable {

	private List<SyViewNewHouseDemandInfo> List;
	private int Cp;
	private int Pc;

	/**
	 * The field is named List like its type; in the return, Java resolves List to the field.
	 */
	public List<SyViewNewHouseDemandInfo> getList() {
		return List;
	}

	public int getCp() {
		return Cp;
	}

	public int getPc() {
		return Pc;
	}
}
