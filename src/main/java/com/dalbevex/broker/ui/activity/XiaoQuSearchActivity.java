/*
 * Searches housing estates by name and returns the picked one with its city. searchLouPan passes
 * the city filter and the new-house flag as extras, which onCreate reads before the base setup.
 * Every text change, plus an initial empty query, calls search. search drops any reply whose
 * keyword no longer matches the box, then refills mAdapter. A tap returns the item and, through
 * cityOf, the city it belongs to.
 */
package com.dalbevex.broker.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyAutomaticHouseRepository;
import com.dalbevex.api.bean.SyCityVm;
import com.dalbevex.api.bean.SyHouseRepositoryList;
import com.dalbevex.broker.R;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.config.CityArea;

/**
 * 搜索楼盘：按输入的名称在城市内搜索，选择时以extra "Selected"返回SyAutomaticHouseRepository，"City"返回所在城市
 */
public class XiaoQuSearchActivity extends BaseBackActivity {

	private SyCityVm mCity;
	private boolean mNewHouse;
	private EditText mEdtSearch;
	private TextView mTvHint;
	private ArrayAdapter<SyAutomaticHouseRepository> mAdapter;

	/**
	 * @param city 搜索的城市，为null时搜索所有城市
	 * @param newHouse 为true时只搜索新房楼盘
	 */
	public static void searchLouPan(Activity act, int requestCode, SyCityVm city, boolean newHouse) {
		Intent intent = new Intent(act, XiaoQuSearchActivity.class);
		intent.putExtra("City", city);
		intent.putExtra("NewHouse", newHouse);
		act.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A null city means no "Cid" is sent, so every city is searched.
		mCity = (SyCityVm) getIntent().getSerializableExtra("City");
		mNewHouse = getIntent().getBooleanExtra("NewHouse", false);
		super.onCreate(savedInstanceState);
		// Sends an empty keyword as soon as the views exist, so the list has content before the
		// user types.
		search("");
	}

	@Override
	protected int getTitleResId() {
		return R.string.search_loupan;
	}

	@Override
	protected int getContentResId() {
		return R.layout.content_search_xiaoqu;
	}

	@Override
	protected void initView() {
		mTvHint = (TextView) findViewById(R.id.tv_hint);
		mEdtSearch = (EditText) findViewById(R.id.edt_search);
		mEdtSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Trimmed, so typing only spaces sends the same keyword as an empty box.
				search(s.toString().trim());
			}
		});

		mAdapter = new ArrayAdapter<SyAutomaticHouseRepository>(this, R.layout.item_xiaoqu) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = getLayoutInflater().inflate(R.layout.item_xiaoqu, parent, false);
				}
				SyAutomaticHouseRepository item = getItem(position);
				((TextView) convertView.findViewById(R.id.tv_name)).setText(item.getPn());
				((TextView) convertView.findViewById(R.id.tv_address)).setText(item.getAd());
				return convertView;
			}
		};
		ListView lv = (ListView) findViewById(R.id.lv_content);
		lv.setAdapter(mAdapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SyAutomaticHouseRepository item = mAdapter.getItem(position);
				Intent data = new Intent();
				data.putExtra("Selected", item);
				// The item's own city is looked up, because with no city filter the result can be
				// in any city.
				data.putExtra("City", cityOf(item.getCid()));
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}

	private void search(final String kw) {
		// "Kw" is always sent, even when empty. "Cid" and "Lp" are added only when a filter
		// applies.
		ApiInputParams params = new ApiInputParams("Kw", kw);
		if (mCity != null) {
			params.put("Cid", mCity.getId());
		}
		if (mNewHouse) {
			params.put("Lp", 1);
		}
		OpenApi.getHouseRepository(params, new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				// 只显示当前输入的结果
				if (!kw.equals(mEdtSearch.getText().toString().trim())) {
					// For example, typing "ab" then "abc" sends two searches. If the "ab" reply
					// arrives after the box shows "abc", it stops here, and only the "abc" reply
					// fills the list.
					return;
				}
				// A failed reply and an empty result look the same to the user: both clear the
				// list and show the hint.
				SyHouseRepositoryList list = ret != null && ret.getStatusCode() == 1 ? ret.fromExtend(SyHouseRepositoryList.class) : null;
				// clear comes first so the old results never mix with the new ones.
				mAdapter.clear();
				if (list != null && list.getList() != null) {
					mAdapter.addAll(list.getList());
				}
				// The hint is handled by hand here, because this list has no empty view.
				mTvHint.setVisibility(mAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
			}
		});
	}

	/**
	 * 楼盘所在城市，不在城市列表中时为搜索的城市
	 */
	private SyCityVm cityOf(int cid) {
		// Searches the loaded city list by id and returns the first match.
		SyCityVm[] cities = CityArea.getInstance().getCityArea();
		if (cities != null) {
			for (SyCityVm city : cities) {
				if (city.getId() == cid) {
					return city;
				}
			}
		}
		// This fallback is the searched city, which is null when every city was searched.
		return mCity;
	}
}
