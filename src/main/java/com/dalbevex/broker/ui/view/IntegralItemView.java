/*
 * Row holder for one points record: the record's date split into weekday, day, year.month and
 * time, plus its title and signed amount. The caller decides whether the date column shows, for
 * example when a row starts a new day. getDateHolderBottom gives where that column ends once
 * layout has run.
 */
package com.dalbevex.broker.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dalbevex.api.bean.SyIntegralVm;
import com.dalbevex.broker.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 积分记录的一行：左侧日期栏（同一天只在第一行显示），右侧事项、时间和积分
 */
public class IntegralItemView {

	private View mView;
	private View mLlDateHolder;
	private TextView mTvWeek;
	private TextView mTvDay;
	private TextView mTvYearMonth;
	private TextView mTvTime;
	private TextView mTvTitle;
	private TextView mTvNum;

	public IntegralItemView(Context context) {
		mView = LayoutInflater.from(context).inflate(R.layout.item_integral, null);
		mLlDateHolder = mView.findViewById(R.id.ll_date_holder);
		mTvWeek = (TextView) mView.findViewById(R.id.tv_week);
		mTvDay = (TextView) mView.findViewById(R.id.tv_day);
		mTvYearMonth = (TextView) mView.findViewById(R.id.tv_year_month);
		mTvTime = (TextView) mView.findViewById(R.id.tv_time);
		mTvTitle = (TextView) mView.findViewById(R.id.tv_title);
		mTvNum = (TextView) mView.findViewById(R.id.tv_num);
	}

	public View getView() {
		return mView;
	}

	public void bindIntegral(SyIntegralVm integral, boolean showDate) {
		Date dt = integral.getDt();
		mTvWeek.setText(format(dt, "EEEE"));
		mTvDay.setText(format(dt, "dd"));
		mTvYearMonth.setText(format(dt, "yyyy.MM"));
		mTvTime.setText(format(dt, "HH:mm"));
		mTvTitle.setText(integral.getTi());
		// Only positive amounts get a "+": 5 gives "+5", -3 gives "-3", 0 gives "0".
		mTvNum.setText(integral.getNum() > 0 ? "+" + integral.getNum() : String.valueOf(integral.getNum()));
		setDateVisible(showDate);
	}

	public void setDateVisible(boolean visible) {
		// INVISIBLE, not GONE, keeps the column's width, so the right side lines up across rows.
		mLlDateHolder.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}

	public int getDateHolderBottom() {
		// Only meaningful after layout; before that it is 0.
		return mLlDateHolder.getBottom();
	}

	private static String format(Date date, String pattern) {
		// Locale.CHINA gives Chinese weekday names for "EEEE". A null date leaves every date field
		// empty.
		return date == null ? "" : new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}
}
