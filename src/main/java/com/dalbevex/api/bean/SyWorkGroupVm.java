/*
 * Read-only item with the strings Id and Na and the ints Mc and WgRo; as primitives, unset ints
 * read as 0.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;

/**
 * 工作群：名称、成员数、我的群角色（0成员，1管理员，2群主）
 */
public class SyWorkGroupVm implements Serializable {

	private String Id;
	private String Na;
	private int Mc;
	private int WgRo;

	public String getId() {
		return Id;
	}

	public String getNa() {
		return Na;
	}

	public int getMc() {
		return Mc;
	}

	public int getWgRo() {
		return WgRo;
	}
}
