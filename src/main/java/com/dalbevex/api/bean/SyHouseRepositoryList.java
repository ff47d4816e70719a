package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 楼盘搜索结果分页
 */
public class SyHouseRepositoryList implements Serializable {

	private List<SyAutomaticHouseRepository> List;

	public List<SyAutomaticHouseRepository> getList() {
		return List;
	}
}
