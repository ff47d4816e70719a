package com.dalbevex.broker.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dalbevex.api.bean.SyAgreementVm;
import com.dalbevex.broker.R;

/**
 * 成交记录的一行
 */
public class TurnoverItemView {

	private View mView;
	private TextView mTvContent;

	public TurnoverItemView(Context context) {
		mView = LayoutInflater.from(context).inflate(R.layout.item_turnover, null);
		mTvContent = (TextView) mView.findViewById(R.id.tv_content);
	}

	public View getView() {
		return mView;
	}

	public void bindAgreement(SyAgreementVm agreement) {
		mTvContent.setText(mView.getContext().getString(R.string.turnover_id_format, agreement.getId()));
	}
}
