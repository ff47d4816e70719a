package com.dalbevex.api.bean;

import java.util.ArrayList;

/**
 * 首页广告列表
 */
public class SyAdList extends ArrayList<SyAdVm> {
}
