/*
 * Mutable summary of one chat partner: the SyBrokerInfoVm, the unread message count and the latest
 * SyChatMessageVm. It has no constructor arguments, so fields start as null and 0 until the
 * setters fill them.
 */
package com.dalbevex.broker.bean;

import com.dalbevex.api.bean.SyBrokerInfoVm;
import com.dalbevex.api.bean.SyChatMessageVm;

/**
 * 与一位经纪人的聊天摘要
 */
public class BrokerChatSummary {

	private SyBrokerInfoVm chatBroker;
	private int unreadedCount;
	private SyChatMessageVm lastChatMessage;

	public SyBrokerInfoVm getChatBroker() {
		return chatBroker;
	}

	public void setChatBroker(SyBrokerInfoVm chatBroker) {
		this.chatBroker = chatBroker;
	}

	public int getUnreadedCount() {
		return unreadedCount;
	}

	public void setUnreadedCount(int unreadedCount) {
		this.unreadedCount = unreadedCount;
	}

	public SyChatMessageVm getLastChatMessage() {
		return lastChatMessage;
	}

	public void setLastChatMessage(SyChatMessageVm lastChatMessage) {
		this.lastChatMessage = lastChatMessage;
	}
}
