package com.dalbevex.broker.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dalbevex.api.bean.SyViewNewHouseInfo;
import com.dalbevex.broker.R;

/**
 * 新房详情内容
 */
public class NewHouseDetailView {

	private View mView;
	private TextView mTvName;

	public NewHouseDetailView(Context context) {
		mView = LayoutInflater.from(context).inflate(R.layout.panel_xinfang_content, null);
		mTvName = (TextView) mView.findViewById(R.id.tv_name);
	}

	public View getView() {
		return mView;
	}

	public void bindDemand(SyViewNewHouseInfo info) {
		mTvName.setText(info == null ? "" : info.getPn());
	}
}
