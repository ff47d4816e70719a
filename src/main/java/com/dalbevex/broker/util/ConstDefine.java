package com.dalbevex.broker.util;

import com.dalbevex.api.bean.SyDictVm;

/**
 * 常量定义
 */
public class ConstDefine {

	// The default sort goes in front of each SyConstDict sort list (DemandOfBrokerActivity), so
	// it is an entry of its own, key 0, which no list uses.
	public static SyDictVm DefaultAllDemandForSaleSort = new SyDictVm(0, "默认排序");
	public static SyDictVm DefaultAllDemandForRentSort = new SyDictVm(0, "默认排序");
	public static SyDictVm DefaultAllDemandToBuySort = new SyDictVm(0, "默认排序");
	public static SyDictVm DefaultAllDemandToRentSort = new SyDictVm(0, "默认排序");
	public static SyDictVm DefaultMyDemandForSaleSort = new SyDictVm(0, "默认排序");
	public static SyDictVm DefaultMyDemandToBuySort = new SyDictVm(0, "默认排序");
}
