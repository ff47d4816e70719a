/*
 * Polls the server every five seconds for chat messages newer than the last seen time, or from one
 * month back when no time is stored. Each received message is saved to the local database and its
 * picture tags are pre-cached. Sender and receiver ids are gathered and looked up in batches. The
 * newest send time is then stored in config so the next poll starts from it, and the whole batch
 * is broadcast and shown as a notification.
 */
package com.dalbevex.broker.service;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyChatMessageList;
import com.dalbevex.api.bean.SyChatMessageVm;
import com.dalbevex.broker.BrokerApplication;
import com.dalbevex.broker.NotifyManager;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.broadcast.BrokerBroadcast;
import com.dalbevex.broker.config.BrokerConfig;
import com.dalbevex.broker.db.ChatMessageDao;
import com.dalbevex.broker.task.BrokerInfoTask;
import com.dalbevex.broker.util.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChatMessageTask extends AbsBackgroundTask {

	public ChatMessageTask() {
		
	}

	
	@Override
	protected int getPeriod() {
		return 5000;
	}

	@Override
	protected void doTask() {
		if(BrokerApplication.isNetworkConnected()) {
			Date lt = BrokerConfig.getInstance().getLastChatTime();
			if(lt == null) {
				Calendar cal = Calendar.getInstance();
				// On the first run without a stored time, this fetches the past month.
				cal.add(Calendar.MONTH, -1);
				lt = cal.getTime();
			}
			getChatMessageList(lt);
		}
	}
	
	/**
	 * 缓存聊天图片
	 * @param chatContent
	 */
	private static void precachePic(String chatContent) {
		if(!StringUtils.isEmpty(chatContent)) {
			// Finds each bracketed token. For example, "hi [pic_a.jpg]" yields "[pic_a.jpg]"; the
			// text between the five-character "[pic_" prefix and the closing "]" is "a.jpg", which
			// is passed to preCacheImage.
			Pattern pattern = Pattern.compile("\\[[^\\]]+\\]", Pattern.CASE_INSENSITIVE); 
			Matcher matcher = pattern.matcher(chatContent);
			while(matcher.find()) {
				String key = matcher.group();
				if(key.startsWith("[pic_") && key.endsWith("]")) {
					String url = key.substring(5, key.length()-1);
					OpenApi.preCacheImage(url);
				}
			}
		}
	}
	
	
	/**
	 * 获取聊天内容
	 * @param startTime 开始时间
	 */
	public static void getChatMessageList(Date startTime) {
		if(BrokerApplication.checkLoginAndNetwork(false)) {
			ApiInputParams params = new ApiInputParams("Lt", StringUtils.dateToString(startTime, "yyyy-MM-dd HH:mm:ss"));
			params.put("C", 10);
			OpenApi.getChatMessageList(params, new ApiResponseBase(false) {
				@Override
				public void onResponse(boolean completed, ApiBaseReturn ret) {
					if(ret != null) {
						SyChatMessageList chats = ret.fromExtend(SyChatMessageList.class);
						if(chats != null && chats.size() > 0) {
							Date maxTime = null;
							ChatMessageDao chatDao = new ChatMessageDao();
							List<String> ids = new ArrayList<String>();
							for(SyChatMessageVm chat : chats) {
								Date st = chat.getSt();
								if(st != null) {
									// Tracks the latest send time in the batch; a message without
									// one is still saved but does not move the stored time.
									if(maxTime == null || st.getTime() > maxTime.getTime())
										maxTime = st;
								}
								chatDao.saveOrUpdate(chat);
								precachePic(chat.getCon());
								
								// ids holds distinct values and is flushed to getBrokerInfo once
								// it reaches 10. Each message can add two ids, so a flushed batch
								// may hold 10 or 11; for example, 9 plus a new sender and a new
								// receiver gives 11.
								if(!ids.contains(chat.getSe()))		//收集所有的SE，RE，分批次取对方的信息
									ids.add(chat.getSe());
								
								if(!ids.contains(chat.getRe()))
									ids.add(chat.getRe());
								
								if(ids.size() >= 10) {
									BrokerInfoTask.getBrokerInfo(ids);
									ids.clear();
								}
							}
							if(maxTime != null) {
								// The next poll sends this time as Lt.
								BrokerConfig.getInstance().setLastChatTime(maxTime);
								BrokerConfig.getInstance().save();
							}
							// Sends the remaining ids, fewer than 10, that never reached the batch
							// limit.
							if(ids.size() > 0)
								BrokerInfoTask.getBrokerInfo(ids);
							
							BrokerBroadcast.broadcastNewChatMessage(chats);
							NotifyManager.showChatMessageNotify(chats);
						}
					}
				}
			});
		}
	}
}
