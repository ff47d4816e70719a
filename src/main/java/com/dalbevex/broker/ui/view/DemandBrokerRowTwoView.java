/*
 * Sets one line of text summing up the brokers on a demand.
 */
package com.dalbevex.broker.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dalbevex.api.bean.SyDemandBroker;
import com.dalbevex.broker.R;

import java.util.ArrayList;

/**
 * 报备的相关经纪人行：前两位经纪人和人数
 */
public class DemandBrokerRowTwoView {

	private View mView;
	private TextView mTvCount;

	public DemandBrokerRowTwoView(Context context) {
		mView = LayoutInflater.from(context).inflate(R.layout.panel_demand_broker_two, null);
		mTvCount = (TextView) mView.findViewById(R.id.tv_count);
	}

	public View getView() {
		return mView;
	}

	public void bindBrokers(ArrayList<SyDemandBroker> brokers) {
		StringBuilder sb = new StringBuilder();
		// At most the first two brokers are listed, each as "name(type)" followed by two spaces.
		for (int i = 0; i < brokers.size() && i < 2; i++) {
			SyDemandBroker b = brokers.get(i);
			sb.append(b.getNa()).append("(").append(b.getTy()).append(")  ");
		}
		// The count is the full list size, so five brokers show two names and the count 5.
		sb.append(mView.getContext().getString(R.string.demand_brokers_count, brokers.size()));
		mTvCount.setText(sb);
	}
}
