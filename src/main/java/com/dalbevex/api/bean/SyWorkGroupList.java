/*
 * Read-only page of SyWorkGroupVm items with the ints Cp and Pc, filled only through
 * deserialization because it has no setters.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 工作群分页
 */
public class SyWorkGroupList implements Serializable {

	private List<SyWorkGroupVm> List;
	private int Cp;
	private int Pc;

	public List<SyWorkGroupVm> getList() {
		return List;
	}

	public int getCp() {
		return Cp;
	}

	public int getPc() {
		return Pc;
	}
}
