/*
 * Opens a deal detail screen keyed by the id passed to show under "Id". The title comes from
 * turnover_detail.
 */
package com.dalbevex.broker.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalbevex.broker.R;

/**
 * 成交详情
 */
public class TurnoverDetailActivity extends BaseBackActivity {

	private String mAgreementId;

	public static void show(Context context, String agreementId) {
		Intent intent = new Intent(context, TurnoverDetailActivity.class);
		intent.putExtra("Id", agreementId);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate, so the field is already set while the base class does its
		// creation work.
		mAgreementId = getIntent().getStringExtra("Id");
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int getTitleResId() {
		return R.string.turnover_detail;
	}
}
