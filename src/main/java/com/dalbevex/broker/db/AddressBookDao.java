/*
 * Caches address-book entries in the AddressBook table of the shared SQLite database and maps rows
 * to and from SyAddressBook beans. Each instance takes the single BrokerDbHelper and its writable
 * database when constructed, so every DAO in this package works on the same connection. Query
 * results pass through readAddressBook, which turns the Department and Role text columns back into
 * string lists with StringUtils. saveOrUpdate converts those lists the other way before writing.
 */
package com.dalbevex.broker.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalbevex.api.bean.SyAddressBook;
import com.dalbevex.broker.BrokerApplication;
import com.dalbevex.broker.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class AddressBookDao {

	private BrokerDbHelper dbHelper;
	private SQLiteDatabase db;
	
	/**
	 * Opening the writable database here runs BrokerDbHelper.onCreate on first use, so the tables
	 * exist before any query.
	 */
	public AddressBookDao() {
		dbHelper = BrokerDbHelper.getInstance(BrokerApplication.gApplication);
		db = dbHelper.getWritableDatabase();
	}
	
	/**
	 * Reads the current cursor row by column name, so the query must return every AddressBook
	 * column, as SELECT * does.
	 */
	private SyAddressBook readAddressBook(Cursor cursor) {
		SyAddressBook ab = new SyAddressBook();
		ab.setId(cursor.getString(cursor.getColumnIndex("Id")));
		ab.setNa(cursor.getString(cursor.getColumnIndex("Name")));
		ab.setFsp(cursor.getString(cursor.getColumnIndex("PinYinInitial")));
		ab.setSp(cursor.getString(cursor.getColumnIndex("PinYin")));
		ab.setIcon(cursor.getString(cursor.getColumnIndex("Icon")));
		
		String dep = cursor.getString(cursor.getColumnIndex("Department"));
		ab.setDep(StringUtils.strToStrList(dep));

		String rol = cursor.getString(cursor.getColumnIndex("Role"));
		ab.setRo(StringUtils.strToStrList(rol));
		
		return ab;
	}
	
	/**
	 * 搜索通讯录
	 * @param content 搜索内容
	 * @return 匹配的通讯录列表
	 */
	public List<SyAddressBook> searchAddressBook(String content) {
		// Wraps the text for a substring match against Name, PinYinInitial and PinYin; for example
		// "li" becomes "%li%". Any % or _ in the input also act as wildcards.
		String s = "%"+content+"%";
		ArrayList<SyAddressBook> ret = new ArrayList<SyAddressBook>();
		Cursor cursor = db.rawQuery("SELECT * FROM AddressBook WHERE Name LIKE ? OR PinYinInitial LIKE ? OR PinYin LIKE ?", new String[] {s, s, s});
		while (cursor.moveToNext()) {
			ret.add(readAddressBook(cursor));
		}
		cursor.close();
		return ret;
	}
	
	/**
	 * 返回全部通讯录
	 * @return 通讯录列表
	 */
	public List<SyAddressBook> getAllAddressBook() {
		ArrayList<SyAddressBook> ret = new ArrayList<SyAddressBook>();
		Cursor cursor = db.rawQuery("SELECT * FROM AddressBook", null);
		while (cursor.moveToNext()) {
			ret.add(readAddressBook(cursor));
		}
		cursor.close();
		return ret;
	}
	
	/**
	 * 获取通讯录
	 * @param id 经纪人ID
	 * @return 经纪人通讯录
	 */
	public SyAddressBook getAddressBook(String id) {
		SyAddressBook ret = null;
		Cursor cursor = db.rawQuery("SELECT * FROM AddressBook WHERE Id=?", new String[] {id});
		// Id is the primary key, so at most one row matches; null is returned when none does.
		if (cursor.moveToFirst()) {
			ret = readAddressBook(cursor);
		}
		cursor.close();
		return ret;
	}
	
	/**
	 * 保存或者更新通讯录
	 * @param ab 经纪人通讯录
	 * @return 成功与否
	 */
	public boolean saveOrUpdate(SyAddressBook ab) {
		ContentValues cv = new ContentValues();
		cv.put("Id", ab.getId());
		cv.put("Name", ab.getNa());
		cv.put("PinYinInitial", ab.getFsp());
		cv.put("PinYin", ab.getSp());
		cv.put("Icon", ab.getIcon());
		cv.put("Department", StringUtils.strListToStr(ab.getDep()));
		cv.put("Role", StringUtils.strListToStr(ab.getRo()));
		// Tries an update of the row with this Id first; only when no row changed is an insert
		// tried, and a -1 result from insert counts as failure.
		boolean flag = db.update("AddressBook", cv, "Id=?", new String[] {ab.getId()}) > 0;
		if (!flag) {
			flag = db.insert("AddressBook", null, cv) != -1;
		}
		return flag;
	}
	
	/**
	 * 更新头像
	 * @param id 经纪人ID
	 * @param icon 头像地址
	 * @return 成功与否
	 */
	public boolean updateIcon(String id, String icon) {
		ContentValues cv = new ContentValues();
		cv.put("Icon", icon);
		return db.update("AddressBook", cv, "Id=?", new String[] {id}) > 0;
	}
	
	public void clear() {
		db.execSQL("DELETE FROM AddressBook");
	}

	/**
	 * 删除通讯录
	 * @param id 经纪人ID
	 */
	public void delete(String id) {
		db.delete("AddressBook", "Id=?", new String[] {id});
	}
	
}
