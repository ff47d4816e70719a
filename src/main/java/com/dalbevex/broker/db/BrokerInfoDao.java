/*
 * Stores broker profiles in the BrokerInfo table and converts rows to and from SyBrokerInfoVm
 * beans. Reads go through readBrokerInfo, and writes go through saveOrUpdate or single-column
 * updates keyed by Id. The Department and Role lists are kept as JSON text using Gson:
 * strListToStr writes them and strToStrList reads them back. Dates are stored as millisecond
 * numbers.
 */
package com.dalbevex.broker.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.dalbevex.api.bean.SyBrokerInfoVm;
import com.dalbevex.api.bean.SyBrokerOnlineVm;
import com.dalbevex.broker.BrokerApplication;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 经纪人信息访问组件
 *
 */
public class BrokerInfoDao {
	
	private BrokerDbHelper dbHelper;
	private SQLiteDatabase db;
	
	public BrokerInfoDao() {
		dbHelper = BrokerDbHelper.getInstance(BrokerApplication.gApplication);
		db = dbHelper.getWritableDatabase();
	}
	
	/**
	 * Maps the cursor's current row by column name, turning the stored milliseconds in the time
	 * columns back into Date objects.
	 */
	private SyBrokerInfoVm readBrokerInfo(Cursor cursor) {
		SyBrokerInfoVm bi = new SyBrokerInfoVm();
		bi.setId(cursor.getString(cursor.getColumnIndex("Id")));
		bi.setAn(cursor.getString(cursor.getColumnIndex("Account")));
		bi.setNa(cursor.getString(cursor.getColumnIndex("Name")));
		bi.setSex(cursor.getInt(cursor.getColumnIndex("Sex")));
		bi.setIcon(cursor.getString(cursor.getColumnIndex("Icon")));
		bi.setTel1(cursor.getString(cursor.getColumnIndex("Tel1")));
		bi.setTel2(cursor.getString(cursor.getColumnIndex("Tel2")));
		bi.setTel3(cursor.getString(cursor.getColumnIndex("Tel3")));
		bi.setEm(cursor.getString(cursor.getColumnIndex("Email")));

		String dep = cursor.getString(cursor.getColumnIndex("Department"));
		bi.setDep(strToStrList(dep));

		String rol = cursor.getString(cursor.getColumnIndex("Role"));
		bi.setRo(strToStrList(rol));
		
		bi.setDel(cursor.getInt(cursor.getColumnIndex("Deleted")));
		bi.setOl(cursor.getInt(cursor.getColumnIndex("Online")));
		bi.setCt(new Date(cursor.getLong(cursor.getColumnIndex("CareerTime"))));
		bi.setLt(new Date(cursor.getLong(cursor.getColumnIndex("LastLoginTime"))));
		bi.setSr(cursor.getInt(cursor.getColumnIndex("FangYuanNum")));
		bi.setBr(cursor.getInt(cursor.getColumnIndex("KeYuanNum")));
		return bi;
	}
	
	/**
	 * Serialises a list such as a, b to the JSON text ["a","b"]; a null or empty list gives null,
	 * so the column stores NULL.
	 */
	private String strListToStr(List<String> strList) {
		String json = null;
		if (strList != null && strList.size() != 0) {
			Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
			json = gson.toJson(strList);
		}
		return json;
	}
	
	/**
	 * Parses JSON array text back into a list. Null or blank text gives null. Text Gson cannot
	 * parse gives the empty list created before the try, because the failed assignment leaves that
	 * list in place.
	 */
	private List<String> strToStrList(String str) {
		List<String> ret = null;
		if (str != null && str.trim().length() != 0) {
			Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
			ret = new ArrayList<String>();
			try {
				ret = gson.fromJson(str, ret.getClass());
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
		}
		return ret;
	}
	
	/**
	 * 获取经纪人信息
	 * @param id 经纪人ID
	 * @return 经纪人信息
	 */
	public SyBrokerInfoVm getBrokerInfo(String id) {
		SyBrokerInfoVm ret = null;
		Cursor cursor = db.rawQuery("SELECT * FROM BrokerInfo WHERE Id=?", new String[] {id});
		// Returns null when no broker has this Id.
		if (cursor.moveToFirst()) {
			ret = readBrokerInfo(cursor);
		}
		cursor.close();
		return ret;
	}

	/**
	 * 获取经纪人信息
	 * @param ids 经纪人ID列表
	 * @return 经纪人信息列表
	 */
	public List<SyBrokerInfoVm> getBrokerInfo(List<String> ids) {
		List<SyBrokerInfoVm> list = null;
		// A null or empty id list returns null rather than an empty list.
		if (ids != null && ids.size() != 0) {
			// 使用占位符绑定每个ID
			String[] args = new String[ids.size()];
			args[0] = String.valueOf(ids.get(0));
			String strIds = "?";
			// Builds one placeholder per id, so three ids give "?,?,?" with args holding the three
			// ids as strings; rows come back in database order, and ids with no row are simply
			// absent.
			for (int i = 1; i < ids.size(); i++) {
				strIds += ",?";
				args[i] = String.valueOf(ids.get(i));
			}
			Cursor cursor = db.rawQuery("SELECT * FROM BrokerInfo WHERE Id IN (" + strIds + ")", args);
			list = new ArrayList<SyBrokerInfoVm>();
			while (cursor.moveToNext()) {
				list.add(readBrokerInfo(cursor));
			}
			cursor.close();
		}
		return list;
	}
	
	/**
	 * 保存或者更新经纪人信息
	 * @param bi 经纪人信息
	 * @return 成功与否
	 */
	public boolean saveOrUpdate(SyBrokerInfoVm bi) {
		ContentValues cv = new ContentValues();
		cv.put("Id", bi.getId());
		cv.put("Account", bi.getAn());
		cv.put("Name", bi.getNa());
		cv.put("Sex", bi.getSex());
		cv.put("Icon", bi.getIcon());
		cv.put("Tel1", bi.getTel1());
		cv.put("Tel2", bi.getTel2());
		cv.put("Tel3", bi.getTel3());
		cv.put("Email", bi.getEm());
		
		cv.put("Department", strListToStr(bi.getDep()));
		cv.put("Role", strListToStr(bi.getRo()));
		
		cv.put("Deleted", bi.getDel());
		cv.put("Online", bi.getOl());
		
		// A null date leaves the column out of the values, so an update keeps the stored time and
		// an insert leaves it NULL.
		if (bi.getCt() != null) {
			cv.put("CareerTime", bi.getCt().getTime());
		}
		if (bi.getLt() != null) {
			cv.put("LastLoginTime", bi.getLt().getTime());
		}
		
		cv.put("FangYuanNum", bi.getSr());
		cv.put("KeYuanNum", bi.getBr());
		
		// Updates by Id first; the row is inserted only if no row changed, and a -1 return from
		// insert counts as failure.
		boolean flag = db.update("BrokerInfo", cv, "Id=?", new String[] {bi.getId()}) > 0;
		if (!flag) {
			flag = db.insert("BrokerInfo", null, cv) != -1;
		}
		return flag;
	}

	/**
	 * 更新经纪人在线状况
	 * @param bo 经纪人在线状况
	 * @return 成功与否
	 */
	public boolean updateOnline(SyBrokerOnlineVm bo) {
		ContentValues cv = new ContentValues();
		cv.put("Online", bo.getOl());
		// Returns false when no stored broker has this Id; nothing is inserted.
		return db.update("BrokerInfo", cv, "Id=?", new String[] {bo.getId()}) > 0;
	}

	/**
	 * 更新经纪人头像
	 * @param id 经纪人ID
	 * @param icon 经纪人头像
	 * @return 成功与否
	 */
	public boolean updateIcon(String id, String icon) {
		ContentValues cv = new ContentValues();
		cv.put("Icon", icon);
		return db.update("BrokerInfo", cv, "Id=?", new String[] {id}) > 0;
	}

	/**
	 * 更新经纪人电话
	 * @param id 经纪人ID
	 * @param phone 电话号码
	 * @param index 电话号码序号，1&2&3
	 * @return 成功与否
	 */
	public boolean updateTel(String id, String phone, int index) {
		ContentValues cv = new ContentValues();
		// Any index other than 2 or 3, such as 0 or 4, writes Tel1.
		if (index == 1) {
			cv.put("Tel1", phone);
		} else if (index == 2) {
			cv.put("Tel2", phone);
		} else if (index == 3) {
			cv.put("Tel3", phone);
		} else {
			cv.put("Tel1", phone);
		}
		return db.update("BrokerInfo", cv, "Id=?", new String[] {id}) > 0;
	}

	/**
	 * 清空经纪人数据
	 */
	public void clear() {
		db.execSQL("DELETE FROM BrokerInfo");
	}

	/**
	 * 删除指定经纪人
	 * @param bi 经纪人信息
	 */
	public void delete(SyBrokerInfoVm bi) {
		// Only the bean's Id is used to pick the row.
		db.delete("BrokerInfo", "Id=?", new String[] {bi.getId()});
	}
	
}
