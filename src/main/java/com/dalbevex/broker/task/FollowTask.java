package com.dalbevex.broker.task;

/**
 * 跟进任务
 */
public class FollowTask extends AbsTask {

	/** 1 = 已完成 */
	private int status;
	private String demandId;

	public int getStatus() {
		return status;
	}

	public String getDemandId() {
		return demandId;
	}
}
