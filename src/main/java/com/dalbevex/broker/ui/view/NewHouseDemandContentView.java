/*
 * Fills a panel from one new-house demand: project name, customer name with phone, a status text,
 * and the created and updated times as friendly strings.
 */
package com.dalbevex.broker.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dalbevex.api.bean.SyConstDict;
import com.dalbevex.api.bean.SyViewNewHouseDemandInfo;
import com.dalbevex.broker.R;
import com.dalbevex.broker.util.StringUtils;

/**
 * 新房报备的内容：楼盘、客户、状态、报备和更新时间
 */
public class NewHouseDemandContentView {

	private View mView;
	private TextView mTvTitle;
	private TextView mTvName;
	private TextView mTvStatus;
	private TextView mTvTime;

	public NewHouseDemandContentView(Context context) {
		mView = LayoutInflater.from(context).inflate(R.layout.panel_demand_content, null);
		mTvTitle = (TextView) mView.findViewById(R.id.tv_demand_title);
		mTvName = (TextView) mView.findViewById(R.id.tv_name);
		mTvStatus = (TextView) mView.findViewById(R.id.tv_status);
		mTvTime = (TextView) mView.findViewById(R.id.tv_time);
	}

	public View getView() {
		return mView;
	}

	public void bindNewHouseDemand(SyViewNewHouseDemandInfo demand) {
		Context ctx = mView.getContext();
		mTvTitle.setText(demand.getPn());
		mTvName.setText(ctx.getString(R.string.demand_content_customer, demand.getName(), demand.getTel()));
		String status = "";
		// sta indexes NewHouseVerifyResultDict. Values outside 0..size-1 leave the status blank
		// instead of throwing; with three entries, a sta of 3 shows blank.
		if (demand.getSta() >= 0 && demand.getSta() < SyConstDict.NewHouseVerifyResultDict.size()) {
			status = SyConstDict.NewHouseVerifyResultDict.get(demand.getSta()).getValue();
		}
		mTvStatus.setText(ctx.getString(R.string.demand_content_status, status));
		// The created and updated times fill one format string, in that order.
		mTvTime.setText(ctx.getString(R.string.demand_content_time, StringUtils.friendlyTime(demand.getCt(), true),
				StringUtils.friendlyTime(demand.getUt(), true)));
	}
}
