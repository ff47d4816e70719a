/*
 * Mutable record of one photo's type, operation code, photo string and id. Both constructors leave
 * operation at 0, and only the three-argument constructor can set id, because id has a getter but
 * no setter.
 */
package com.dalbevex.broker.bean;

/**
 * 图片操作：type为图片类型，operation 0 = 保留，1 = 新拍；id为空表示未上传
 */
public class PhotoOperation {

	private int type;
	private int operation;
	private String photo;
	private String id;

	public PhotoOperation() {
	}

	public PhotoOperation(int type, String photo, String id) {
		this.type = type;
		this.photo = photo;
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getOperation() {
		return operation;
	}

	public void setOperation(int operation) {
		this.operation = operation;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getId() {
		return id;
	}
}
