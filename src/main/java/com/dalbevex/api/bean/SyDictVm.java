package com.dalbevex.api.bean;

import java.io.Serializable;

/**
 * 字典项
 */
public class SyDictVm implements Serializable {

	private int Key;
	private String Value;

	public SyDictVm(int key, String value) {
		this.Key = key;
		this.Value = value;
	}

	public int getKey() {
		return Key;
	}

	public String getValue() {
		return Value;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof SyDictVm)) {
			return false;
		}
		SyDictVm other = (SyDictVm) o;
		return Key == other.Key && (Value == null ? other.Value == null : Value.equals(other.Value));
	}

	@Override
	public int hashCode() {
		return 31 * Key + (Value == null ? 0 : Value.hashCode());
	}
}
