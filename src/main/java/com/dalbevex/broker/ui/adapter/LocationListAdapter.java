/*
 * Builds the flat row list for a location picker: a fixed first entry, then the selected location,
 * the previous location, and search results with any copy of the selection removed. Each setter
 * replaces one source and rebuilds mItems from scratch, so the order of setter calls does not
 * change the result. None of the setters here call notifyDataSetChanged, so the caller has to.
 * getView ticks the row holding the very mSelected object, or row 0 when nothing is selected.
 */
package com.dalbevex.broker.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbevex.broker.R;
import com.dalbevex.broker.bean.LocationInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 位置列表：第一行"不显示位置"（String），然后当前选中的位置、上次的位置和定位结果。
 * 选中的行打勾，未选中位置时勾在第一行。
 */
public class LocationListAdapter extends BaseAdapter {

	private LocationInfo mSelected;
	private LocationInfo mHistory;
	private List<LocationInfo> mResult;
	/**
	 * Holds the String "none" at index 0 and LocationInfo objects after it; getView tells them
	 * apart with instanceof, never by the string's value.
	 */
	private List<Object> mItems = new ArrayList<Object>();

	public void setSelected(LocationInfo selected) {
		mSelected = selected;
		buildItems();
	}

	public void setHistory(LocationInfo history) {
		mHistory = history;
		buildItems();
	}

	public void setLocationResult(List<LocationInfo> result) {
		mResult = result;
		buildItems();
	}

	private void buildItems() {
		mItems.clear();
		// The "no location" entry is always index 0, so getCount is at least 1 after any setter
		// has run.
		mItems.add("none");
		if (mSelected != null) {
			mItems.add(mSelected);
		}
		if (mHistory != null) {
			mItems.add(mHistory);
		}
		if (mResult != null) {
			// A result is dropped only when name, latitude and longitude all equal the selection;
			// a result with the same name but a different latitude still appears.
			for (LocationInfo loc : mResult) {
				// 选中的位置已在上面
				if (mSelected == null || !(loc.getName().equals(mSelected.getName())
						&& loc.getLatitude() == mSelected.getLatitude() && loc.getLongitude() == mSelected.getLongitude())) {
					mItems.add(loc);
				}
			}
		}
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_location, parent, false);
		}
		TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
		TextView tvAddress = (TextView) convertView.findViewById(R.id.tv_address);
		TextView tvDistance = (TextView) convertView.findViewById(R.id.tv_distance);
		Object obj = mItems.get(position);
		// Reference equality: only the mSelected instance added at index 1 matches. With mSelected
		// null, only position 0 is ticked.
		boolean ticked = obj == mSelected || (mSelected == null && position == 0);
		convertView.findViewById(R.id.iv_tick).setVisibility(ticked ? View.VISIBLE : View.INVISIBLE);
		if (obj instanceof LocationInfo) {
			LocationInfo loc = (LocationInfo) obj;
			tvName.setText(loc.getName());
			tvAddress.setText(loc.getAddress());
			tvAddress.setVisibility(View.VISIBLE);
			// The distance is cut to an int before formatting, so 152.8 shows as 152.
			tvDistance.setText(parent.getContext().getString(R.string.location_distance, (int) loc.getDistance()));
			tvDistance.setVisibility(View.VISIBLE);
		} else {
			tvName.setText(R.string.location_none);
			// GONE collapses the address and distance lines for the "none" row; the other branch
			// sets them VISIBLE again, because convertView may be a recycled row.
			tvAddress.setVisibility(View.GONE);
			tvDistance.setVisibility(View.GONE);
		}
		return convertView;
	}
}
