package com.dalbevex.api.bean;

import java.io.Serializable;

/**
 * 区域
 */
public class SyAreaVm implements Serializable {
}
