/*
 * Runnable that sends one chat message to a broker, then saves the result through ChatMessageDao
 * and broadcasts itself; status stays 0 until the response arrives.
 */
package com.dalbevex.broker.task;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyChatMessageVm;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.broadcast.BrokerBroadcast;
import com.dalbevex.broker.config.BrokerConfig;
import com.dalbevex.broker.db.ChatMessageDao;

import java.util.Date;

/**
 * 发送聊天消息任务：发送后保存消息并广播，status 1 = 已发送，2 = 发送失败
 */
public class SendChatMessageTask extends AbsTask {

	private int status;
	private String brokerId;
	private String content;

	public SendChatMessageTask(String brokerId, String content) {
		this.brokerId = brokerId;
		this.content = content;
	}

	public int getStatus() {
		return status;
	}

	public String getBrokerId() {
		return brokerId;
	}

	@Override
	public void run() {
		ApiInputParams params = new ApiInputParams("Re", brokerId).put("Con", content);
		OpenApi.sendChatMessage(params, new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				SyChatMessageVm chat = null;
				if (ret != null && ret.getStatusCode() == 1) {
					chat = ret.fromExtend(SyChatMessageVm.class);
				}
				// Covers both a failed call and a success whose extend data is missing; both build
				// a local message.
				if (chat != null) {
					status = 1;
				} else {
					// 发送失败的消息也保存，会话中显示为发送失败
					chat = new SyChatMessageVm();
					// The local message reuses the task id as its id, and the sender comes from
					// the stored last broker, which must be non-null here.
					chat.setId(getTaskId());
					chat.setSe(BrokerConfig.getInstance().getLastBroker().getBrokerId());
					chat.setRe(brokerId);
					chat.setCon(content);
					chat.setSt(new Date());
					chat.setStatus(2);
					status = 2;
				}
				new ChatMessageDao().saveOrUpdate(chat);
				BrokerBroadcast.broadcastSendChatMessage(SendChatMessageTask.this);
			}
		});
	}
}
