/*
 * String helpers. They check for empty strings, cap badge text at 99+, format dates in the CHINA
 * locale, build relative-time labels, test for the same day, and convert between a JSON array
 * string and a List<String> with Gson.
 */
package com.dalbevex.broker.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 字符串工具
 */
public class StringUtils {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * 角标数字，超过99显示99+
	 */
	public static String badgeNumber(int num) {
		// 100 becomes 99+ and 99 stays 99; zero and negatives are printed as they are.
		return num > 99 ? "99+" : String.valueOf(num);
	}

	public static String dateToString(Date date, String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	/**
	 * 友好时间：刚刚、n分钟前、n小时前（当天）、昨天，更早显示日期
	 * @param date 时间
	 * @param showTime 是否显示时分
	 */
	public static String friendlyTime(Date date, boolean showTime) {
		if (date == null) {
			return "";
		}
		// A date in the future gives a negative diff and falls into the 刚刚 branch.
		long diff = System.currentTimeMillis() - date.getTime();
		if (diff < 60 * 1000L) {
			return "刚刚";
		}
		if (diff < 60 * 60 * 1000L) {
			return (diff / (60 * 1000L)) + "分钟前";
		}
		Date now = new Date();
		// Reached only after at least an hour. On the same calendar day, whole hours are shown
		// with the remainder dropped: 3 h 59 min gives 3小时前.
		if (isSameDate(date, now)) {
			return (diff / (60 * 60 * 1000L)) + "小时前";
		}
		Calendar cal = Calendar.getInstance();
		// This moment one day back; isSameDate compares only its year and day of year.
		cal.add(Calendar.DATE, -1);
		if (isSameDate(date, cal.getTime())) {
			return showTime ? "昨天 " + dateToString(date, "HH:mm") : "昨天";
		}
		return dateToString(date, showTime ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd");
	}

	/**
	 * 是否同一天
	 */
	public static boolean isSameDate(Date date1, Date date2) {
		if (date1 == null || date2 == null) {
			return false;
		}
		Calendar c1 = Calendar.getInstance();
		c1.setTime(date1);
		Calendar c2 = Calendar.getInstance();
		c2.setTime(date2);
		// Both calendars use the default time zone, so the day boundary is local midnight.
		return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR) && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
	}

	/**
	 * JSON字符串转字符串列表，与BrokerInfoDao中的同名方法相同：空串为null，格式错误为空列表
	 */
	public static List<String> strToStrList(String str) {
		List<String> ret = null;
		// Null or blank input returns null, not an empty list.
		if (str != null && str.trim().length() != 0) {
			Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
			ret = new ArrayList<String>();
			try {
				// The target type is a raw ArrayList, so Gson fills a new list from the JSON
				// array; on a syntax error ret stays the empty list made above.
				ret = gson.fromJson(str, ret.getClass());
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	/**
	 * 字符串列表转JSON字符串，与BrokerInfoDao中的同名方法相同：null或空列表为null
	 */
	public static String strListToStr(List<String> strList) {
		String json = null;
		// An empty list returns null rather than "[]".
		if (strList != null && strList.size() != 0) {
			Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
			json = gson.toJson(strList);
		}
		return json;
	}
}
