package com.dalbevex.broker.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalbevex.broker.R;

/**
 * 写报备跟进
 */
public class FaGuangBoActivity extends BaseBackActivity {

	private String mDemandId;

	public static void followBaoBei(Context context, String demandId) {
		Intent intent = new Intent(context, FaGuangBoActivity.class);
		intent.putExtra("DemandId", demandId);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mDemandId = getIntent().getStringExtra("DemandId");
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int getTitleResId() {
		return R.string.write_genjin;
	}
}
