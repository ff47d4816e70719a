package com.dalbevex.api.bean;

import java.io.Serializable;

/**
 * 需求（房源/客源）：Ki类别（如ForSaleHouse），Ti标题，Xq小区，Ar面积（㎡），Pr价格（出售/求购为万，出租/求租为元/月），Rm户型
 */
public class SyDemandVm implements Serializable {

	private String Id;
	private String Ki;
	private String Ti;
	private String Xq;
	private double Ar;
	private double Pr;
	private String Rm;

	public String getId() {
		return Id;
	}

	public String getKi() {
		return Ki;
	}

	public String getTi() {
		return Ti;
	}

	public String getXq() {
		return Xq;
	}

	public double getAr() {
		return Ar;
	}

	public double getPr() {
		return Pr;
	}

	public String getRm() {
		return Rm;
	}
}
