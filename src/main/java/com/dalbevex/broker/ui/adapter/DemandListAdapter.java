/*
 * Shows demand items as a title plus one summary line built from fields of SyDemandVm. Callers
 * fill the list with addDemandList and empty it with clearDemandList.
 */
package com.dalbevex.broker.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbevex.api.bean.SyDemandVm;
import com.dalbevex.broker.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 房源/客源列表
 */
public class DemandListAdapter extends BaseAdapter {

	/** 类别0-11，见DemandOfBrokerActivity */
	private int mCategory;
	/**
	 * "0.##" keeps at most two decimals and drops trailing zeros: 120.0 gives "120", 89.5 gives
	 * "89.5" and 65.456 gives "65.46".
	 */
	private static final DecimalFormat NUM = new DecimalFormat("0.##");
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
		// The second line is Xq, Rm, area and price joined by two spaces. A Ki containing "Rent"
		// prices in 元/月, anything else in 万. For example, Ar 89.5 and Pr 150 with a sale Ki end in
		// "89.5㎡  150万".
		SyDemandVm d = mList.get(position);
		((TextView) convertView.findViewById(R.id.tv_title)).setText(d.getTi());
		// 出租、求租的价格按月计
		String unit = d.getKi() != null && d.getKi().contains("Rent") ? "元/月" : "万";
		((TextView) convertView.findViewById(R.id.tv_content)).setText(d.getXq() + "  " + d.getRm() + "  " + NUM.format(d.getAr()) + "㎡  "
				+ NUM.format(d.getPr()) + unit);
		return convertView;
	}
}
