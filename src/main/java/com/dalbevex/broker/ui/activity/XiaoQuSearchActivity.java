package com.dalbevex.broker.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dalbevex.api.bean.SyCityVm;
import com.dalbevex.broker.R;

/**
 * 搜索楼盘：选择时以extra "Selected"返回SyAutomaticHouseRepository，"City"返回所在城市
 */
public class XiaoQuSearchActivity extends BaseBackActivity {

	private SyCityVm mCity;
	private boolean mNewHouse;

	public static void searchLouPan(Activity act, int requestCode, SyCityVm city, boolean newHouse) {
		Intent intent = new Intent(act, XiaoQuSearchActivity.class);
		intent.putExtra("City", city);
		intent.putExtra("NewHouse", newHouse);
		act.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mCity = (SyCityVm) getIntent().getSerializableExtra("City");
		mNewHouse = getIntent().getBooleanExtra("NewHouse", false);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int getTitleResId() {
		return R.string.search_loupan;
	}
}
