package com.dalbevex.api.bean;

import java.io.Serializable;

/**
 * 二级区域
 */
public class SySecondAreaVm implements Serializable {
}
