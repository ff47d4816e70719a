package com.dalbevex.broker.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbevex.api.bean.SyDemandVm;
import com.dalbevex.broker.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 房源/客源列表
 */
public class DemandListAdapter extends BaseAdapter {

	/** 类别0-11，见DemandOfBrokerActivity */
	private int mCategory;
	private List<SyDemandVm> mList = new ArrayList<SyDemandVm>();

	public DemandListAdapter(int category) {
		mCategory = category;
	}

	public void clearDemandList() {
		mList.clear();
	}

	public void addDemandList(List<SyDemandVm> list) {
		mList.addAll(list);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_demand, parent, false);
		}
		TextView tvContent = (TextView) convertView.findViewById(R.id.tv_content);
		tvContent.setText(parent.getContext().getString(R.string.demand_id_format, mList.get(position).getId()));
		return convertView;
	}
}
