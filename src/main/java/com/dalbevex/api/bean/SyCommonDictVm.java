package com.dalbevex.api.bean;

import java.io.Serializable;

/**
 * 公共字典
 */
public class SyCommonDictVm implements Serializable {
}
