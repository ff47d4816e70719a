package com.dalbevex.broker.task;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyAddressBook;
import com.dalbevex.api.bean.SyAddressBookList;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.db.AddressBookDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 重新下载通讯录并保存到数据库
 */
public class AddressBookTask extends AbsTask {

	@Override
	public void run() {
		OpenApi.getAddressBook(new ApiResponseBase(false) {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				if (ret != null && ret.getStatusCode() == 1) {
					SyAddressBookList abList = ret.fromExtend(SyAddressBookList.class);
					// As in AddressBookActivity: the table is replaced only when the server sends
					// at least one contact, and broker details are fetched 10 ids at a time.
					if (abList != null && abList.size() > 0) {
						AddressBookDao abDao = new AddressBookDao();
						List<String> ids = new ArrayList<String>();
						abDao.clear();
						for (SyAddressBook ab : abList) {
							ids.add(ab.getId());
							if (ids.size() == 10) {
								BrokerInfoTask.getBrokerInfo(ids);
								ids.clear();
							}
							abDao.saveOrUpdate(ab);
						}
						if (ids.size() > 0) {
							BrokerInfoTask.getBrokerInfo(ids);
						}
					}
				}
			}
		});
	}
}
