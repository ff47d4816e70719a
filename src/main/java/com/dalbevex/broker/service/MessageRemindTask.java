/*
 * Polls the server every minute for reminder data. When the result differs from the application's
 * shared messageRemind, it copies the new values in, broadcasts them and shows a notification.
 * Separately, when the contacts update time differs from the one stored in config, it starts an
 * address-book refresh and stores the new time, so each change triggers one refresh.
 */
package com.dalbevex.broker.service;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyMessageRemindVm;
import com.dalbevex.broker.BrokerApplication;
import com.dalbevex.broker.NotifyManager;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.broadcast.BrokerBroadcast;
import com.dalbevex.broker.config.BrokerConfig;
import com.dalbevex.broker.task.AddressBookTask;

/**
 * 系统消息提醒
 *
 */
public class MessageRemindTask extends AbsBackgroundTask {

	public MessageRemindTask() {
		
	}
	
	@Override
	protected int getPeriod() {
		return 60000;
	}

	@Override
	protected void doTask() {
		getMessageRemind();
	}
	
	/**
	 * 获取提醒数据
 	 */
	public static void getMessageRemind() {
		if(BrokerApplication.checkLoginAndNetwork(false)) {
			OpenApi.getMessageRemind(new ApiResponseBase(false) {
				@Override
				public void onResponse(boolean completed, ApiBaseReturn ret) {
					if(ret != null) {
						SyMessageRemindVm remind = ret.fromExtend(SyMessageRemindVm.class);
						if(remind != null) {
							// Because the result is compared with the shared state, an unchanged
							// reminder produces no broadcast and no notification.
							if(!remind.equalRemind(BrokerApplication.messageRemind)) {
								BrokerApplication.messageRemind.assign(remind);
								BrokerBroadcast.broadcastMessageRemind(remind);
								NotifyManager.showRelatedMeNotify();
							}
							
							if(remind.getUpdateUser() != null) {
								// Compares millisecond values. A missing stored time counts as
								// changed, so the first response that carries an update time
								// always starts a refresh.
								if(BrokerConfig.getInstance().getContactsUpdateTime() == null || remind.getUpdateUser().getTime() != BrokerConfig.getInstance().getContactsUpdateTime().getTime()) {
									//通讯录有更新
									AddressBookTask task = new AddressBookTask();
									AddressBookTask.doBackground(task);
									
									BrokerConfig.getInstance().setContactsUpdateTime(remind.getUpdateUser());
									BrokerConfig.getInstance().save();
								}
							}
						}
					}
				}
			});
		}
	}
}
