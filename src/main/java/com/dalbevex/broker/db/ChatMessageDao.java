/*
 * Stores chat messages in the ChatMessage table and answers conversation queries between two
 * broker IDs. A conversation is matched in both directions, with each broker as sender or
 * receiver, and lists are ordered by SendTime, which holds Date milliseconds. readChatMessage maps
 * every result row. The aggregate queries alias Max(SendTime) back to SendTime so the same mapper
 * fits them. Read state is the Readed flag: 0 counts as unread, and setReaded writes 1.
 */
package com.dalbevex.broker.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalbevex.api.bean.SyChatMessageVm;
import com.dalbevex.broker.BrokerApplication;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 聊天消息访问组件
 *
 */
public class ChatMessageDao {
	
	private BrokerDbHelper dbHelper;
	private SQLiteDatabase db;
	
	public ChatMessageDao() {
		dbHelper = BrokerDbHelper.getInstance(BrokerApplication.gApplication);
		db = dbHelper.getWritableDatabase();
	}
	
	/**
	 * Reads columns by name, so the query must return Id, Send, Receive, Content, SendTime, Readed
	 * and Status.
	 */
	private SyChatMessageVm readChatMessage(Cursor cursor) {
		SyChatMessageVm cm = new SyChatMessageVm();
		cm.setId(cursor.getString(cursor.getColumnIndex("Id")));
		cm.setSe(cursor.getString(cursor.getColumnIndex("Send")));
		cm.setRe(cursor.getString(cursor.getColumnIndex("Receive")));
		cm.setCon(cursor.getString(cursor.getColumnIndex("Content")));
		cm.setSt(new Date(cursor.getLong(cursor.getColumnIndex("SendTime"))));
		cm.setIsr(cursor.getInt(cursor.getColumnIndex("Readed")));
		cm.setStatus(cursor.getInt(cursor.getColumnIndex("Status")));
		return cm;
	}
	
	/**
	 * 获取聊天消息
	 * @param id 真实消息ID
	 * @return 聊天消息
	 */
	public SyChatMessageVm getChatMessage(String id) {
		SyChatMessageVm ret = null;
		Cursor cursor = db.rawQuery("SELECT * FROM ChatMessage WHERE Id=?", new String[] {id});
		if (cursor.moveToFirst()) {
			ret = readChatMessage(cursor);
		}
		cursor.close();
		return ret;
	}
	
	/**
	 * 搜索与指定经纪人的聊天记录
	 * @param broker 经纪人ID
	 * @param content 内容
	 * @return 聊天记录列表
	 */
	public List<SyChatMessageVm> searchChatMessage(String broker, String content) {
		// Matches messages the broker sent or received whose content contains the text. It drops
		// any whose content has a '[' followed later by ']', since SQLite LIKE treats brackets
		// literally.
		Cursor cursor = db.rawQuery("SELECT * FROM ChatMessage WHERE (Send=? OR Receive=?) AND (Content LIKE ?) AND (Content NOT LIKE ?) ORDER BY SendTime",
				new String[] {broker, broker, "%" + content + "%", "%[%]%"});
		ArrayList<SyChatMessageVm> list = new ArrayList<SyChatMessageVm>();
		while (cursor.moveToNext()) {
			list.add(readChatMessage(cursor));
		}
		cursor.close();
		return list;
	}
	
	/**
	 * 获取两个经纪人之间的聊天消息，按照时间顺序
	 * @param broker1 经纪人ID
	 * @param broker2 经纪人ID
	 * @return 聊天消息列表
	 */
	public List<SyChatMessageVm> getChatMessage(String broker1, String broker2) {
		// The argument order pairs broker1 to broker2 and broker2 to broker1, so both sides of the
		// conversation come back in send order.
		Cursor cursor = db.rawQuery("SELECT * FROM ChatMessage WHERE (Send=? AND Receive=?) OR (Send=? AND Receive=?) ORDER BY SendTime",
				new String[] {broker1, broker2, broker2, broker1});
		ArrayList<SyChatMessageVm> list = new ArrayList<SyChatMessageVm>();
		while (cursor.moveToNext()) {
			list.add(readChatMessage(cursor));
		}
		cursor.close();
		return list;
	}
	
	/**
	 * 获取与指定经纪人最近的每个人的聊天记录
	 * @param broker 经纪人ID
	 * @return 聊天记录列表
	 */
	public List<SyChatMessageVm> getLastChatMessage(String broker) {
		// Groups by the exact (Send, Receive) pair, so each direction of a conversation yields its
		// own row. SQLite fills the bare columns from the row holding the group's max SendTime,
		// which gives each pair's latest message, newest pair first.
		Cursor cursor = db.rawQuery("SELECT Id, Send, Receive, Content, Max(SendTime) AS SendTime, Readed, Status FROM ChatMessage WHERE Send=? OR Receive=? GROUP BY Send, Receive ORDER BY SendTime DESC",
				new String[] {broker, broker});
		ArrayList<SyChatMessageVm> list = new ArrayList<SyChatMessageVm>();
		while (cursor.moveToNext()) {
			list.add(readChatMessage(cursor));
		}
		cursor.close();
		return list;
	}

	/**
	 * 获取两个经纪人间最近的聊天记录
	 * @param broker1 经纪人ID
	 * @param broker2 经纪人ID
	 * @return 聊天记录
	 */
	public SyChatMessageVm getLastChatMessage(String broker1, String broker2) {
		SyChatMessageVm ret = null;
		// An aggregate with no GROUP BY yields one row, and its bare columns come from the latest
		// message in the two-way conversation.
		Cursor cursor = db.rawQuery("SELECT Id, Send, Receive, Content, Max(SendTime) AS SendTime, Readed, Status FROM ChatMessage WHERE (Send=? AND Receive=?) OR (Send=? AND Receive=?)", 
				new String[] {broker1, broker2, broker2, broker1});
		if (cursor.moveToFirst()) {
			ret = readChatMessage(cursor);
		}
		cursor.close();
		return ret;
	}
	
	/**
	 * 获取指定经纪人最后聊天时间
	 * @param broker 经纪人ID
	 * @return 最后聊天时间
	 */
	public Date getLastChatTime(String broker) {
		Date ret = new Date(0);
		// Takes MAX over messages the broker sent or received; the Date(0) default stays only if
		// the cursor has no row.
		Cursor cursor = db.rawQuery("SELECT MAX(SendTime) AS LastTime FROM ChatMessage WHERE Send=? OR Receive=?", new String[] {broker, broker});
		if (cursor.moveToFirst()) {
			ret = new Date(cursor.getLong(cursor.getColumnIndex("LastTime")));
		}
		cursor.close();
		return ret;
	}
	
	/**
	 * 获取未读取消息数
	 * @param receive 指定接收者（当前用户）
	 * @return 未读取消息数
	 */
	public int getUnreadedCount(String receive) {
		int count = 0;
		// Counts unread messages addressed to this receiver from any sender.
		Cursor cursor = db.rawQuery("SELECT COUNT(*) AS Unreaded FROM ChatMessage WHERE Readed = 0 AND Receive=?", new String[] {receive});
		if (cursor.moveToFirst()) {
			count = cursor.getInt(cursor.getColumnIndex("Unreaded"));
		}
		cursor.close();
		return count;
	}
	
	/**
	 * 获取未读消息数
	 * @param send 指定发送者
	 * @param receive 指定接收者（当前用户）
	 * @return 未读消息数
	 */
	public int getUnreadedCount(String send, String receive) {
		int count = 0;
		Cursor cursor = db.rawQuery("SELECT COUNT(*) AS Unreaded FROM ChatMessage WHERE Readed = 0 AND Send=? AND Receive=?", new String[] {send, receive});
		if (cursor.moveToFirst()) {
			count = cursor.getInt(cursor.getColumnIndex("Unreaded"));
		}
		cursor.close();
		return count;
	}
	
	/**
	 * 设置两个经纪人之间的消息为已读
	 * @param broker1 经纪人ID
	 * @param broker2 经纪人ID
	 * @return 成功与否
	 */
	public boolean setReaded(String broker1, String broker2) {
		ContentValues cv = new ContentValues();
		cv.put("Readed", 1);
		// Marks both directions read, including messages this user sent; returns true when at
		// least one row was updated.
		return db.update("ChatMessage", cv, "(Send=? AND Receive=?) OR (Send=? AND Receive=?)", new String[] {broker1, broker2, broker2, broker1}) > 0;
	}
	
	/**
	 * 保存或者更新消息
	 * @param cm 消息对象
	 * @return 成功与否
	 */
	public boolean saveOrUpdate(SyChatMessageVm cm) {
		ContentValues cv = new ContentValues();
		cv.put("Id", cm.getId());
		cv.put("Send", cm.getSe());
		cv.put("Receive", cm.getRe());
		cv.put("Content", cm.getCon());
		// The send time is required: a null getSt() throws here before anything is written.
		cv.put("SendTime", cm.getSt().getTime());
		cv.put("Readed", cm.getIsr());
		cv.put("Status", cm.getStatus());
		// Updates by Id first and inserts only when no row changed; -1 from insert means failure.
		boolean flag = db.update("ChatMessage", cv, "Id=?", new String[] {cm.getId()}) > 0;
		if (!flag) {
			flag = db.insert("ChatMessage", null, cv) != -1;
		}
		return flag;
	}
	
	/**
	 * 清空消息数据
	 */
	public void clear() {
		db.execSQL("DELETE FROM ChatMessage");
	}

	/**
	 * 删除指定消息
	 * @param id 消息ID
	 */
	public void delete(String id) {
		db.delete("ChatMessage", "Id=?", new String[] {id});
	}
	
	/**
	 * 删除指定消息
	 * @param cm 消息对象
	 */
	public void delete(SyChatMessageVm cm) {
		db.delete("ChatMessage", "Id=?", new String[] {cm.getId()});
	}

	/**
	 * 删除两个经纪人之间的所有消息
	 * @param broker1 经纪人ID
	 * @param broker2 经纪人ID
	 */
	public void deleteForBroker(String broker1, String broker2) {
		// Removes the whole conversation in both directions.
		db.delete("ChatMessage", "(Send=? AND Receive=?) OR (Send=? AND Receive=?)", new String[] {broker1, broker2, broker2, broker1});
	}
	
}
