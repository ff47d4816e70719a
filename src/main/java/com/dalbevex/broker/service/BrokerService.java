/*
 * Background service that creates and starts a ChatMessageTask and a MessageRemindTask when
 * created and stops both when destroyed; onBind returns null, so clients cannot bind to it.
 */
package com.dalbevex.broker.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 后台服务：运行聊天消息和消息提醒两个定时任务
 */
public class BrokerService extends Service {

	private ChatMessageTask mChatMessageTask;
	private MessageRemindTask mMessageRemindTask;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Started once per service instance: AbsBackgroundTask.start may run only once.
		mChatMessageTask = new ChatMessageTask();
		mChatMessageTask.start();
		mMessageRemindTask = new MessageRemindTask();
		mMessageRemindTask.start();
	}

	@Override
	public void onDestroy() {
		mChatMessageTask.stop();
		mMessageRemindTask.stop();
		super.onDestroy();
	}
}
