package com.dalbevex.api.bean;

import java.util.ArrayList;

/**
 * 经纪人信息列表
 */
public class SyBrokerInfoList extends ArrayList<SyBrokerInfoVm> {
}
