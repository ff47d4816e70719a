/*
 * Wraps one task as a persistable draft. Each constructor serializes the task to a JSON string in
 * obj, uses the task id as the draft id and records a type code. taskFromObj later reads that code
 * to pick the class it deserializes back into. The caller sets the account and creation time
 * afterwards, and the no-argument constructor lets Gson rebuild items when the draft list is
 * loaded.
 */
package com.dalbevex.broker.draft;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.dalbevex.broker.task.AbsTask;
import com.dalbevex.broker.task.BuyRentCommitTask;
import com.dalbevex.broker.task.FollowTask;
import com.dalbevex.broker.task.GuangBoTask;
import com.dalbevex.broker.task.SaleRentCommitTask;

import java.util.Date;

public class DraftItem {
	private static String DEFAULT_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
	
	/**
	 * These numbers are written into the draft file, so changing one would make saved drafts
	 * deserialize as a different task class.
	 */
	public static int DRAFT_GUANGBO = 0;
	public static int DRAFT_FOLLOW = 1;
	public static int DRAFT_FANGYUAN = 2;
	public static int DRAFT_KEYUAN = 3;
	
	private String id;
	private String account;
	private Date createTime;
	private int type;
	/**
	 * The task's JSON, written with the same date format that taskFromObj uses to read it back.
	 */
	private String obj;
	
	public DraftItem() {}
	
	public DraftItem(GuangBoTask task) {
		Gson gson = new GsonBuilder().setDateFormat(DEFAULT_DATE_FORMAT).create();
		this.obj = gson.toJson(task);
		// The task id must be non-null; its string form becomes the key the draft box uses to
		// replace and delete drafts.
		this.id = task.getTaskId().toString();
		setType(DRAFT_GUANGBO);
	}
	
	public DraftItem(FollowTask task) {
		Gson gson = new GsonBuilder().setDateFormat(DEFAULT_DATE_FORMAT).create();
		this.obj = gson.toJson(task);
		this.id = task.getTaskId().toString();
		setType(DRAFT_FOLLOW);
	}
	
	public DraftItem(SaleRentCommitTask task) {
		Gson gson = new GsonBuilder().setDateFormat(DEFAULT_DATE_FORMAT).create();
		this.obj = gson.toJson(task);
		this.id = task.getTaskId().toString();
		setType(DRAFT_FANGYUAN);
	}
	
	public DraftItem(BuyRentCommitTask task) {
		Gson gson = new GsonBuilder().setDateFormat(DEFAULT_DATE_FORMAT).create();
		this.obj = gson.toJson(task);
		this.id = task.getTaskId().toString();
		setType(DRAFT_KEYUAN);
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getObj() {
		return obj;
	}

	public void setObj(String obj) {
		this.obj = obj;
	}
	
	public AbsTask taskFromObj() {
		// A null, blank or unrecognised-type payload yields null.
		if(obj != null && obj.trim().length() > 0) {
			Gson gson = new GsonBuilder().setDateFormat(DEFAULT_DATE_FORMAT).create();
			if(type == DRAFT_GUANGBO)
				return gson.fromJson(obj, GuangBoTask.class);
			else if(type == DRAFT_FOLLOW)
				return gson.fromJson(obj, FollowTask.class);
			else if(type == DRAFT_FANGYUAN)
				return gson.fromJson(obj, SaleRentCommitTask.class);
			else if(type == DRAFT_KEYUAN)
				return gson.fromJson(obj, BuyRentCommitTask.class);
		}
		return null;
	}
}
