/*
 * Shows and cancels the app's two status-bar notifications: one with the count of unread items
 * related to the user, and one for new private messages. Each uses a fixed ID, so a new post
 * replaces the previous one and each can be cancelled on its own. The code reads the shared
 * application and messageRemind from BrokerApplication and the saved broker from BrokerConfig, so
 * it works only after the application has started. logout calls cancelAllNotify.
 */
package com.dalbevex.broker;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.dalbevex.api.bean.SyChatMessageVm;
import com.dalbevex.broker.config.BrokerConfig;
import com.dalbevex.broker.ui.activity.ChatBrokerActivity;
import com.dalbevex.broker.ui.activity.MainActivity;
import com.dalbevex.broker.ui.activity.RelatedMeActivity;

import java.util.List;

public class NotifyManager {
	private static int Notify_RelatedMe = 0;  //与我相关的通知ID
	private static int Notify_ChatMessage = 1; //新私信通知ID
	/**
	 * Resource URI built from the package name and a raw resource id; both notifications play this
	 * sound.
	 */
	private static Uri Notify_Sound = Uri.parse("android.resource://com.dalbevex.broker/" + R.raw.comet);
	
	public static void cancelAllNotify(){ //取消全部通知
		NotificationManager notifyManager = (NotificationManager)BrokerApplication.gApplication.getSystemService(Context.NOTIFICATION_SERVICE);
		notifyManager.cancelAll();
	}
	
	public static void showRelatedMeNotify(){ //显示与我相关通知
		// A count of zero or less removes the related-me notification. Otherwise the count is
		// formatted into the text, so 3 shows 3 in the message.
		if(BrokerApplication.messageRemind.getReview() <= 0){
			cancelRelatedMeNotify();
		}else{
			NotificationCompat.Builder builder = new NotificationCompat.Builder(BrokerApplication.gApplication);
			builder.setSmallIcon(R.drawable.ic_launcher);
			builder.setContentTitle(BrokerApplication.gApplication.getString(R.string.app_name));
			builder.setContentText(String.format("您有%d条新的与我相关", BrokerApplication.messageRemind.getReview()));
			builder.setAutoCancel(true);
			builder.setSound(Notify_Sound);
	
			Intent intent = new Intent(BrokerApplication.gApplication, RelatedMeActivity.class);
			// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent per target activity
			// and updates its extras. FLAG_IMMUTABLE keeps the sender from changing the intent.
			PendingIntent pendIntent = PendingIntent.getActivity(BrokerApplication.gApplication, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			builder.setContentIntent(pendIntent);
			
			NotificationManager notifyManager = (NotificationManager)BrokerApplication.gApplication.getSystemService(Context.NOTIFICATION_SERVICE);
			notifyManager.notify(Notify_RelatedMe, builder.build());
		}
	}
	
	public static void cancelRelatedMeNotify(){ //取消与我相关通知
		NotificationManager notifyManager = (NotificationManager)BrokerApplication.gApplication.getSystemService(Context.NOTIFICATION_SERVICE);
		notifyManager.cancel(Notify_RelatedMe);
	}
	
	public static void showChatMessageNotify(List<SyChatMessageVm> chats){ //显示新的聊天信息
		// A null or empty list clears the chat notification.
		if(chats == null || chats.size() == 0){
			cancelChatMessageNotify();
			return;
		}
		
		//判断是否有未读的对方发送信息
		boolean hasUnreaded = false;
		// Requires a saved last broker. A message counts as unread for this user when getIsr() is
		// 0 and getRe() equals the broker id. The first such message ends the scan; when none is
		// found the method returns without posting or cancelling anything.
		String selfId = BrokerConfig.getInstance().getLastBroker().getBrokerId();
		for(SyChatMessageVm mcv : chats){
			if(mcv.getIsr() == 0 && mcv.getRe().equals(selfId)){
				hasUnreaded = true;
				break;
			}
		}
		if(!hasUnreaded){
			return;
		}
		
		//判断是否在聊天专有界面
		ActivityManager am = (ActivityManager)BrokerApplication.gApplication.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the top activity of the most recent task is checked. If that activity is
		// MainActivity or ChatBrokerActivity, no notification is posted.
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		String clsName = tasks.isEmpty() ? "" : tasks.get(0).topActivity.getClassName();
		if(clsName.equals(MainActivity.class.getName()) || clsName.equals(ChatBrokerActivity.class.getName())){
			return;
		}
		
		//创建通知
		NotificationCompat.Builder builder = new NotificationCompat.Builder(BrokerApplication.gApplication);
		builder.setSmallIcon(R.drawable.ic_launcher);
		builder.setContentTitle(BrokerApplication.gApplication.getString(R.string.app_name));
		builder.setContentText("收到新私信，点击查看。");
		builder.setAutoCancel(true);
		builder.setSound(Notify_Sound);

		Intent intent = new Intent(BrokerApplication.gApplication, MainActivity.class);
		// The ShowSiXin extra reaches MainActivity when the user opens it from this notification.
		intent.putExtra("ShowSiXin", true);
		PendingIntent pendIntent = PendingIntent.getActivity(BrokerApplication.gApplication, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		builder.setContentIntent(pendIntent);
		
		NotificationManager notifyManager = (NotificationManager)BrokerApplication.gApplication.getSystemService(Context.NOTIFICATION_SERVICE);
		notifyManager.notify(Notify_ChatMessage, builder.build());
	}
	
	public static void cancelChatMessageNotify(){ //取消新的聊天信息通知
		NotificationManager notifyManager = (NotificationManager)BrokerApplication.gApplication.getSystemService(Context.NOTIFICATION_SERVICE);
		notifyManager.cancel(Notify_ChatMessage);
	}
}
