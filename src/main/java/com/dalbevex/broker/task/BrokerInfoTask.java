package com.dalbevex.broker.task;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyBrokerInfoList;
import com.dalbevex.api.bean.SyBrokerInfoVm;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.broadcast.BrokerBroadcast;
import com.dalbevex.broker.db.BrokerInfoDao;

import java.util.List;

/**
 * 获取经纪人信息并保存到数据库
 */
public class BrokerInfoTask {

	/**
	 * 获取经纪人信息
	 * @param ids 经纪人ID列表，调用者随后会清空它
	 */
	public static void getBrokerInfo(List<String> ids) {
		// The ids are copied into the params here, before the caller clears its list.
		ApiInputParams params = new ApiInputParams();
		for (String id : ids) {
			params.put("Ids", id);
		}
		OpenApi.getBrokerInfo(params, new ApiResponseBase(false) {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				if (ret != null && ret.getStatusCode() == 1) {
					SyBrokerInfoList brokers = ret.fromExtend(SyBrokerInfoList.class);
					if (brokers != null && brokers.size() > 0) {
						BrokerInfoDao biDao = new BrokerInfoDao();
						for (SyBrokerInfoVm broker : brokers) {
							biDao.saveOrUpdate(broker);
						}
						// One broadcast per batch; the receivers reload from the database, so no
						// single broker is named.
						BrokerBroadcast.broadcastNewChatSession(null);
					}
				}
			}
		});
	}
}
