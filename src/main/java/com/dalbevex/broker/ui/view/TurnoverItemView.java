/*
 * Inflates one item_turnover row and fills it from an SyAgreementVm. getPn and getNa are joined by
 * two spaces, and getAm plus getCt's date as yyyy-MM-dd go into turnover_amount_format.
 */
package com.dalbevex.broker.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dalbevex.api.bean.SyAgreementVm;
import com.dalbevex.broker.R;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 成交记录的一行
 */
public class TurnoverItemView {

	private View mView;
	private TextView mTvContent;
	private TextView mTvTime;

	public TurnoverItemView(Context context) {
		mView = LayoutInflater.from(context).inflate(R.layout.item_turnover, null);
		mTvContent = (TextView) mView.findViewById(R.id.tv_content);
		mTvTime = (TextView) mView.findViewById(R.id.tv_time);
	}

	public View getView() {
		return mView;
	}

	public void bindAgreement(SyAgreementVm agreement) {
		mTvContent.setText(agreement.getPn() + "  " + agreement.getNa());
		// A null getCt gives an empty date part instead of an exception from format.
		String dt = agreement.getCt() == null ? "" : new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(agreement.getCt());
		// getAm and the formatted date fill the format string's two arguments in that order.
		mTvTime.setText(mView.getContext().getString(R.string.turnover_amount_format, agreement.getAm(), dt));
	}
}
