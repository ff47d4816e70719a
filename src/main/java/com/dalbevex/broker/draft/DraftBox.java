/*
 * Keeps the in-memory list of saved drafts, persists it as a JSON file in app-private storage, and
 * shares it through a process-wide instance that init creates. Each draft is built from a task,
 * stamped with the last broker's account and the current time, then inserted or replaced by id and
 * re-sorted newest first. The mutating methods change memory only, so callers must call save to
 * write the file; removeFromDraftBox deletes and saves in one step. Construction calls load, which
 * replaces the list with the file's contents.
 */
package com.dalbevex.broker.draft;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonWriter;
import com.dalbevex.broker.config.BrokerConfig;
import com.dalbevex.broker.task.BuyRentCommitTask;
import com.dalbevex.broker.task.FollowTask;
import com.dalbevex.broker.task.GuangBoTask;
import com.dalbevex.broker.task.SaleRentCommitTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class DraftBox {

	private Context context;
	/**
	 * Set only by init; getInstance returns null until init has run.
	 */
	private static DraftBox instance = null;
	
	/**
	 * Same pattern as DraftItem uses, so dates written by save are read back unchanged by load.
	 */
	private static String DEFAULT_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss"; 
	
	private List<DraftItem> draftItems = new ArrayList<DraftItem>();
	
	public DraftBox(Context c) {
		context = c;
		// A new instance therefore starts with whatever drafts were persisted.
		load();
	}
	
	public static void init(Context c) {
		instance = new DraftBox(c);
	}
	
	public static DraftBox getInstance() {
		return instance;
	}
	
	/**
	 * 删除指定草稿
	 * @param id 草稿ID
	 */
	public static void removeFromDraftBox(String id) {
		// Does nothing at all when init has not been called.
		if(instance != null) {
			instance.deleteDraft(id);
			instance.save();
		}
	}
	
	public void load() {
		File f = context.getFileStreamPath("DraftBox.json");
		// A missing file leaves the list as it was, which is empty on first construction.
		if(f.exists()) {
			try (FileReader fr = new FileReader(f)) {
				Gson gson = new GsonBuilder().setDateFormat(DEFAULT_DATE_FORMAT).create();
				List<DraftItem> items = gson.fromJson(fr, new TypeToken<List<DraftItem>>(){}.getType());
				// Reached only after a successful parse; a parse error is caught below and leaves
				// the current list untouched.
				draftItems.clear();
				// An empty file makes Gson return null, which leaves the list empty.
				if(items != null && items.size() > 0)
					draftItems.addAll(items);
				sortItems();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public void save() {
		Gson gson = new GsonBuilder().setDateFormat(DEFAULT_DATE_FORMAT).create();
		try {
			// MODE_PRIVATE truncates and rewrites the whole file, so after a save the file mirrors
			// the full current list.
			FileOutputStream fos = context.openFileOutput("DraftBox.json", Context.MODE_PRIVATE);
			JsonWriter jw = new JsonWriter(new OutputStreamWriter(fos, "UTF-8"));
			gson.toJson(draftItems, new TypeToken<List<DraftItem>>(){}.getType(), jw);
			jw.flush();
			jw.close();
			
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same serialization as save(), but it writes to the given file and leaves DraftBox.json
	 * untouched.
	 */
	public void save(File file) {
		Gson gson = new GsonBuilder().setDateFormat(DEFAULT_DATE_FORMAT).create();
		try {
			FileOutputStream fos = new FileOutputStream(file);
			JsonWriter jw = new JsonWriter(new OutputStreamWriter(fos, "UTF-8"));
			gson.toJson(draftItems, new TypeToken<List<DraftItem>>(){}.getType(), jw);
			jw.flush();
			jw.close();
			
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 添加草稿
	 * @param draft 草稿
	 */
	public void addDraft(DraftItem draft) {
		if(draft != null) {
			// Drafts are keyed by id: adding a draft whose id already sits at index 2 replaces
			// that entry in place instead of appending a second copy.
			int idx = getIndex(draft.getId());
			if(idx >= 0)
				draftItems.set(idx, draft);
			else
				draftItems.add(draft);
			// Re-sorting after every insert keeps the list newest first, so a replaced draft moves
			// to the position its new time gives it.
			sortItems();
		}
	}
	
	private void sortItems() {
		if(draftItems != null && draftItems.size() > 0) {
			Collections.sort(draftItems, new Comparator<DraftItem>(){

				@Override
				public int compare(DraftItem lhs, DraftItem rhs) {
					// Negating compareTo gives descending order, so a draft created at 10:05 sorts
					// before one created at 09:00. Pairs with a null item or a null time compare
					// equal, and because Collections.sort is stable, such items keep their
					// relative order.
					if(lhs != null && rhs != null && lhs.getCreateTime() != null && rhs.getCreateTime() != null)
						return -lhs.getCreateTime().compareTo(rhs.getCreateTime());
					else
						return 0;
				}});
		}
	}
	
	private int getIndex(String id) {
		for(int i = 0; i < draftItems.size(); i++) {
			DraftItem draft = draftItems.get(i);
			if(id.equals(draft.getId()))
				return i;
		}
		return -1;
	}
	
	/**
	 * 添加转播到草稿箱
	 * @param task
	 */
	public void addGuangBoToDraftBox(GuangBoTask task) {
		DraftItem draft = new DraftItem(task);
		// This account is the value that getDraftCountForAccount and getDraftForAccount filter on.
		draft.setAccount(BrokerConfig.getInstance().getLastBroker().getAccount());
		// The creation time drives the newest-first ordering.
		draft.setCreateTime(new Date(System.currentTimeMillis()));
		addDraft(draft);
	}
	
	/**
	 * 添加跟进到草稿箱
	 * @param task
	 */
	public void addFollowToDraftBox(FollowTask task) {
		DraftItem draft = new DraftItem(task);
		draft.setAccount(BrokerConfig.getInstance().getLastBroker().getAccount());
		draft.setCreateTime(new Date(System.currentTimeMillis()));
		addDraft(draft);
	}
	
	/**
	 * 添加房源发布到草稿箱
	 * @param task
	 */
	public void addFangYuanCommitToDraftBox(SaleRentCommitTask task) {
		DraftItem draft = new DraftItem(task);
		draft.setAccount(BrokerConfig.getInstance().getLastBroker().getAccount());
		draft.setCreateTime(new Date(System.currentTimeMillis()));
		addDraft(draft);
	}
	
	/**
	 * 添加客源发布到草稿箱
	 * @param task
	 */
	public void addKeYuanCommitToDraftBox(BuyRentCommitTask task) {
		DraftItem draft = new DraftItem(task);
		draft.setAccount(BrokerConfig.getInstance().getLastBroker().getAccount());
		draft.setCreateTime(new Date(System.currentTimeMillis()));
		addDraft(draft);
	}
	
	/**
	 * 根据用户账号统计草稿数量
	 * @param account 用户账号
	 * @return
	 */
	public int getDraftCountForAccount(String account) {
		int count = 0;
		// A null, empty or whitespace-only account counts as zero drafts.
		if(account == null || account.trim().length() == 0)
			return count;
		for(DraftItem draft : draftItems) {
			if(account.equals(draft.getAccount()))
				count++;
		}
		return count;
	}
	
	/**
	 * 根据用户账号获取对应草稿
	 * @param account 用户账号
	 * @return
	 */
	public List<DraftItem> getDraftForAccount(String account) {
		List<DraftItem> dis = null;
		// Unlike the count method, a blank account returns null rather than an empty list, so
		// callers must check for null.
		if(account == null || account.trim().length() == 0)
			return dis;
		// The result is a new list, but it holds the same DraftItem objects as the box.
		dis = new ArrayList<DraftItem>();
		for(DraftItem draft : draftItems) {
			if(account.equals(draft.getAccount()))
				dis.add(draft);
		}
		return dis;
	}
	
	/**
	 * 删除草稿
	 * @param draft
	 */
	public void deleteDraft(DraftItem draft) {
		if(draft != null)
			deleteDraft(draft.getId());
	}
	
	/**
	 * 删除草稿
	 * @param id
	 */
	public void deleteDraft(String id) {
		if(id == null || id.trim().length() == 0)
			return;
		// Matches are collected first and removed afterwards, because removing inside the for-each
		// loop would throw ConcurrentModificationException. Every item carrying the id is removed.
		List<DraftItem> list = new ArrayList<DraftItem>();
		for(DraftItem draft : draftItems) {
			if(id.equals(draft.getId()))
				list.add(draft);
		}
		if(list.size() > 0)
			draftItems.removeAll(list);
	}
	
	/**
	 * 清除当前用户草稿
	 * @param account
	 */
	public void clearDraftForAccount(String account) {
		if(account == null || account.trim().length() == 0)
			return;
		List<DraftItem> dis = new ArrayList<DraftItem>();
		for(DraftItem draft : draftItems) {
			if(account.equals(draft.getAccount()))
				dis.add(draft);
		}
		// Removes the drafts from memory only; save must follow to persist the change.
		if(dis.size() > 0)
			draftItems.removeAll(dis);
	}
}
