/*
 * Opens a demand's detail screen with the demand id and category taken from the intent. Both are
 * read before super.onCreate, because the base onCreate calls getTitleResId.
 */
package com.dalbevex.broker.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalbevex.broker.R;

/**
 * 房源/客源详情：类别0-5为房源，6-11为客源
 */
public class DemandDetailActivity extends BaseBackActivity {

	private String mDemandId;
	private int mCategory;

	public static void showDemandDetail(Context context, String demandId, int category) {
		Intent intent = new Intent(context, DemandDetailActivity.class);
		intent.putExtra("DemandId", demandId);
		intent.putExtra("Category", category);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mDemandId = getIntent().getStringExtra("DemandId");
		mCategory = getIntent().getIntExtra("Category", 0);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int getTitleResId() {
		// The category only picks the title: 5 gives the fangyuan detail string, 6 gives the
		// keyuan one, and a missing extra defaults to 0.
		return mCategory < 6 ? R.string.fangyuan_detail : R.string.keyuan_detail;
	}
}
