/*
 * Shows the standard back title bar with the fangyuan title above an empty placeholder content
 * view.
 */
package com.dalbevex.broker.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.dalbevex.broker.R;

/**
 * 房源
 */
public class FangYuanActivity extends BaseBackActivity {

	public static void show(Context context) {
		context.startActivity(new Intent(context, FangYuanActivity.class));
	}

	@Override
	protected int getTitleResId() {
		return R.string.fangyuan;
	}
}
