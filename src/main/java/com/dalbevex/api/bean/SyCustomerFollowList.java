package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 客户跟进列表
 */
public class SyCustomerFollowList implements Serializable {

	private List<SyCustomerFollow> List;

	public List<SyCustomerFollow> getList() {
		return List;
	}
}
