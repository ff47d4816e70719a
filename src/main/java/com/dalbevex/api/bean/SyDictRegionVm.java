package com.dalbevex.api.bean;

import java.io.Serializable;

/**
 * 区间字典项（上限为0表示不限）
 */
public class SyDictRegionVm implements Serializable {

	private int Min;
	private int Max;
	private String Label;

	public SyDictRegionVm(int min, int max, String label) {
		this.Min = min;
		this.Max = max;
		this.Label = label;
	}
}
