package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 经纪人信息
 */
public class SyBrokerInfoVm implements Serializable {

	private String Id;
	private String An;
	private String Na;
	private int Sex;
	private String Icon;
	private String Tel1;
	private String Tel2;
	private String Tel3;
	private String Em;
	private List<String> Dep;
	private List<String> Ro;
	private int Del;
	private int Ol;
	private Date Ct;
	private Date Lt;
	private int Sr;
	private int Br;

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		this.Id = id;
	}

	public String getAn() {
		return An;
	}

	public void setAn(String an) {
		this.An = an;
	}

	public String getNa() {
		return Na;
	}

	public void setNa(String na) {
		this.Na = na;
	}

	public int getSex() {
		return Sex;
	}

	public void setSex(int sex) {
		this.Sex = sex;
	}

	public String getIcon() {
		return Icon;
	}

	public void setIcon(String icon) {
		this.Icon = icon;
	}

	public String getTel1() {
		return Tel1;
	}

	public void setTel1(String tel1) {
		this.Tel1 = tel1;
	}

	public String getTel2() {
		return Tel2;
	}

	public void setTel2(String tel2) {
		this.Tel2 = tel2;
	}

	public String getTel3() {
		return Tel3;
	}

	public void setTel3(String tel3) {
		this.Tel3 = tel3;
	}

	public String getEm() {
		return Em;
	}

	public void setEm(String em) {
		this.Em = em;
	}

	public List<String> getDep() {
		return Dep;
	}

	public void setDep(List<String> dep) {
		this.Dep = dep;
	}

	public List<String> getRo() {
		return Ro;
	}

	public void setRo(List<String> ro) {
		this.Ro = ro;
	}

	public int getDel() {
		return Del;
	}

	public void setDel(int del) {
		this.Del = del;
	}

	public int getOl() {
		return Ol;
	}

	public void setOl(int ol) {
		this.Ol = ol;
	}

	public Date getCt() {
		return Ct;
	}

	public void setCt(Date ct) {
		this.Ct = ct;
	}

	public Date getLt() {
		return Lt;
	}

	public void setLt(Date lt) {
		this.Lt = lt;
	}

	public int getSr() {
		return Sr;
	}

	public void setSr(int sr) {
		this.Sr = sr;
	}

	public int getBr() {
		return Br;
	}

	public void setBr(int br) {
		this.Br = br;
	}
}
