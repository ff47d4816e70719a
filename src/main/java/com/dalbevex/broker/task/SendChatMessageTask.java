package com.dalbevex.broker.task;

import java.io.Serializable;

/**
 * 发送聊天消息任务
 */
public class SendChatMessageTask implements Serializable {

	private int status;
	private String brokerId;

	public int getStatus() {
		return status;
	}

	public String getBrokerId() {
		return brokerId;
	}
}
