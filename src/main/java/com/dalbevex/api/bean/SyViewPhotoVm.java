/*
 * Read-only pair of the strings Pic and Id, used as list items in SyViewNewHouseDemandInfo.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;

/**
 * 图片
 */
public class SyViewPhotoVm implements Serializable {

	private String Pic;
	private String Id;

	public String getPic() {
		return Pic;
	}

	public String getId() {
		return Id;
	}
}
