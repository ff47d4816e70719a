/*
 * Read-only detail record of strings, ints, two Dates, and lists of strings, SyViewPhotoVm and
 * SyDemandBroker items; no setter exists, so only deserialization fills it.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 新房报备详情
 */
public class SyViewNewHouseDemandInfo implements Serializable {

	private String Id;
	private String Name;
	private String Tel;
	private String Re;
	private int Fc;
	private int Sta;
	private int Iszc;
	/**
	 * Unlike the int fields, which default to 0, these lists stay null until filled, so callers
	 * null-check them before iterating.
	 */
	private List<String> Log;
	private List<SyViewPhotoVm> Pic;
	private int Ver;
	private List<SyDemandBroker> Db;
	private String Pn;
	private Date Ct;
	private Date Ut;

	public String getId() {
		return Id;
	}

	public String getName() {
		return Name;
	}

	public String getTel() {
		return Tel;
	}

	public String getRe() {
		return Re;
	}

	public int getFc() {
		return Fc;
	}

	public int getSta() {
		return Sta;
	}

	public int getIszc() {
		return Iszc;
	}

	public List<String> getLog() {
		return Log;
	}

	public List<SyViewPhotoVm> getPic() {
		return Pic;
	}

	public int getVer() {
		return Ver;
	}

	public List<SyDemandBroker> getDb() {
		return Db;
	}

	public String getPn() {
		return Pn;
	}

	public Date getCt() {
		return Ct;
	}

	public Date getUt() {
		return Ut;
	}
}
