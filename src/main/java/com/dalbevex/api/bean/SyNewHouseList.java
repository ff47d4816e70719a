/*
 * Read-only page of SyViewNewHouseInfo items with the ints Cp and Pc, shaped like
 * SyNewHouseDemandPager and SyWorkGroupList.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 新房分页
 */
public class SyNewHouseList implements Serializable {

	private List<SyViewNewHouseInfo> List;
	private int Cp;
	private int Pc;

	public List<SyViewNewHouseInfo> getList() {
		return List;
	}

	public int getCp() {
		return Cp;
	}

	public int getPc() {
		return Pc;
	}
}
