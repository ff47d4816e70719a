/*
 * Collects the app's broadcast action names and Bundle keys, helpers that register receivers, and
 * one sender per event that packs its payload and calls broadcastAction. Each send is limited to
 * this app's package, and each registration requires senders to hold PERMISSION_BROADCAST. Senders
 * and receivers must use the same action and key constants from here. Task payloads all go under
 * BUNDLE_TASK as Serializable, so a receiver has to know the action to cast the value to the right
 * task type.
 */
package com.dalbevex.broker.broadcast;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.dalbevex.api.bean.SyBrokerInfoVm;
import com.dalbevex.api.bean.SyChatMessageList;
import com.dalbevex.api.bean.SyMessageRemindVm;
import com.dalbevex.broker.BrokerApplication;
import com.dalbevex.broker.task.AddFollowDecideTask;
import com.dalbevex.broker.task.AddFollowReviewTask;
import com.dalbevex.broker.task.BuyRentCommitTask;
import com.dalbevex.broker.task.FollowTask;
import com.dalbevex.broker.task.GuangBoTask;
import com.dalbevex.broker.task.SaleRentCommitTask;
import com.dalbevex.broker.task.SendChatMessageTask;

import java.util.List;

/**
 * 经济人广播处理器
 */
public class BrokerBroadcast {
	
	/**
	 * Actions are short names without a package prefix; setPackage in broadcastAction keeps the
	 * intents inside this app.
	 */
	public static String ACTION_LOGIN = "LoginSuccess"; 
	public static String ACTION_LOGOUT = "Logout";
	public static String ACTION_FA_GUANGBO = "FaGuangBo";
	public static String ACTION_WRITE_FOLLOW = "WriteFollow";
	public static String ACTION_PINGLUN = "PingLun";
	public static String ACTION_ZAN = "Zan";
	public static String ACTION_MESSAGE_REMIND = "MessageRemind";
	public static String ACTION_NEW_CHAT_SESSION = "NewChatSession";
	public static String ACTION_NEW_CHAT_MESSAGE = "NewChatMessage";
	public static String ACTION_SEND_CHAT_MESSAGE = "SendChatMessage";
	public static String ACTION_COMMIT_FANGYUAN = "CommitFangYuan";
	public static String ACTION_COMMIT_KEYUAN = "CommitKeYuan";
	public static String ACTION_ENTER_QUN_GUANGBO = "EnterQunGuangBo";
	public static String ACTION_REMOVE_QUN_MEMBER = "RemoveQunMember";
	public static String ACTION_SET_QUN_ADMIN = "SetQunAdmin";
	public static String ACTION_CANCEL_QUN_ADMIN = "CancelQunAdmin";
	public static String ACTION_ICON_CHANGED = "IconChanged";
	public static String ACTION_BAOBEI_CHANGED = "BaoBeiChanged";
	
	/** 收发广播所需的权限（签名级），只有本应用能收到和发出这些广播 */
	public static String PERMISSION_BROADCAST = "com.dalbevex.broker.permission.BROADCAST";
	
	/**
	 * Keys are shared between actions; BUNDLE_TASK holds a different task class for each action
	 * that uses it.
	 */
	public static String BUNDLE_SUCCESS = "Success"; 
	public static String BUNDLE_MESSAGE = "Message";
	public static String BUNDLE_AUTO = "Auto";
	public static String BUNDLE_TASK = "Task";
	public static String BUNDLE_NUMBER = "Number";
	public static String BUNDLE_MESSAGE_REMIND = "MessageRemind";
	public static String BUNDLE_BROKER = "Broker";
	public static String BUNDLE_CHAT_MESSAGES = "ChatMessages";
	public static String BUNDLE_GROUP_ID = "GroupId";
	public static String BUNDLE_MEMBER_ID = "MemberId";
	
	/**
	 * Registers on the application context, not the caller's, so the receiver stays active until
	 * unregistBroadcastReceiver; the null scheduler means onReceive runs on the main thread.
	 */
	public static void registBroadcastReceiver(String action, BroadcastReceiver receiver) {
		IntentFilter filter=new IntentFilter();
		filter.addAction(action);
		BrokerApplication.gApplication.registerReceiver(receiver, filter, PERMISSION_BROADCAST, null);
	}
	
	/**
	 * Same as the single-action version but with every action in one filter; an empty list gives a
	 * filter that matches nothing.
	 */
	public static void registBroadcastReceiver(List<String> actions, BroadcastReceiver receiver) {
		IntentFilter filter=new IntentFilter();
		for (String action : actions) {
			filter.addAction(action);
		}
		BrokerApplication.gApplication.registerReceiver(receiver, filter, PERMISSION_BROADCAST, null);
	}
	
	/**
	 * Array form of the list version, with the same filter and permission.
	 */
	public static void registBroadcastReceiver(String[] actions, BroadcastReceiver receiver) {
		IntentFilter filter=new IntentFilter();
		for (String action : actions) {
			filter.addAction(action);
		}
		BrokerApplication.gApplication.registerReceiver(receiver, filter, PERMISSION_BROADCAST, null);
	}
	
	public static void unregistBroadcastReceiver(BroadcastReceiver receiver) {
		// Needs the same receiver instance that was registered; Android throws
		// IllegalArgumentException for one that is not registered.
		BrokerApplication.gApplication.unregisterReceiver(receiver);
	}
	
	public static void broadcastAction(String action) {
		broadcastAction(action, null);
	}
	
	public static void broadcastAction(String action, Bundle bundle) {
		Intent mIntent = new Intent(action);
		// Limits delivery to receivers in this app's package; a null bundle sends the intent with
		// no extras.
		mIntent.setPackage(BrokerApplication.gApplication.getPackageName());
		if (bundle != null) {
			mIntent.putExtras(bundle);
		}
		BrokerApplication.gApplication.sendBroadcast(mIntent);
	}
	
	/**
	 * The message may be null; receivers read success and the auto flag as booleans.
	 */
	public static void broadcastLogin(boolean success, boolean isAuto, String msg) {
		Bundle data = new Bundle();
		data.putBoolean(BUNDLE_SUCCESS, success);
		data.putBoolean(BUNDLE_AUTO, isAuto);
		data.putString(BUNDLE_MESSAGE, msg);
		broadcastAction(ACTION_LOGIN, data);
	}
	
	public static void broadcastLogout() {
		broadcastAction(ACTION_LOGOUT, null);
	}
	
	public static void broadcastFaGuangBo(GuangBoTask task) {
		Bundle data = new Bundle();
		data.putSerializable(BUNDLE_TASK, task);
		broadcastAction(ACTION_FA_GUANGBO, data);
	}
	
	public static void broadcastWriteFollow(FollowTask task){
		Bundle data = new Bundle();
		data.putSerializable(BUNDLE_TASK, task);
		broadcastAction(ACTION_WRITE_FOLLOW, data);
	}
	
	/**
	 * The PingLun action carries an AddFollowReviewTask, and Zan below carries an
	 * AddFollowDecideTask.
	 */
	public static void broadcastAddFollowReview(AddFollowReviewTask task){
		Bundle data = new Bundle();
		data.putSerializable(BUNDLE_TASK, task);
		broadcastAction(ACTION_PINGLUN, data);
	}
	
	public static void broadcastAddFollowDecide(AddFollowDecideTask task){
		Bundle data = new Bundle();
		data.putSerializable(BUNDLE_TASK, task);
		broadcastAction(ACTION_ZAN, data);
	}
	
	/**
	 * The remind object goes under its own key rather than BUNDLE_TASK.
	 */
	public static void broadcastMessageRemind(SyMessageRemindVm remind){
		Bundle data = new Bundle();
		data.putSerializable(BUNDLE_MESSAGE_REMIND, remind);
		broadcastAction(ACTION_MESSAGE_REMIND, data);
	}
	
	public static void broadcastNewChatSession(SyBrokerInfoVm broker){
		Bundle data = new Bundle();
		data.putSerializable(BUNDLE_BROKER, broker);
		broadcastAction(ACTION_NEW_CHAT_SESSION, data);
	}
	
	/**
	 * The whole chat list goes under BUNDLE_CHAT_MESSAGES as one Serializable value.
	 */
	public static void broadcastNewChatMessage(SyChatMessageList chats){
		Bundle data = new Bundle();
		data.putSerializable(BUNDLE_CHAT_MESSAGES, chats);
		broadcastAction(ACTION_NEW_CHAT_MESSAGE, data);
	}
	
	public static void broadcastSendChatMessage(SendChatMessageTask task){
		Bundle data = new Bundle();
		data.putSerializable(BUNDLE_TASK, task);
		broadcastAction(ACTION_SEND_CHAT_MESSAGE, data);
	}
	
	/**
	 * FangYuan carries a SaleRentCommitTask and KeYuan below a BuyRentCommitTask.
	 */
	public static void broadcastCommitFangYuan(SaleRentCommitTask task){
		Bundle data = new Bundle();
		data.putSerializable(BUNDLE_TASK, task);
		broadcastAction(ACTION_COMMIT_FANGYUAN, data);
	}
	
	public static void broadcastCommitKeYuan(BuyRentCommitTask task){
		Bundle data = new Bundle();
		data.putSerializable(BUNDLE_TASK, task);
		broadcastAction(ACTION_COMMIT_KEYUAN, data);
	}
	
	public static void broadcastEnterQunGuangBo(String groupId){
		Bundle data = new Bundle();
		data.putString(BUNDLE_GROUP_ID, groupId);
		broadcastAction(ACTION_ENTER_QUN_GUANGBO, data);
	}
	
	/**
	 * The member id is put with putSerializable but is a String, so a receiver can read it with
	 * getString as well as getSerializable.
	 */
	public static void broadcastRemoveQunMember(String groupId, String memberId) {
		Bundle data = new Bundle();
		data.putString(BUNDLE_GROUP_ID, groupId);
		data.putSerializable(BUNDLE_MEMBER_ID, memberId);
		broadcastAction(ACTION_REMOVE_QUN_MEMBER, data);
	}
	
	/**
	 * Same payload layout as the remove-member broadcast, under another action.
	 */
	public static void broadcastSetQunAdmin(String groupId, String memberId) {
		Bundle data = new Bundle();
		data.putString(BUNDLE_GROUP_ID, groupId);
		data.putSerializable(BUNDLE_MEMBER_ID, memberId);
		broadcastAction(ACTION_SET_QUN_ADMIN, data);
	}
	
	/**
	 * Same group and member keys again, so one receiver can handle all three group actions.
	 */
	public static void broadcastCancelQunAdmin(String groupId, String memberId) {
		Bundle data = new Bundle();
		data.putString(BUNDLE_GROUP_ID, groupId);
		data.putSerializable(BUNDLE_MEMBER_ID, memberId);
		broadcastAction(ACTION_CANCEL_QUN_ADMIN, data);
	}
	
	/**
	 * Carries no extras; receivers learn only that the action happened.
	 */
	public static void broadcastIconChanged(){
		broadcastAction(ACTION_ICON_CHANGED, null);
	}
	
	public static void broadcastBaobeiChanged(){
		broadcastAction(ACTION_BAOBEI_CHANGED, null);
	}
}
