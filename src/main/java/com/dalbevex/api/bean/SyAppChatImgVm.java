package com.dalbevex.api.bean;

import java.io.Serializable;

/**
 * 上传的图片
 */
public class SyAppChatImgVm implements Serializable {

	private String Pic;

	public String getPic() {
		return Pic;
	}
}
